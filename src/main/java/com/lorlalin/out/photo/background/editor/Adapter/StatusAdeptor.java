/*
 * Lists status images, pairing each StatusData entry with the ThumnailData at the same index. Each
 * thumbnail is scaled to fit 250×250 pixels. A check or download icon shows whether the
 * title-named PNG exists in the subfolder under the external-storage image folder. Tapping an
 * image rebuilds that path at tap time and sends an existing file to the fragment's downloadclick
 * or asks getIamge to fetch a missing one, then rebinds all rows. The exit and file fields are
 * scratch values that each bind and each tap overwrite.
 */
package com.lorlalin.out.photo.background.editor.Adapter;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorlalin.out.photo.background.editor.Fragments.StatusFragment;
import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.model.StatusData;
import com.lorlalin.out.photo.background.editor.model.ThumnailData;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusAdeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the caller's list in the constructor and shared by reference; its size alone
     * sets the row count.
     */
    public List<StatusData> imageList = new ArrayList<>();
    StatusFragment statusFragment;
    ArrayList<String> progress = new ArrayList<>();
    String exit;
    File file;
    int clickdata;
    int pos;
    /**
     * A row's file is folder + foldername + "/" + title + ".png"; title "rain" under foldername
     * "sad" gives .../CutImagebackground/sad/rain.png.
     */
    String folder = Environment.getExternalStorageDirectory() + "/CutImagebackground/";
    private Activity context;
    private String path;
    private boolean isvalue;
    private String TAG = "splashscreenactivity";
    private String foldername;
    private ArrayList<ThumnailData> thumnailDataArrayList = new ArrayList<>();

    /**
     * Lists are stored by reference; the thumbnail list must hold an entry for every index in
     * images, since binding reads both by the same position.
     */
    public StatusAdeptor(Activity activity, ArrayList<StatusData> images, ArrayList<ThumnailData> thumnailDataArrayList, StatusFragment statusFragment, RecyclerView gallery_li, boolean isvalue, String foldername) {
        this.foldername = foldername;
        imageList = images;
        context = activity;
        this.statusFragment = statusFragment;
        this.isvalue = isvalue;
        this.thumnailDataArrayList = thumnailDataArrayList;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.status_adeptor, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {



        final ViewHolder viewHolder = (ViewHolder) holder;
        StatusData statusData = imageList.get(position);
        // thumnailDataArrayList must cover every position in imageList, or this get throws.
        ThumnailData thumnailData = thumnailDataArrayList.get(position);
        Log.d(TAG, "onBindViewHolder: " + thumnailDataArrayList.size() + "//" + imageList.size());
        // Written into the shared fields, so after binding they hold the last bound row; the tap
        // handler builds its own path instead of reading them.
        exit = folder + foldername+"/"
                + statusData.getTitlebg() + ".png";
        file = new File(exit);
        progress.contains(statusData.getImagepath());
        if (isvalue) {
            // For the first six positions this sets the check icon without looking at the disk.
            if (position < 6) {
                viewHolder.download.setImageResource(R.drawable.check);
            } else {
                if (file.exists()) {
                    System.out.println("=====>>>>drawable");
                    StatusFragment.drawable = true;
                    viewHolder.download.setImageResource(R.drawable.check);
                } else {
                    viewHolder.download.setImageResource(R.drawable.download);
                }
            }
            // This runs for every row after the block above and sets the icon again, so the
            // file-existence test decides the icon that is finally shown.
            if (file.exists()) {
                // Static flag on the fragment, set whenever a bound row's file exists; nothing
                // here resets it.
                StatusFragment.drawable = true;
                System.out.println("=====>>>>drawable");
                viewHolder.download.setImageResource(R.drawable.check);
            } else {
                viewHolder.download.setImageResource(R.drawable.download);
            }
            Log.d(TAG, "onBindViewHolder: 1");
        } else
        {
            if (file.exists()) {
                StatusFragment.drawable = true;
                System.out.println("=====>>>>drawable==else");
                viewHolder.download.setImageResource(R.drawable.check);
            } else {
                viewHolder.download.setImageResource(R.drawable.download);
            }
            Log.d(TAG, "onBindViewHolder: 2");
        }

        // override(250, 250) with fitCenter decodes each thumbnail to fit inside 250×250 pixels
        // while keeping its aspect ratio. Disk caching keeps original and transformed data, and
        // the logss drawable loads first as a quick thumbnail.
        Glide.with(context).load(thumnailData.getImagett()).thumbnail(Glide.with(context).load(R.drawable.logss)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).override(250, 250).fitCenter()).into(viewHolder.bgImage);
    }

    /**
     * Removes the URL and refreshes every row only when the list is non-empty; an absent URL still
     * causes the refresh.
     */
    public void getprogress(String progessurl) {
        if (progress.size() != 0) {
            progress.remove(progessurl);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + imageList.size());
        return imageList.size();
    }

    /**
     * Non-static inner class, so the listener can use the adapter's fields, lists and fragment
     * directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView imagename;
        RelativeLayout llVideoList;
        public ImageView bgImage;
        ImageView download;
        public SpinKitView spin_kit;


        public ViewHolder(View view) {

            super(view);

            bgImage = view.findViewById(R.id.bgImage);
            download = view.findViewById(R.id.download);
            spin_kit = view.findViewById(R.id.spin_kit);
            llVideoList = view.findViewById(R.id.llVideoList);
            // Attached once per holder, so the position is read at tap time rather than captured
            // when the holder is bound.
            bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("======>====vals===>>"+isvalue);
                    // No position while a refresh from the previous tap awaits layout.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (isvalue) {
                        exit = folder + foldername+"/"
                                + imageList.get(getAdapterPosition()).getTitlebg() + ".png";
                        file = new File(exit);
                        Log.d(TAG, "onClick: " + file);
                        if (file.exists()) {
                            // An existing file is passed by path, so nothing is downloaded.
                            statusFragment.downloadclick(file.getPath(), null, -1);
                        } else {
                            // A missing file is requested from the remote image path, under the
                            // title and subfolder used for the local check.
                            statusFragment.getIamge(imageList.get(getAdapterPosition()).getImagepath(), imageList.get(getAdapterPosition()).getTitlebg(), foldername, -1);
                        }
                        // Rebinds all rows so their icons match the state after the fragment
                        // acted.
                        notifyDataSetChanged();
                    } else {
                        exit = folder +foldername+"/"
                                + imageList.get(getAdapterPosition()).getTitlebg() + ".png";
                        file = new File(exit);
                        if (file.exists()) {
                            statusFragment.downloadclick(file.getPath(), null, -1);
                        } else {
                            statusFragment.getIamge(imageList.get(getAdapterPosition()).getImagepath(), imageList.get(getAdapterPosition()).getTitlebg(), foldername, -1);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
