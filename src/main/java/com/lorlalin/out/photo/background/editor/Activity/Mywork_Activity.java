/*
 * Lists the files in the saved-photo folder, shows them in a two-column grid, and opens the
 * full-screen viewer on the file that is tapped.
 */
package com.lorlalin.out.photo.background.editor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorlalin.out.photo.background.editor.Adapter.MyPhotoAdeptor;
import com.lorlalin.out.photo.background.editor.Utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * My work: the saved photos, newest first; a tap shows one full screen.
 */
public class Mywork_Activity extends AppCompatActivity {
    ArrayList<File> myPhotos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The filter leaves out subfolders. listFiles returns null when the folder is missing or
        // unreadable, hence the check below, which leaves the grid empty.
        File[] files = new File(Constant.SAVED_IMG_PATH).listFiles(File::isFile);
        if (files != null) {
            myPhotos.addAll(Arrays.asList(files));
        }
        // Sorts by modification time, descending: files changed at 100 and 200 come out as 200,
        // then 100.
        Collections.sort(myPhotos, Collections.reverseOrder(Comparator.comparingLong(File::lastModified)));
        GridView gridView = new GridView(this);
        gridView.setNumColumns(2);
        // The adapter gets this same sorted list, so a grid position indexes myPhotos directly in
        // the click handler.
        gridView.setAdapter(new MyPhotoAdeptor(this, myPhotos));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Mywork_Activity.this, FullScreenImageViewerActivity.class);
                intent.putExtra("path", myPhotos.get(position).getAbsolutePath());
                startActivity(intent);
            }
        });
        setContentView(gridView);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), OptionActivity.class));
        finish();
    }
}
