/*
 * Sends vibration commands to a Firebase Realtime Database node named by the six-character UID
 * saved in shared preferences. onCreate reads the UID, resolves the database reference and wires
 * the seek bar, which sets the shared duration. Each tap on the vibrate button writes the duration
 * and a running counter under that reference and starts a shake animation. On some taps it also
 * runs a connectivity check on a background thread.
 */
package com.weldebex.app.vibrobandrc;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.IOException;

public class RemoteInternetActivity extends AppCompatActivity {
    /**
     * Read from preferences in onCreate; because it is static, the value stays set across
     * instances of this activity.
     */
    private static String UID;
    /**
     * Milliseconds written to the vibration node. It stays 100 until the seek bar is moved, after
     * which it is always a multiple of 200.
     */
    private static int duration = 100;
    Animation animMibandVibration;
    private Button btnVibrate;
    FirebaseDatabase database;
    private ImageView ivMiband;
    DatabaseReference myRef;
    private SharedPreferences sPref;
    private SeekBar sbDuration;
    private TextView tvDuration;
    private TextView tvUID;
    private static String UID_KEY = "UID";
    /**
     * Written with each tap so that every write changes the stored counter; it starts at zero for
     * each new activity instance.
     */
    private Long counter = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_internet);
        this.sPref = getSharedPreferences("vibrobandRC", MODE_PRIVATE);
        // This is the same file and key that UIDActivity writes just before starting this
        // activity.
        UID = this.sPref.getString(UID_KEY, "");
        this.tvUID = findViewById(R.id.tvUID);
        this.btnVibrate = findViewById(R.id.btnVibrate);
        this.sbDuration = findViewById(R.id.sbDuration);
        this.ivMiband = findViewById(R.id.ivMiband);
        this.tvDuration = findViewById(R.id.tvDuration);
        this.animMibandVibration = AnimationUtils.loadAnimation(this, R.anim.miband_vibration);
        this.tvUID.setText(UID);
        this.database = FirebaseDatabase.getInstance();
        // All writes in clickVibrate go to children of this node, which is named by the UID.
        this.myRef = this.database.getReference(UID);
        this.sbDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to 200 ms steps: progress 0 gives 200 and progress 4 gives 1000.
                RemoteInternetActivity.duration = (progress + 1) * 200;
                // The same number is used as the animation repeat count, so a longer duration
                // repeats the shake more times.
                RemoteInternetActivity.this.animMibandVibration.setRepeatCount(RemoteInternetActivity.duration);
                RemoteInternetActivity.this.tvDuration.setText("duration " + RemoteInternetActivity.duration + " ms");
            }
        });
    }

    // Checks connectivity by pinging a public DNS server once
    public boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("/system/bin/ping -c 1 8.8.8.8");
            // Blocks the calling thread until ping exits. Exit code 0 means a reply came back, and
            // either caught exception counts as offline.
            int exitValue = ipProcess.waitFor();
            return exitValue == 0;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void clickVibrate(View v) {
        // The check runs on the first tap and then whenever counter ends in 1. Because counter is
        // incremented after each write, the checked values are 0, 1, 11, 21 and so on.
        if (counter == 0 || (counter % 10) == 1) {
            // Ping waits for the network, so it runs off the UI thread and the toast is posted back.
            new Thread(() -> {
                if (!isOnline()) {
                    runOnUiThread(() -> Toast.makeText(this, R.string.check_internet, Toast.LENGTH_LONG).show());
                }
            }).start();
        }
        myRef.child("vibration").setValue(duration);
        // The post-increment writes the old value, so the first tap stores 0 and the next stores
        // 1.
        myRef.child("counter").setValue(counter++);
        ivMiband.startAnimation(animMibandVibration);
    }

    public void clickBack(View v) {
        finish();
    }
}
