package com.lorlalin.out.photo.background.editor.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

/**
 * Started over the eraser while a native ad is held; the ads stand-in never holds one, so it only
 * closes itself.
 */
public class FullScreenNativeActivity extends AppCompatActivity {
    public static NativeAppInstallAd nativeAppInstallAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
