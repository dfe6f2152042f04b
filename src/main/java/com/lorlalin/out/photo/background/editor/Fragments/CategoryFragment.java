/*
 * Shows one category of background images in a three-column grid, downloads a chosen image to
 * external storage, and hands a downloaded image to the host activity. The listing is fetched
 * asynchronously from a chain of three sources: each handler's failure, or a success whose body
 * setData cannot parse, starts the next request, and the last one shows a toast. setData splits
 * the photo entries into thumbnail and full-image lists and builds a CatogoryAdapter over them.
 * The adapter calls back into getIamge or downloadclick, which drive one shared dialog built in
 * build(), with DownloadFile updating its progress views and apply button.
 */
package com.lorlalin.out.photo.background.editor.Fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

import com.lorlalin.out.photo.background.editor.Activity.BgchangerActivity;
import com.lorlalin.out.photo.background.editor.Activity.FullScreenImageViewerActivity;
import com.lorlalin.out.photo.background.editor.Activity.StoreActivity;
import com.lorlalin.out.photo.background.editor.Adapter.CatogoryAdapter;
import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.Utils.AppController;
import com.lorlalin.out.photo.background.editor.Utils.FontTextView;
import com.lorlalin.out.photo.background.editor.model.BgData;
import com.lorlalin.out.photo.background.editor.model.TabData;
import com.lorlalin.out.photo.background.editor.model.ThumnailData;
import com.github.ybq.android.spinkit.SpinKitView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment {

    /**
     * Replaced with new lists on every successful parse, so the adapter gets fresh lists rather
     * than changed old ones.
     */
    ArrayList<BgData> imageList = new ArrayList<>();
    ArrayList<ThumnailData> thumnailDataArrayList = new ArrayList<>();
    private RecyclerView album_recyclerview;
    private String cateoryid;
    private String response;
    private String name;
    String catName;
    ArrayList<TabData> tabDatas = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of this fragment. downloadclick forwards the image
     * to the host only while it is true, and the apply button sets it before calling
     * downloadclick.
     */
    public static boolean drawable;
    FrameLayout frameLayout;
    private SpinKitView spin_kit;
    private String folder;
    private String TAG = "splashscreenactivity";
    private AlertDialog alertDialog;
    private View dialogView;
    private FontTextView apply;
    private RelativeLayout select_img;
    private ProgressBar progressBar;
    private FontTextView dowtxt;
    private BgData bgData = new BgData();
    private int progressStatus = 0;
    private Handler handler = new Handler();
    /**
     * Grid position passed to getIamge; read only by the apply handler, after the download has
     * finished.
     */
    int position;
    boolean isvalue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        if (getArguments() != null) {
            cateoryid = getArguments().getString("id");
            isvalue = getArguments().getBoolean("value");
            name = getArguments().getString("name");
            catName = getArguments().getString("name1");
        }

        // initViews must run first: it builds the dialog and finds spin_kit and the RecyclerView,
        // which the request and the response handlers use.
        initViews(view);
        intializeAdData(cateoryid);
        // Runs right after the request starts, without waiting for it, because it only reads the
        // local folder.
        setmainData();
        return view;
    }


    private void initViews(View row) {
        build();
        spin_kit = row.findViewById(R.id.spin_kit);
        album_recyclerview = row.findViewById(R.id.album_recyclerview);
        // Three columns per row.
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        album_recyclerview.setLayoutManager(mLayoutManager);
    }


    public void intializeAdData(String cateoryid) {

        Log.d(TAG, "intializeAdData: " + cateoryid);
        // The photoset id and the key from AppController go into the query string. per_page=500
        // with page=1 asks for at most 500 photos, and extras requests the url_o and url_m fields
        // that setData reads.
        String url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=" + AppController.GetFlickerKey() + "&nojsoncallback=1&extras=description%2C+url_o%2C+url_m&per_page=500&page=1&format=json&photoset_id=" + cateoryid;
        final AsyncHttpClient httpClient = new AsyncHttpClient();
        // Timeout in milliseconds, so 10 seconds. The same value is used by the two fallback
        // requests.
        httpClient.setTimeout(10000);
        httpClient.get(url, new GenerateResponse());
        spin_kit.setVisibility(View.VISIBLE);


    }

    public class GenerateResponse extends AsyncHttpResponseHandler{

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
           response = new String(responseBody);
            spin_kit.setVisibility(View.GONE);
            // A 2xx reply whose body is empty or is not the expected JSON counts as a failure, so
            // the next source is still tried.
            if (!setData()) {
                onFailure(statusCode, headers, responseBody, null);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
            spin_kit.setVisibility(View.GONE);


            Log.e("onFailure: ",statusCode+" <<====" );


            // Second source in the chain. It is tried with the same category id.
            JKRDOWNLOADDATA(cateoryid);
        }
    }



public void JKRDOWNLOADDATA(String cateoryid) {

    String url = "http://cdn-one.example/media/album_photos?album_id="+cateoryid;

    final AsyncHttpClient httpClient = new AsyncHttpClient();
    httpClient.setTimeout(10000);
    httpClient.get(url,new GenerateResponseForJKR());
    spin_kit.setVisibility(View.VISIBLE);



}
    public class GenerateResponseForJKR extends AsyncHttpResponseHandler{

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            response = new String(responseBody);
            spin_kit.setVisibility(View.GONE);
            System.out.println("===>>SETTING==>>DATA==>>");
            if (!setData()) {
                onFailure(statusCode, headers, responseBody, null);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
            spin_kit.setVisibility(View.GONE);
            Log.e("onFailure: ",statusCode+" <<====" );



            // Third and last source. Its own failure handler ends the chain.
            MobiSuitDOWNLOADDATA(cateoryid);
        }
    }
    public void MobiSuitDOWNLOADDATA(String cateoryid) {

        String url = "http://cdn-two.example/media/album_photos?album_id="+cateoryid;

        final AsyncHttpClient httpClient = new AsyncHttpClient();

        System.out.println("====>>Donw=>mobi=>"+url);
        httpClient.setTimeout(10000);
        httpClient.get(url,new GenerateResponseForMobisuit());
        spin_kit.setVisibility(View.VISIBLE);



    }
    public class GenerateResponseForMobisuit extends AsyncHttpResponseHandler{

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            response = new String(responseBody);
            spin_kit.setVisibility(View.GONE);
            if (!setData()) {
                onFailure(statusCode, headers, responseBody, null);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,Throwable error) {
            spin_kit.setVisibility(View.GONE);

            // The fragment may already be detached when the callback arrives, so the toast is
            // shown only while a context exists.
            if (getContext() != null)
                Toast.makeText(getContext(), "Server Down Please try later !", Toast.LENGTH_SHORT).show();


        }
    }

    public void getIamge(String imagepath, String titlebg, String name, int position) {
        // Task parameters in order: image URL, file base name (the title, saved with a .png
        // suffix), and the subfolder name.
        new DownloadFile().execute(imagepath, titlebg, name);
        Log.d(TAG, "getIamge: " + imagepath + "//" + titlebg);
        // Set after execute() returns, but onPostExecute and the apply click both run later on the
        // main thread, so the stored position is already current by then.
        this.position = position;
    }

    public void setmainData() {
        tabDatas = new ArrayList<>();
        // Same root as the download target in DownloadFile, so this lists the images already
        // downloaded for this category name.
        folder = Environment.getExternalStorageDirectory() + "/CutImagebackground/"+name;
        Log.d(TAG, "init: " + folder);

        //get the folder
        File directory = new File(folder);
        if (directory.exists()) {
            //get the files in the specified folder
            File[] files = directory.listFiles();
            // listFiles returns null when the folder cannot be read, so the log guards against it.
            Log.d(TAG, "init: " + (files == null ? 0 : files.length));

            //check whether the data is null
            if (files != null && files.length != 0) {
                //loop through the downloaded file and add it to the model
                for (File file : files) {
                    // Only regular files become TabData entries; subfolders are skipped.
                    if (file.isFile()) {
                        TabData tabData = new TabData();
                        tabData.setImagepath(file.getPath());
                        tabDatas.add(tabData);
                        Log.d("ContentValues", "listFiles: " + tabData.getImagepath());

                    }
                }
            } else {
                name.equalsIgnoreCase("ART");
            }
        }
    }

    /**
     * The fields are written in doInBackground and read in onPostExecute. AsyncTask runs
     * onPostExecute after doInBackground returns, so the values are visible there. folder here
     * hides the fragment field of the same name.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        private String fileName;
        private String folder;
        private boolean isDownloaded;
        private String subfolder;

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            // Shows the dialog with the progress views and without the apply button while the file
            // downloads.
            super.onPreExecute();
            apply.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            dowtxt.setVisibility(View.VISIBLE);
            alertDialog.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            Log.d(TAG, "playVideo: " + name);
            try {
                // The URL is opened twice: once here to read the content length and once below for
                // the data stream.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                fileName = f_url[1]+".png";
                folder = Environment.getExternalStorageDirectory() + "/CutImagebackground/";
                File directory = new File(folder);
                // Parent is created before the subfolder because mkdir makes only one level.
                if (!directory.exists()) {
                    directory.mkdir();
                }
                subfolder = folder+f_url[2] + "/";
                File subdirectory = new File(subfolder);
                if (!subdirectory.exists()) {
                    subdirectory.mkdir();
                }

                // Output stream
                File outputFile = new File(subfolder + fileName);
                // Compares canonical paths so a title such as "../x" cannot write outside the
                // category folder. Example: subfolder ".../CutImagebackground/ART/" and title
                // "../x" resolve to ".../CutImagebackground/x.png", which does not start with
                // ".../ART/", so the file is refused. The path is then caught below and the task
                // returns the error message.
                if (!isInsideFolder(subdirectory, outputFile)) {
                    input.close();
                    throw new IOException("Invalid file name: " + fileName);
                }
                OutputStream output = new FileOutputStream(outputFile);

                // Copies in chunks of 1 KB on top of the 8 KB buffered input.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    // -1 when the server sends no length
                    if (lenghtOfFile > 0) {
                        // total is a long, so total*100 does not overflow for large files.
                        // Example: 51200 of 204800 bytes gives 5120000 / 204800 = 25 percent.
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
                // Stored in the fragment field, where the apply handler and onPostExecute read it.
                file = new File(subfolder + fileName);
                // Only this flag, not the returned message, tells onPostExecute whether the
                // download worked.
                isDownloaded = true;
                Log.d(TAG, "doInBackground1: " + file);
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                // Any failure, including the refused file name, ends here, leaves isDownloaded
                // false and falls through to the message below.
                Log.e("Error: ", "" + e.getMessage());

            }

            return "Something went wrong";
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            dowtxt.setText("Downloading..." + Integer.parseInt(progress[0]) + "%");
            // The value arrives as a string from publishProgress and is parsed back into an int.
            progressBar.setProgress(Integer.parseInt(progress[0]));
        }

        /**
         * After completing background task
         * reset the progress views
         **/
        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Rebinds the grid so the item just downloaded can show the downloaded state.
            mAdapter.notifyDataSetChanged();
            progressBar.setProgress(0);
            dowtxt.setText("Downloading...0%");
            dowtxt.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // On failure the dialog closes and the returned message is shown as the toast text.
            if (!isDownloaded) {
                alertDialog.dismiss();
                Toast.makeText(alertDialog.getContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            apply.setVisibility(View.VISIBLE);
            // In StoreActivity the saved file opens at once in the full-screen viewer. Otherwise
            // the dialog stays open with the apply button.
            if (activity instanceof StoreActivity) {
                alertDialog.dismiss();
                try {
                    Intent intent = new Intent(activity, FullScreenImageViewerActivity.class);
                    intent.putExtra("path", file.getAbsolutePath());
                    startActivity(intent);
                } catch (Exception ex) {
                }
            }
            Log.d(TAG, "onPostExecute: " + message);
        }

    }

    private String downloadpath;

    private boolean isInsideFolder(File base, File target) throws IOException {
        // The trailing separator stops a sibling such as "ART2" from matching base "ART".
        String basePath = base.getCanonicalPath() + File.separator;
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Always shows the dialog with the apply button first. While drawable is false it stays that
     * way, so the user must press apply, which sets drawable and calls this again. While drawable
     * is true it closes at once and sends the path to BgchangerActivity.Click or opens the viewer
     * in StoreActivity.
     */
    public void downloadclick(String downloadpath, String file, int drpos) {
        alertDialog.show();
        apply.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        dowtxt.setVisibility(View.GONE);
        this.downloadpath = downloadpath;

        this.drpos = drpos;
        // drawable is static, so a true value set by any instance also skips the dialog here.
        if (drawable) {
            alertDialog.dismiss();
            Log.d(TAG, "downloadclick: " + drpos);
            FragmentActivity hostActivity = getActivity();
            if (hostActivity instanceof BgchangerActivity) {
                BgchangerActivity activity = (BgchangerActivity) hostActivity;
                activity.Click(downloadpath, file, drpos);
            }
            if (hostActivity instanceof StoreActivity) {
                Intent intent = new Intent(hostActivity, FullScreenImageViewerActivity.class);
                intent.putExtra("path", this.downloadpath);
                startActivity(intent);

            }
        }

    }

    private File file;
    private int drpos;
    GridLayoutManager mLayoutManager;

    private boolean setData() {
        // An empty body returns false, and so does a JSONException. Either way the caller falls
        // through to its failure handler.
        if (!response.equalsIgnoreCase("")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Parsing json
                imageList = new ArrayList<>();
                thumnailDataArrayList = new ArrayList<>();
                // Expects an object "photoset" holding an array "photo". Each entry needs url_o,
                // url_m, id and title, or getString throws and the whole parse fails.
                JSONArray imageArray = jsonObject.getJSONObject("photoset").getJSONArray("photo");
                for (int i = 0; i < imageArray.length(); i++) {
                    JSONObject child = imageArray.getJSONObject(i);

                    String url_o = child.getString("url_o");
                    String url_m = child.getString("url_m");
                    String id = child.getString("id");
                    String title = child.getString("title");
                        ThumnailData thumnailData = new ThumnailData();
                    bgData = new BgData();
                    thumnailData.setNamebg(title);
                    thumnailData.setImagett(url_m);

                        // Entries whose title contains "_T" or "_t" are thumbnails only. All other
                        // entries become downloadable images keyed by their id. Example: title
                        // "sky_T" goes to the thumbnail list, and title "sky" goes to imageList.
                        if (title.contains("_T")) {
                            thumnailData.setNamebg(title);
                            thumnailData.setImagett(url_m);
                            thumnailDataArrayList.add(thumnailData);

                        } else if (title.contains("_t")) {
                            thumnailData.setNamebg(title);
                            thumnailData.setImagett(url_m);
                            thumnailDataArrayList.add(thumnailData);

                        } else {
                            bgData.setImagepath(url_o);
                            bgData.setThumnail(url_m);
                            // The id, not the title, becomes titlebg, which getIamge later
                            // receives as the saved file's base name.
                            bgData.setTitlebg(id);
                            imageList.add(bgData);

                        }

                }
                // A new adapter is made for every successful parse. onPostExecute notifies this
                // same field.
                mAdapter = new CatogoryAdapter(getActivity(), imageList, thumnailDataArrayList, this, album_recyclerview, isvalue, name);
                album_recyclerview.setAdapter(mAdapter);
                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private CatogoryAdapter mAdapter;

    private void build() {

        // Called from initViews before the RecyclerView is found, so the dialog exists before any
        // response handler or adapter callback can show it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        progressBar = dialogView.findViewById(R.id.progressbar);
        dowtxt = dialogView.findViewById(R.id.dowtxt);
        select_img = dialogView.findViewById(R.id.select_img);
        apply = dialogView.findViewById(R.id.apply);
        builder.setView(dialogView);
        alertDialog = builder.create();

        // Transparent window background so only the inflated dialog layout is visible.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The dialog cannot be dismissed by the user directly; it closes only through the code
        // paths that call dismiss.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the Play Store app first and falls back to the web page when no
                    // activity can handle the market URI.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=photography.blackgallery.android")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=photography.blackgallery.android")));
                }
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before calling downloadclick so that call takes the forwarding branch rather
                // than showing the dialog again.
                drawable = true;
                apply.setVisibility(View.GONE);
                // A downloaded file takes precedence and is passed as the second argument with the
                // grid position. Otherwise the stored path from downloadclick is passed as the
                // first argument with drpos.
                if (file != null) {
                    downloadclick(null, file.getPath(), position);
                } else if (downloadpath != null) {
                    downloadclick(downloadpath, null, drpos);
                } else {
                    downloadclick(null, null, drpos);
                }
                Log.e(TAG, "onClick12345: " + drpos + "//" + file + "...." + downloadpath + "...." + position);
                alertDialog.dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so onPostExecute can check the host type and start the viewer. The cast assumes the
        // host context is an Activity.
        activity = (Activity) context;
    }

    Activity activity;

}
