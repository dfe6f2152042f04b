// Stand-in for the ads SDK's banner view (no registry serves the SDK here): a View that never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever served. */
    public void loadAd(AdRequest request) {
    }
}
