/*
 * Feeds a list of local image files to an AdapterView. For each position it inflates a new
 * rounded-image cell and has Glide load that file's path into it, with the bundled logss drawable
 * as a quick thumbnail. The count comes straight from the file list.
 */
package com.lorlalin.out.photo.background.editor.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorlalin.out.photo.background.editor.R;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoAdeptor extends BaseAdapter {
    ArrayList<File> MYPHOTOS = new ArrayList<>();
    Context context;
    LayoutInflater inflter;

    public MyPhotoAdeptor(Context context,ArrayList<File> MYPHOTOS) {
        this.context = context;
        this.MYPHOTOS = MYPHOTOS;
        inflter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return MYPHOTOS.size();
    }

    /**
     * No item object is exposed, so callers that need the file must index MYPHOTOS themselves.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new cell on every call and does not reuse the passed-in view; passing null as
        // parent means the layout root's own layout params are not applied.
        view = inflter.inflate(R.layout.adeptor_mywork, null);
        RoundedImageView bgImage = view.findViewById(R.id.bgImage);
        // File.toString gives the file's path, which Glide loads from disk; both callbacks return
        // false, leaving Glide's default success and error handling in place.
        Glide.with(context).load(MYPHOTOS.get(i).toString()).thumbnail(Glide.with(context).load(R.drawable.logss)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException exception, Object obj, Target<Drawable> target, boolean b) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object obj, Target<Drawable> target, DataSource dataSource, boolean b) {
                return false;
            }
        }).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(bgImage);
        return view;
    }
}
