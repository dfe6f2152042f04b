package com.lorlalin.out.photo.background.editor.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: allows one interstitial on this launch and opens the home screen.
 */
public class splashscreenactivity extends AppCompatActivity {
    public static boolean AdsFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsFlag = true;
        startActivity(new Intent(this, OptionActivity.class));
        finish();
    }
}
