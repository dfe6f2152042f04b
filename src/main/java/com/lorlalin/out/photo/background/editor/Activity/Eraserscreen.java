package com.lorlalin.out.photo.background.editor.Activity;

import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

public class Eraserscreen extends AppCompatActivity {
    public static void setFaceBitmap(Bitmap bitmap) {
    }
}
