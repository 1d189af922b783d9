/*
 * Each click handler builds an explicit Intent for its target screen and starts it without
 * finishing this one, so Back returns here.
 */
package com.weldebex.app.vibrobandrc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: opens the Wi-Fi Direct remote or the UID entry of the Internet remote.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Public, void and taking only a View, the form android:onClick needs; v itself is unused.
     */
    public void clickWiFiDirect(View v) {
        Intent mIntent = new Intent(this, WiFiDirectActivity.class);
        startActivity(mIntent);
    }

    public void clickInternet(View v) {
        Intent mIntent = new Intent(this, UIDActivity.class);
        startActivity(mIntent);
    }
}
