package com.lorlalin.out.photo.background.editor.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class StickerActivity extends AppCompatActivity {
    public static void SetImageName(String name) {
    }

    public void Click(String path, String path1, int pos) {
    }
}
