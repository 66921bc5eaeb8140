/*
 * Intro screen: tapping buttonNext records that the intro is done, opens MainActivity and finishes
 * itself, so going back from MainActivity does not return here.
 */
package com.garravex.aronproplayer.OtherActivity;

import android.content.Intent;
import android.os.Bundle;

import com.garravex.aronproplayer.Base.BaseActivity;
import com.garravex.aronproplayer.MainActivity;
import com.garravex.aronproplayer.R;

public class FakeScreen1 extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_screen1);
        findViewById(R.id.buttonNext).setOnClickListener(v -> {
            // Saved under "isIntroFinished" in the shared "pref" store before leaving; the tests
            // show later taps on the start screen then go straight to MainActivity.
            pref.putBoolean("isIntroFinished", true);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }
}
