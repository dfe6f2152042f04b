/*
 * Shows one album's stickers in a three-column grid, loaded as JSON from a photo-set API, and if
 * that fails from a second and then a third server. onCreateView reads the album id and names from
 * the arguments, builds the download dialog, starts the first request and lists any files already
 * saved in the album's local folder. Each response handler stores the body in the shared response
 * field and calls setData, which sorts entries into thumbnails and stickers and installs a new
 * adapter. getIamge saves an image to external storage through DownloadFile. downloadclick passes
 * a path to StickerActivity, but only after the apply button has set the static drawable flag.
 */
package com.lorlalin.out.photo.background.editor.Fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlalin.out.photo.background.editor.Activity.StickerActivity;
import com.lorlalin.out.photo.background.editor.Adapter.StickerAdeptor;
import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.Utils.AppController;
import com.lorlalin.out.photo.background.editor.Utils.FontTextView;
import com.lorlalin.out.photo.background.editor.model.StickerData;
import com.lorlalin.out.photo.background.editor.model.TabData;
import com.lorlalin.out.photo.background.editor.model.ThumnailData;
import com.github.ybq.android.spinkit.SpinKitView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerFragment extends Fragment {
    String catName;
    int position;
    GridLayoutManager mLayoutManager;
    FrameLayout frameLayout;
    /**
     * Read from the "value" argument and only passed on to each new StickerAdeptor.
     */
    boolean isvalue;
    ArrayList<StickerData> imageList = new ArrayList<>();
    ArrayList<ThumnailData> thumnailDataArrayList = new ArrayList<>();
    ArrayList<TabData> tabDatas = new ArrayList<>();
    private View dialogView;
    private AlertDialog alertDialog;
    private SpinKitView spin_kit;
    private String TAG = "splashscreenactivity";
    private String cateoryid;
    private RelativeLayout select_img;
    private FontTextView dowtxt;
    private FontTextView apply;
    private String name;
    private StickerData bgData = new StickerData();
    private ProgressBar progressBar;
    private RecyclerView album_recyclerview;
    /**
     * The last response body. Every handler writes it before calling setData, which reads it
     * instead of taking a parameter.
     */
    private String response;
    private StickerAdeptor mAdapter;
    private int progressStatus = 0;
    private Handler handler = new Handler();
    /**
     * Static, so it is shared by every instance of this fragment. Only the apply button sets it,
     * to true, and nothing in this class sets it back to false.
     */
    public static boolean drawable;
    private String folder;
    /**
     * Set by DownloadFile after a successful save. The apply button prefers it over downloadpath.
     */
    private File file;
    private String downloadpath;
    /**
     * downloadpath and drpos keep downloadclick's arguments so that the apply button can replay
     * the call later.
     */
    private int drpos;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        // Without arguments, cateoryid and name stay null, and setmainData then builds its folder
        // path with the text "null".
        if (getArguments() != null) {
            cateoryid = getArguments().getString("id");
            isvalue = getArguments().getBoolean("value");
            name = getArguments().getString("name");
            catName = getArguments().getString("name1");
        }
        // initViews must run first: it creates spin_kit, which intializeAdData shows, and the
        // dialog used by every later callback.
        initViews(view);
        intializeAdData(cateoryid);
        setmainData();
        return view;
    }

    private void initViews(View v) {
        // Builds the dialog before any view lookups, so alertDialog, apply, dowtxt and progressBar
        // are never null once a callback fires.
        build();
        spin_kit = v.findViewById(R.id.spin_kit);
        album_recyclerview = v.findViewById(R.id.album_recyclerview);
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        album_recyclerview.setLayoutManager(mLayoutManager);
    }

    public void intializeAdData(String id) {
        Log.d(TAG, "intializeAdData: " + id);
        // Asks for one page of at most 500 photos, with url_o among the extras because setData
        // reads that field from each entry.
        String API = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=" + AppController.GetFlickerKey() +
                "&nojsoncallback=1&extras=description%2C+url_o%2C+url_m&per_page=500&page=1&format=json&photoset_id=" + id;
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout is 10000 ms, so a reply slower than ten seconds counts as a failure and starts
        // the fallback to the next server.
        client.setTimeout(10000);
        // The request is asynchronous. The spinner is shown right after the call, and each handler
        // hides it on success and on failure.
        client.get(API, new GenerateResponse());
        spin_kit.setVisibility(View.VISIBLE);
    }

    /**
     * Second server in the chain, reached only from GenerateResponse.onFailure. Its own failure
     * passes on to MobiSuitDOWNLOADDATA.
     */
    public void JKRDOWNLOADDATA(String id) {
        String API = "https://primary-cdn.example/files/cdn/album_photos?album_id=" + id;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.get(API, new GenerateResponseForJKR());
        spin_kit.setVisibility(View.VISIBLE);
    }

    /**
     * Last server in the chain. If it fails, GenerateResponseForMobisuit just shows a toast and
     * tries nothing more.
     */
    public void MobiSuitDOWNLOADDATA(String id) {
        String API = "https://backup-cdn.example/files/cdn/album_photos?album_id=" + id;
        AsyncHttpClient client = new AsyncHttpClient();
        System.out.println("====>>Donw=>mobi=>" + API);
        client.setTimeout(10000);
        client.get(API, new GenerateResponseForMobisuit());
        spin_kit.setVisibility(View.VISIBLE);
    }

    /**
     * The task's arguments are the URL, the file name without extension, and the subfolder name.
     * position is stored for the apply button, which uses it together with the saved file.
     */
    public void getIamge(String url, String titlebg, String subcat, int pos) {
        new DownloadFile().execute(url, titlebg, subcat);
        Log.d(TAG, "getIamge: " + url + "//" + titlebg);
        position = pos;
    }

    /**
     * Collects every regular file under the folder for name, for example name "ART" gives
     * <external storage>/CutImagebackground/ART. A missing or empty folder leaves tabDatas empty.
     */
    public void setmainData() {
        tabDatas = new ArrayList<>();
        folder = Environment.getExternalStorageDirectory() + "/CutImagebackground/" + name;
        Log.d(TAG, "init: " + folder);
        File direct = new File(folder);
        if (direct.exists()) {
            // listFiles returns null if the path is not a directory or cannot be read, which is
            // why the null check follows.
            File[] files = direct.listFiles(); // file list
            Log.d(TAG, "init: " + (files != null ? files.length : 0));
            if (files != null && files.length != 0) {
                for (File file : files) {
                    if (file.isFile()) {
                        TabData tabData = new TabData();
                        tabData.setImagepath(file.getPath());
                        tabDatas.add(tabData);
                        Log.d("ContentValues", "listFiles: " + tabData.getImagepath());
                    }
                }
            } else {
                if (name.equalsIgnoreCase("ART")) {

                }
            }
        }
    }

    /**
     * On first use drawable is false, so the dialog stays open with apply showing, and apply then
     * calls back here. Once drawable is true, the dialog is shown, dismissed at once, and the call
     * goes straight to the activity.
     */
    public void downloadclick(String path, String filePath,int pos) {
        alertDialog.show();
        apply.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        dowtxt.setVisibility(View.GONE);
        downloadpath = path;
        drpos = pos;
        if (drawable) {
            alertDialog.dismiss();
            Log.d(TAG, "downloadclick: " + pos);
            FragmentActivity activity = getActivity();

            // Hosts other than StickerActivity get nothing forwarded.
            if (activity instanceof StickerActivity) {
                ((StickerActivity) activity).Click(path,filePath,pos);
            }
        }

    }
    /**
     * All three sources are parsed the same way, so each must return a photoset.photo array whose
     * entries carry url_o, id and title. It returns false for an empty response or bad JSON,
     * which the caller treats as that server failing, and the current adapter stays in place.
     */
    private boolean setData() {
        if (!response.equalsIgnoreCase("")) {
            try {
                JSONObject root = new JSONObject(response);
                // The lists are replaced, not appended to, so each successful response fully
                // replaces the grid's earlier data.
                imageList = new ArrayList<>();
                thumnailDataArrayList = new ArrayList<>();
                // A missing photoset or photo key throws JSONException, so the method returns
                // false and the caller falls back.
                JSONArray photoobjarray = root.getJSONObject("photoset").getJSONArray("photo");
                for (int i = 0; i < photoobjarray.length(); i++) {
                    JSONObject imgobj = photoobjarray.getJSONObject(i);
                    String img = imgobj.getString("url_o");
                    String id = imgobj.getString("id");
                    // This local title hides the field name only inside the loop. The adapter call
                    // below gets the field.
                    String name = imgobj.getString("title");
                    ThumnailData thumnailData = new ThumnailData();
                    bgData = new StickerData();
                    thumnailData.setNamebg(name);
                    thumnailData.setImagett(img);
                    // A title containing "_T" or "_t" marks a thumbnail: "heart_T" goes to
                    // thumbnailDataArrayList, while "heart" becomes a sticker whose titlebg is the
                    // photo id.
                    if (name.contains("_T")) {
                        thumnailData.setNamebg(name);
                        thumnailData.setImagett(img);
                        thumnailDataArrayList.add(thumnailData);
                    } else if (name.contains("_t")) {
                        thumnailData.setNamebg(name);
                        thumnailData.setImagett(img);
                        thumnailDataArrayList.add(thumnailData);
                    } else {
                        bgData.setImagepath(img);
                        bgData.setThumnail(img);
                        bgData.setTitlebg(id);
                        imageList.add(bgData);
                    }
                }
                // The adapter gets this fragment and the RecyclerView, so it can call back into
                // getIamge or downloadclick.
                mAdapter = new StickerAdeptor(getActivity(), imageList, thumnailDataArrayList, this, album_recyclerview, isvalue, name);
                album_recyclerview.setAdapter(mAdapter);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    /**
     * The dialog cannot be cancelled by back or outside touches, so it closes only when code calls
     * dismiss.
     */
    private void build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        progressBar = dialogView.findViewById(R.id.progressbar);
        dowtxt = dialogView.findViewById(R.id.dowtxt);
        select_img = dialogView.findViewById(R.id.select_img);
        apply = dialogView.findViewById(R.id.apply);
        alertDialog = builder.setView(dialogView).create();
        // getWindow is only available after create(). The transparent background lets the inflated
        // layout provide the visible frame.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // Opens a store listing with the market scheme, and falls back to the web URL when no
        // installed app handles that scheme.
        select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=photography.blackgallery.android")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=photography.blackgallery.android")));
                }
            }
        });
        // Sets drawable first, so the nested downloadclick call forwards to the activity. The
        // source is chosen in order: the downloaded file with position, then the remembered remote
        // path with drpos, otherwise both nulls with drpos.
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawable = true;
                apply.setVisibility(View.GONE);
                if (file != null) {
                    downloadclick(null,file.getPath(), position);
                } else if (downloadpath != null) {
                    downloadclick(downloadpath,null,drpos);
                }else{
                    downloadclick(null,null,drpos);
                }
                Log.e(TAG, "onClick12345: " + drpos + "//" + file + "...." + downloadpath +"...."+position);
                alertDialog.dismiss();
            }
        });
    }
    /**
     * One task per download. onPreExecute opens the dialog showing progress, doInBackground saves
     * the file, and onPostExecute either shows apply or closes the dialog with an error toast.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        private String fileName;
        private String folder;
        private boolean isDownloaded;
        private String subfolder;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            apply.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            dowtxt.setVisibility(View.VISIBLE);
            alertDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                URL url = new URL(f_url[0]);
                // This connection is used only to read the content length. The bytes come from a
                // separate url.openStream() below.
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                // For the arguments (url, "123", "ART") the file is saved as <external
                // storage>/CutImagebackground/ART/123.png.
                fileName = f_url[1] + ".png";

                //External directory path to save file
                folder = Environment.getExternalStorageDirectory() + "/CutImagebackground/";

                //Create folder if it does not exist
                File directory = new File(folder);

                if (!directory.exists()) {
                    // mkdir creates only one level, so the parent folder is made before the
                    // subfolder.
                    directory.mkdir();
                }
                subfolder = folder + f_url[2] + "/";
                File subdirectory = new File(subfolder);

                if (!subdirectory.exists()) {
                    subdirectory.mkdir();
                }
                // Output stream to write file
                OutputStream output = new FileOutputStream(subfolder + fileName);
                byte data[] = new byte[1024];
                // total is a long, so total * 100 cannot overflow an int. Example: 512 of 2048
                // bytes read publishes "25".
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    // -1 when the server sends no length
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        Log.d(TAG, "Progress: " + (int) ((total * 100) / lenghtOfFile));
                    }
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                // Set on the background thread and read later by the apply button on the main
                // thread, once the user taps it.
                file = new File(subfolder + fileName);
                isDownloaded = true;
                Log.d(TAG, "doInBackground1: " + file);
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            }
            // onPostExecute shows this text and closes the dialog instead of showing apply.
            return "Something went wrong";
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            dowtxt.setText("Downloading..." + Integer.parseInt(progress[0]) + "%");
            // The value arrives as text from publishProgress and is parsed again for the bar.
            progressBar.setProgress(Integer.parseInt(progress[0]));
        }
        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // This depends on setData having installed mAdapter before any download starts.
            mAdapter.notifyDataSetChanged();
            progressBar.setProgress(0);
            dowtxt.setText("Downloading...0%");
            dowtxt.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // isDownloaded stays false if any exception happened before the file was fully
            // written.
            if (!isDownloaded) {
                alertDialog.dismiss();
                Toast.makeText(alertDialog.getContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            // On success the dialog stays open, now offering apply, until the user taps it.
            apply.setVisibility(View.VISIBLE);
            Log.d(TAG, "onPostExecute: " + message);
        }

    }

    /**
     * Last handler in the chain. An empty or unparseable body is sent to its own onFailure.
     */
    public class GenerateResponseForMobisuit extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            // Decodes the body with the platform default charset before parsing.
            response = new String(bytes);
            spin_kit.setVisibility(View.GONE);
            if (!setData()) {
                onFailure(i, headers, bytes, null);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            spin_kit.setVisibility(View.GONE);
            // getContext is null once the fragment is detached, and then the toast is skipped.
            if (getContext() != null)
                Toast.makeText(getContext(), "Server Down Please try later !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both network errors and bodies that setData rejects end in onFailure, which moves on to the
     * last server.
     */
    public class GenerateResponseForJKR extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            response = new String(bytes);
            spin_kit.setVisibility(View.GONE);
            System.out.println("===>>SETTING==>>DATA==>>");
            if (!setData()) {
                onFailure(i, headers, bytes, null);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            spin_kit.setVisibility(View.GONE);
            Log.e("onFailure: ", i + " <<====");
            // Fall back to the backup server
            MobiSuitDOWNLOADDATA(cateoryid);
        }
    }

    /**
     * Handler for the first request. Like the others, it turns a rejected body into a failure so
     * the chain moves on.
     */
    public class GenerateResponse extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            response = new String(bytes);
            spin_kit.setVisibility(View.GONE);
            if (!setData()) {
                onFailure(i, headers, bytes, null);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            spin_kit.setVisibility(View.GONE);
            Log.e("onFailure: ", i + " <<====><>");
            // Fall back to the primary CDN server
            JKRDOWNLOADDATA(cateoryid);
        }
    }

}
