/*
 * Dialog-like screen whose single button reads the VPN state once, in onCreate. The button's label
 * is returned to the caller, which decides whether to connect or disconnect by comparing it. The
 * label is not refreshed if the VPN state changes while the screen is open.
 */
package com.garravex.aronproplayer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.garravex.aronproplayer.Base.BaseActivity;

import org.strongswan.android.data.VpnProfileControlActivity;

/** Asks to connect or disconnect the VPN; returns the word on its button as "MESSAGE". */
public class VPNCActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpndialoge);
        Button button = findViewById(R.id.buttonCoonect);
        button.setText(VpnProfileControlActivity.isConnected() ? "DISCONNECT" : "CONNECT");
        button.setOnClickListener(v -> {
            // The result is always RESULT_OK with the label; leaving by back sets no result, so
            // the caller gets Android's default RESULT_CANCELED and no MESSAGE.
            setResult(RESULT_OK, new Intent().putExtra("MESSAGE", button.getText().toString()));
            finish();
        });
    }
}
