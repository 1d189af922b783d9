// Stand-in for PulseView (com.gigamole.library is not served): while pulsing, pulseCount rings in
// pulseColor spread from the centre to the view's width and fade from pulseAlpha, behind the icon.
package com.gigamole.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

public class PulseView extends View {
    /** The rings are sized by the view's width, the one measure offered here. */
    public enum PulseMeasure { WIDTH }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int pulseCount;
    private float pulseAlpha;
    private int iconWidth;
    private int iconHeight;
    private Drawable icon;

    public PulseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> invalidate());
    }

    public void setPulseColor(int pulseColor) {
        paint.setColor(pulseColor);
    }

    public void setPulseCount(int pulseCount) {
        this.pulseCount = pulseCount;
    }

    /**
     * The chosen measure is ignored in this stub, so the rings always spread to half the view's
     * width, unlike the library's PulseView, which sizes them by the chosen measure (width or
     * height).
     */
    public void setPulseMeasure(PulseMeasure pulseMeasure) {
    }

    public void setIconWidth(int iconWidth) {
        this.iconWidth = iconWidth;
    }

    public void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public void setIconRes(int iconRes) {
        icon = getResources().getDrawable(iconRes);
    }

    public void setPulseAlpha(float pulseAlpha) {
        this.pulseAlpha = pulseAlpha;
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void startPulse() {
        animator.start();
    }

    public void finishPulse() {
        animator.cancel();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        if (animator.isRunning()) {
            float fraction = (Float) animator.getAnimatedValue();
            for (int i = 0; i < pulseCount; i++) {
                float ring = (fraction + (float) i / pulseCount) % 1f;
                paint.setAlpha((int) (pulseAlpha * (1f - ring)));
                canvas.drawCircle(centerX, centerY, ring * getWidth() / 2f, paint);
            }
        }
        if (icon != null) {
            icon.setBounds((int) (centerX - iconWidth / 2f), (int) (centerY - iconHeight / 2f),
                    (int) (centerX + iconWidth / 2f), (int) (centerY + iconHeight / 2f));
            icon.draw(canvas);
        }
    }
}
