/*
 * Lets the user enter and store the UID that RemoteInternetActivity uses as its database node,
 * then opens that screen. The input field is prefilled from the same preferences entry.
 */
package com.weldebex.app.vibrobandrc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class UIDActivity extends AppCompatActivity {
    private EditText editTextUID;
    private SharedPreferences sPref;
    private static String UID_KEY = "UID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uid);
        this.editTextUID = findViewById(R.id.etUID);
        this.sPref = getSharedPreferences("vibrobandRC", MODE_PRIVATE);
        String savedUID = this.sPref.getString(UID_KEY, "");
        this.editTextUID.setText(savedUID);
    }

    public void clickConnect(View v) {
        String uid = this.editTextUID.getText().toString();
        // Accepts exactly six characters of any kind; any other length only shows a toast and
        // stays on this screen.
        if (uid.length() == 6) {
            // apply() updates the in-memory preferences at once, so the next activity reads the
            // new UID even before the disk write finishes.
            this.sPref.edit().putString(UID_KEY, uid).apply();
            Intent mIntent = new Intent(this, RemoteInternetActivity.class);
            startActivity(mIntent);
            return;
        }
        Toast.makeText(this, R.string.enter_6_figures, Toast.LENGTH_SHORT).show();
    }

    public void clickBack(View v) {
        finish();
    }
}
