/*
 * Screen reached after the intro; it only shows the activity_splash layout on top of what
 * BaseActivity sets up.
 */
package com.garravex.aronproplayer;

import android.os.Bundle;

import com.garravex.aronproplayer.Base.BaseActivity;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }
}
