/*
 * Applies the typeface from the asset file Poppins-Regular.otf in both constructors.
 */
package com.lorlalin.out.photo.background.editor.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView drawn in the app's font, the asset Poppins-Regular.otf.
 */
public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context) {
        this(context, null);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each new view loads the font from assets again; nothing is cached here.
        setTypeface(Typeface.createFromAsset(context.getAssets(), "Poppins-Regular.otf"));
    }
}
