/*
 * Controls a band over Wi-Fi Direct using the Wroup client library. The toggle button searches for
 * a service whose TXT record carries the group name, connects to it, and enables the vibrate
 * button. Holding the vibrate button sends "1" to all clients and releasing it sends "0", with a
 * pulse animation in between. The P2P broadcast receiver is registered only while the activity is
 * resumed. The client connection is closed when the toggle is switched off, on back, or on
 * destroy.
 */
package com.weldebex.app.vibrobandrc;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.abemart.wroup.client.WroupClient;
import com.abemart.wroup.common.WiFiDirectBroadcastReceiver;
import com.abemart.wroup.common.WiFiP2PError;
import com.abemart.wroup.common.WiFiP2PInstance;
import com.abemart.wroup.common.WroupDevice;
import com.abemart.wroup.common.WroupServiceDevice;
import com.abemart.wroup.common.listeners.ServiceConnectedListener;
import com.abemart.wroup.common.listeners.ServiceDiscoveredListener;
import com.abemart.wroup.common.messages.MessageWrapper;
import com.gigamole.library.PulseView;

import java.util.List;

public class WiFiDirectActivity extends AppCompatActivity {
    /**
     * Compared with the GROUP_NAME entry of each discovered service's TXT record to pick the
     * server.
     */
    private static final String GROUP_NAME = "vibrobandgroup";
    @BindView(R.id.btnClient)
    ToggleButton btnClient;
    @BindView(R.id.btnVibrate)
    Button btnVibrate;
    private ProgressDialog progressDialog;
    private PulseView pulseView;
    private WiFiDirectBroadcastReceiver wiFiDirectBroadcastReceiver;
    private WroupClient wroupClient;
    public final String TAG = WiFiDirectActivity.class.getSimpleName();
    /**
     * Set once a service connection succeeds; onResume uses it to re-enable the vibrate button.
     */
    private boolean isConnected = false;
    /**
     * With Wi-Fi off, the toggle refuses to switch on and resets itself. When checked, it starts
     * discovery. When unchecked, it disconnects and drops the client, so the next check starts
     * from a fresh client lookup.
     */
    private CompoundButton.OnCheckedChangeListener clientButtonListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (!WiFiDirectActivity.this.getWifiStatus()) {
                Toast.makeText(WiFiDirectActivity.this, R.string.turn_on_wifi, Toast.LENGTH_SHORT).show();
                buttonView.setChecked(false);
            } else if (isChecked) {
                WiFiDirectActivity.this.searchServer();
            } else {
                if (WiFiDirectActivity.this.wroupClient != null) {
                    WiFiDirectActivity.this.wroupClient.disconnect();
                    WiFiDirectActivity.this.wroupClient = null;
                    WiFiDirectActivity.this.isConnected = false;
                    WiFiDirectActivity.this.btnVibrate.setEnabled(false);
                }
            }
        }
    };
    /**
     * A press sends "1" and a release sends "0", so the receiving side can vibrate for as long as
     * the button is held. Both paths return false, so the button's own touch handling still runs.
     */
    private View.OnTouchListener vibrateButtonListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                MessageWrapper mw = new MessageWrapper();
                mw.setMessage("1");
                mw.setMessageType(MessageWrapper.MessageType.NORMAL);
                WiFiDirectActivity.this.pulseView.startPulse();
                // wroupClient is assigned in searchServer, and this button is enabled in
                // onServiceConnected once that client has connected.
                WiFiDirectActivity.this.wroupClient.sendMessageToAllClients(mw);
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                WiFiDirectActivity.this.pulseView.finishPulse();
                MessageWrapper mw2 = new MessageWrapper();
                mw2.setMessage("0");
                mw2.setMessageType(MessageWrapper.MessageType.NORMAL);
                WiFiDirectActivity.this.wroupClient.sendMessageToAllClients(mw2);
                return false;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Must run before initInterface, which uses the bound btnClient and btnVibrate fields.
        ButterKnife.bind(this);
        // Taken from the library's shared instance and reused for each register and unregister
        // pair.
        this.wiFiDirectBroadcastReceiver = WiFiP2PInstance.getInstance(this).getBroadcastReceiver();
        initInterface();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        intentFilter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        // Paired with unregisterReceiver in onPause, so P2P events are handled only while the
        // screen is in front.
        registerReceiver(this.wiFiDirectBroadcastReceiver, intentFilter);
        // Restores the vibrate button's enabled state when the activity returns with a live
        // connection.
        if (this.isConnected) {
            this.btnVibrate.setEnabled(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(this.wiFiDirectBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving by the system back key skips clickBack, so the connection is closed here too.
        if (this.wroupClient != null) {
            this.wroupClient.disconnect();
        }
    }

    private void initInterface() {
        this.pulseView = findViewById(R.id.pv);
        configPulse();
        this.btnClient.setOnCheckedChangeListener(this.clientButtonListener);
        this.btnVibrate.setOnTouchListener(this.vibrateButtonListener);
    }

    private void configPulse() {
        this.pulseView.setPulseColor(Color.BLACK);
        this.pulseView.setPulseCount(5);
        this.pulseView.setPulseMeasure(PulseView.PulseMeasure.WIDTH);
        this.pulseView.setIconHeight(200);
        this.pulseView.setIconWidth(200);
        this.pulseView.setIconRes(R.drawable.miband_big);
        this.pulseView.setPulseAlpha(70.0f);
        this.pulseView.setInterpolator(new LinearInterpolator());
    }

    private void searchServer() {
        showProgressDialog(true, "Search VibroBand");
        // Stored in a field so the toggle listener, clickBack and onDestroy can disconnect it
        // later.
        this.wroupClient = WroupClient.getInstance(getApplicationContext());
        // Only the final list passed to onFinishServiceDeviceDiscovered is acted on; the other two
        // callbacks are empty.
        this.wroupClient.discoverServices(5000L, new ServiceDiscoveredListener() {
            @Override
            public void onError(WiFiP2PError wiFiP2PError) {
            }

            @Override
            public void onNewServiceDeviceDiscovered(WroupServiceDevice wroupDevice) {
            }

            @Override
            public void onFinishServiceDeviceDiscovered(List<WroupServiceDevice> list) {
                WiFiDirectActivity.this.showProgressDialog(false, "");
                boolean isFound = false;
                // Every matching service gets its own connectToService call. The same progress
                // dialog is reused, so its message switches to the connecting text.
                for (WroupServiceDevice wroupDevice : list) {
                    if (wroupDevice.getTxtRecordMap().get("GROUP_NAME").equals(WiFiDirectActivity.GROUP_NAME)) {
                        isFound = true;
                        WiFiDirectActivity.this.showProgressDialog(true, WiFiDirectActivity.this.getString(R.string.connecting));
                        WiFiDirectActivity.this.wroupClient.connectToService(wroupDevice, new ServiceConnectedListener() {
                            @Override
                            public void onServiceConnected(WroupDevice device) {
                                WiFiDirectActivity.this.showProgressDialog(false, "");
                                WiFiDirectActivity.this.isConnected = true;
                                WiFiDirectActivity.this.btnVibrate.setEnabled(true);
                                Toast.makeText(WiFiDirectActivity.this, R.string.connected, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // Unchecking the toggle re-enters clientButtonListener with isChecked false. While
                // Wi-Fi is still on, that disconnects and clears wroupClient.
                if (!isFound) {
                    WiFiDirectActivity.this.showProgressDialog(false, "");
                    WiFiDirectActivity.this.btnClient.setChecked(false);
                    Toast.makeText(WiFiDirectActivity.this, R.string.server_not_detected, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @OnClick({R.id.buttonBack})
    void clickBack() {
        // Clearing the field keeps onDestroy, which runs after finish, from disconnecting a second
        // time.
        if (this.wroupClient != null) {
            this.wroupClient.disconnect();
            this.wroupClient = null;
        }
        finish();
    }

    private boolean getWifiStatus() {
        // The Wi-Fi service is fetched through the application context.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Lazily creates one dialog and reuses it. Hiding only dismisses it, so the next show reuses
     * the same instance with a new message.
     */
    void showProgressDialog(boolean isVisible, String message) {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }
        if (isVisible) {
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setMessage(message);
            this.progressDialog.show();
            return;
        }
        this.progressDialog.dismiss();
    }
}
