/*
 * Shows a grid of background images, pairing each BgData entry with the ThumnailData at the same
 * index in a parallel list. Each row gets a check or download icon depending on whether a PNG
 * named after the entry's title already exists in the chosen subfolder under the external-storage
 * image folder. Tapping a thumbnail rebuilds that path at tap time. An existing file goes to the
 * fragment's downloadclick, a missing one goes to its getIamge with the remote image path, and
 * then every row is rebound so the icons follow the new state. The exit and file fields are
 * scratch values shared by binding and tapping, and each use overwrites them.
 */
package com.lorlalin.out.photo.background.editor.Adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lorlalin.out.photo.background.editor.Fragments.CategoryFragment;
import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.model.BgData;
import com.lorlalin.out.photo.background.editor.model.ThumnailData;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CatogoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this default with the caller's list by reference, so later changes
     * the caller makes to that list appear here after a notify call.
     */
    public List<BgData> imageList = new ArrayList<>();
    CategoryFragment catogoryFragment;
    ArrayList<String> progress = new ArrayList<>();
    String exit;
    File file;
    int clickdata;
    int pos;
    /**
     * Root of the local store; a row's file is folder + foldername + "/" + title + ".png", so
     * title "sky" with foldername "nature" gives .../CutImagebackground/nature/sky.png.
     */
    String folder = Environment.getExternalStorageDirectory() + "/CutImagebackground/";
    private Activity context;
    private String path;
    private boolean isvalue;
    private String TAG = "splashscreenactivity";
    private String foldername;
    private ArrayList<ThumnailData> thumnailDataArrayList = new ArrayList<>();

    /**
     * Both lists are kept by reference, and rows read both by the same position, so the thumbnail
     * list must be at least as long as images.
     */
    public CatogoryAdapter(Activity activity, ArrayList<BgData> images, ArrayList<ThumnailData> thumnailDataArrayList, CategoryFragment catogoryFragment, RecyclerView gallery_li, boolean isvalue,String foldername) {
        this.foldername = foldername;
        imageList = images;
        context = activity;
        this.catogoryFragment = catogoryFragment;
        this.isvalue = isvalue;
        this.thumnailDataArrayList = thumnailDataArrayList;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {



        final ViewHolder viewHolder = (ViewHolder) holder;
        BgData bgData = imageList.get(position);
        // Throws IndexOutOfBoundsException if thumnailDataArrayList is shorter than imageList,
        // because getItemCount only counts imageList.
        ThumnailData thumnailData = thumnailDataArrayList.get(position);
        Log.d(TAG, "onBindViewHolder: " + thumnailDataArrayList.size() + "//" + imageList.size());
        // Written into the shared fields for each bound row, so they end up holding whichever row
        // was bound last; the click handler builds its own path instead of reading them.
        exit = folder + foldername+"/"
                + bgData.getTitlebg() + ".png";
        file = new File(exit);
        progress.contains(bgData.getImagepath());
        if (isvalue) {
            if (file.exists()) {
                // Static flag on the fragment, set whenever any bound row's file exists; nothing
                // in this adapter sets it back to false.
                CategoryFragment.drawable = true;
                viewHolder.download.setImageResource(R.drawable.check);
            } else {
                viewHolder.download.setImageResource(R.drawable.download);
            }
            Log.d(TAG, "onBindViewHolder: 1");
        } else
        {
            if (file.exists()) {
                CategoryFragment.drawable = true;
                viewHolder.download.setImageResource(R.drawable.check);
            } else {
                viewHolder.download.setImageResource(R.drawable.download);
            }
            Log.d(TAG, "onBindViewHolder: 2");
        }
       
        // Loads the remote thumbnail with the bundled logss drawable as a fast thumbnail request,
        // caching original and transformed data on disk; both callbacks return false, so Glide
        // still puts the result or error into the view itself.
        Glide.with(context).load(thumnailData.getImagett()).thumbnail(Glide.with(context).load(R.drawable.logss)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The button_bg frame is added only after a real image arrives, so a failed load
                // leaves the cell without it.
                viewHolder.bgImage.setBackgroundResource(R.drawable.button_bg);
                return false;
            }
        }).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(viewHolder.bgImage);
    }

    /**
     * Removes the URL and rebinds every row, but only when the list is non-empty; a URL that is
     * not in the list still triggers the full refresh.
     */
    public void getprogress(String progessurl) {
        if (progress.size() != 0) {
            progress.remove(progessurl);
            notifyDataSetChanged();
        }
    }

    /**
     * Only imageList decides the row count, which is why the thumbnail list has to keep up with
     * it.
     */
    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + imageList.size());
        return imageList.size();
    }

    /**
     * Non-static inner class, so the listener can reach the adapter's lists, fields and fragment
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView imagename;
        RelativeLayout llVideoList;
        public ImageView download;
        public SpinKitView spin_kit;
        
         RoundedImageView bgImage;

        public ViewHolder(View view) {

            super(view);

            bgImage = view.findViewById(R.id.bgImage);

            download = view.findViewById(R.id.download);
            spin_kit = view.findViewById(R.id.spin_kit);
            llVideoList = view.findViewById(R.id.llVideoList);
            // The listener is attached once per holder rather than on each bind, so it reads the
            // adapter position at tap time instead of keeping a stale one.
            bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No position while a refresh from the previous tap awaits layout.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (isvalue) {
                        // Guards the lookup against the list having shrunk since this row was laid
                        // out.
                        if (imageList != null && imageList.size() > getAdapterPosition()) {
                            exit = folder + foldername+"/"
                                    + imageList.get(getAdapterPosition()).getTitlebg() + ".png";
                            file = new File(exit);
                            Log.d(TAG, "onClick: " + file);
                            if (file.exists()) {
                                // A stored file is handed over by path, and no download happens.
                                catogoryFragment.downloadclick(file.getPath(), null, -1);
                            } else {
                                catogoryFragment.getIamge(imageList.get(getAdapterPosition()).getImagepath(), imageList.get(getAdapterPosition()).getTitlebg(), foldername, -1);
                            }
                            // Rebinds all rows so the check and download icons reflect whatever
                            // the fragment did.
                            notifyDataSetChanged();
                        }
                    } else {
                        if (imageList != null && imageList.size() > getAdapterPosition()) {
                            exit = folder +foldername+"/"
                                    + imageList.get(getAdapterPosition()).getTitlebg() + ".png";
                            file = new File(exit);
                            if (file.exists()) {
                                catogoryFragment.downloadclick(file.getPath(), null, -1);
                            } else {
                                catogoryFragment.getIamge(imageList.get(getAdapterPosition()).getImagepath(), imageList.get(getAdapterPosition()).getTitlebg(), foldername, -1);
                            }
                            notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }
}
