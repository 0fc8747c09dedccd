package com.norsato.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.altevel.obsfucated.playback.PlaybackUtils;
import com.altevel.obsfucated.request.ActivityHelper;

@SuppressLint("CustomSplashScreen")
public class NewSplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Playback flags are reset on every launch. This activity shows no screen and closes right
        // after starting the terms screen.
        PlaybackUtils.autoPlayEnabled = true;
        PlaybackUtils.paused = false;
        // the launch settings (spid, dtid, low) that the launcher opened the program with
        ActivityHelper.registerActivity(this);

        Intent intent = new Intent(NewSplashActivity.this, STermAndPrivacy.class);
        // a link that opened the program (a home-screen programme, a search suggestion) goes on to home
        intent.putExtra("uri", getIntent().getData());
        startActivity(intent);
        finish();
    }
}
