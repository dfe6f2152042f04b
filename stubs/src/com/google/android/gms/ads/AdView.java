// Stand-in for the ads SDK's banner view (no registry serves the SDK here): an empty FrameLayout that never shows an ad,
// so like the real one with no ad it takes no room at wrap_content.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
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
