package com.lorlalin.out.photo.background.editor.Activity;

import androidx.appcompat.app.AppCompatActivity;

public class BgchangerActivity extends AppCompatActivity {
    public void Click(String downloadpath, String file, int pos) {
    }

    public void setbgImage(String downloadpath, String file, int pos) {
    }
}
