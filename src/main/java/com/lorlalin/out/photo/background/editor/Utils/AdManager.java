/*
 * Holds one static interstitial that every caller shares, and loads banner ads into views passed
 * in.
 */
package com.lorlalin.out.photo.background.editor.Utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Keeps the one interstitial the screens share and loads banners.
 */
public class AdManager {
    private static final String INTERSTITIAL_ID = "ca-app-pub-interstitial-placeholder";
    /**
     * Created eagerly. The constructor is public too, but the ad is static, so every instance sees
     * the same one.
     */
    private static final AdManager instance = new AdManager();
    private static InterstitialAd interstitialAd;

    public AdManager() {
    }

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * null until createAd has run.
     */
    public InterstitialAd getAd() {
        return interstitialAd;
    }

    public void createAd(Context context) {
        // Each call replaces the held ad with a new one and starts loading it.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(INTERSTITIAL_ID);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void LoadBanner(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
