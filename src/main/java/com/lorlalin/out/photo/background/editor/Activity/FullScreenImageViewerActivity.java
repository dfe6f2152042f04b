/*
 * Decodes the file at the "path" extra and shows it in an ImageView that is built in code and used
 * as the whole content view.
 */
package com.lorlalin.out.photo.background.editor.Activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the image file named by the "path" extra, full screen.
 */
public class FullScreenImageViewerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // decodeFile returns null when the file is missing or can't be decoded, which leaves the
        // view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
        setContentView(imageView);
    }
}
