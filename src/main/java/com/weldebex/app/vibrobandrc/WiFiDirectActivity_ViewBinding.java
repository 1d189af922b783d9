/*
 * Binds WiFiDirectActivity's toggle and vibrate buttons and routes clicks on the back button to
 * clickBack, following ButterKnife's Unbinder pattern. unbind reverses all of these bindings.
 */
package com.weldebex.app.vibrobandrc;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WiFiDirectActivity_ViewBinding implements Unbinder {
    private View buttonBackView;
    private WiFiDirectActivity target;

    @UiThread
    public WiFiDirectActivity_ViewBinding(WiFiDirectActivity target) {
        // Searches the whole window's decor view, so it must be called after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WiFiDirectActivity_ViewBinding(final WiFiDirectActivity target, View source) {
        this.target = target;
        // Throws when a view with this id is missing or has another type; the quoted text names
        // the field in that error message.
        target.btnClient = Utils.findRequiredViewAsType(source, R.id.btnClient, "field 'btnClient'", ToggleButton.class);
        target.btnVibrate = Utils.findRequiredViewAsType(source, R.id.btnVibrate, "field 'btnVibrate'", Button.class);
        View view = Utils.findRequiredView(source, R.id.buttonBack, "method 'clickBack'");
        this.buttonBackView = view;
        // DebouncingOnClickListener drops clicks that arrive right after another one, so a single
        // tap calls clickBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WiFiDirectActivity target = this.target;
        // A second call to unbind finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.btnClient = null;
        target.btnVibrate = null;
        this.buttonBackView.setOnClickListener(null);
        this.buttonBackView = null;
    }
}
