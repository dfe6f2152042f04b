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
import com.lorlalin.out.photo.background.editor.Fragments.StickerFragment;
import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.model.StickerData;
import com.lorlalin.out.photo.background.editor.model.ThumnailData;
import com.github.ybq.android.spinkit.SpinKitView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerAdeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    String exit;
    File file;
    public List<StickerData> imageList = new ArrayList<>();
    private String TAG = "splashscreenactivity";
    StickerFragment stickerFragment;
    private boolean isvalue;
    int pos;

    ArrayList<String> progress = new ArrayList<>();
    String folder = Environment.getExternalStorageDirectory() + "/CutImagebackground/";
    int clickdata;
    private ArrayList<ThumnailData> thumnailDataArrayList = new ArrayList<>();
    private String foldername;
    private Activity context;
    private String path;

    public StickerAdeptor(Activity context, ArrayList<StickerData> images, ArrayList<ThumnailData> thumnailDataArrayList, StickerFragment stickerFragment, RecyclerView llVideoList, boolean isvalue, String name) {
        this.foldername = name;
        imageList = images;
        this.context = context;
        this.stickerFragment = stickerFragment;
        this.isvalue = isvalue;
        this.thumnailDataArrayList = thumnailDataArrayList;
    }

    /**
     * Called when RecyclerView needs a new {@link RecyclerView.ViewHolder} of the given type to represent
     * an item.
     * <p>
     * This new ViewHolder should be constructed with a new View that can represent the items
     * of the given type. You can either create a new View manually or inflate it from an XML
     * layout file.
     * <p>
     * The new ViewHolder will be used to display items of the adapter using
     * {@link #onBindViewHolder(RecyclerView.ViewHolder, int)}. Since it will be re-used to display
     * different items in the data set, it is a good idea to cache references to sub views of
     * the View to avoid unnecessary {@link View#findViewById(int)} calls.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickercategory, parent, false);
        return new ViewHolder(view);

    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link RecyclerView.ViewHolder#itemView} to reflect the item at
     * the given position.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        StickerData stickerData = imageList.get(position);
        ThumnailData thumnailData = thumnailDataArrayList.get(position);
        Log.d(TAG, "onBindViewHolder: " + thumnailDataArrayList.size() + "//" + imageList.size());

        exit = folder + foldername + "/" + stickerData.getTitlebg() + ".png";
        file = new File(exit);
        progress.contains(stickerData.getImagepath());
        if (isvalue) {

            if (file.exists()) {
                StickerFragment.drawable = true;
                viewHolder.download.setImageResource(R.drawable.check);

            } else {

                viewHolder.download.setImageResource(R.drawable.download);
            }
            Log.d(TAG, "onBindViewHolder: 1");
        } else {
            if (file.exists()) {
                StickerFragment.drawable = true;
                viewHolder.download.setImageResource(R.drawable.check);

            } else {

                viewHolder.download.setImageResource(R.drawable.download);
            }
            Log.d(TAG, "onBindViewHolder: 2");
        }
        Glide.with(context)
                .load(thumnailData.getImagett())
                .thumbnail(Glide
                        .with(context)
                        .load(R.drawable.logss))
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(250, 250)
                        .fitCenter())
                .into(viewHolder.bgImage);
    }

    public void getprogress(String imagepath) {
        if (progress.size() != 0) {
            progress.remove(imagepath);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + imageList.size());
        return imageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView imagename;
        public ImageView bgImage;
        public ImageView download;
        public SpinKitView spin_kit;
        RelativeLayout llVideoList;

        public ViewHolder(View view) {
            super(view);
            bgImage = view.findViewById(R.id.bgImage);
            download = view.findViewById(R.id.download);
            spin_kit = view.findViewById(R.id.spin_kit);
            llVideoList = view.findViewById(R.id.llVideoList);
            bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No position while a refresh from the previous tap awaits layout.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (isvalue) {
                        exit = folder + foldername + "/" + imageList.get(getAdapterPosition()).getTitlebg() + ".png";
                        file = new File(exit);
                        Log.d(TAG, "onClick: " + file);
                        if (file.exists()) {

                            stickerFragment.downloadclick(file.getPath(), null, -1);
                        } else {
                            stickerFragment.getIamge(imageList.get(getAdapterPosition()).getImagepath(), imageList.get(getAdapterPosition()).getTitlebg(), foldername, -1);

                        }
                        notifyDataSetChanged();
                    } else {
                        exit = folder + foldername + "/" + imageList.get(getAdapterPosition()).getTitlebg() + ".png";
                        file = new File(exit);
                        if (file.exists()) {
                            stickerFragment.downloadclick(file.getPath(), null, -1);
                        } else {
                            stickerFragment.getIamge(imageList.get(getAdapterPosition()).getImagepath(), imageList.get(getAdapterPosition()).getTitlebg(), foldername, -1);

                        }
                        notifyDataSetChanged();
                    }

                }
            });


        }
    }
}
