/*
 * Shows a three-column grid of images for one category, whose id, flag and names come from the
 * fragment arguments. The photo list is fetched from a Flickr photoset endpoint; if the request
 * fails or its body cannot be parsed, the same category is requested from a second host, then a
 * third, and a toast appears only after all three fail. setData sorts the parsed entries into a
 * thumbnail list and an image list and hands both to a new adapter. A non-cancelable dialog, built
 * once before any request, shows DownloadFile progress while an image is saved under external
 * storage. The dialog's apply button forwards either the saved file or a remembered URL through
 * downloadclick to a hosting StatusActivity.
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

import com.lorlalin.out.photo.background.editor.Activity.StatusActivity;
import com.lorlalin.out.photo.background.editor.Adapter.StatusAdeptor;
import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.Utils.AppController;
import com.lorlalin.out.photo.background.editor.Utils.FontTextView;
import com.lorlalin.out.photo.background.editor.model.StatusData;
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

public class StatusFragment extends Fragment {
    private String response;
    private String cateoryid;
    private String TAG = "splashscreenactivity";
    ArrayList<StatusData> imageList = new ArrayList<>();
    ArrayList<ThumnailData> thumnailDataArrayList = new ArrayList<>();
    private StatusData bgData = new StatusData();
    private RecyclerView album_recyclerview;
    GridLayoutManager mLayoutManager;
    private StatusAdeptor mAdapter;
    FrameLayout frameLayout;
    private SpinKitView spin_kit;
    ArrayList<TabData> tabDatas = new ArrayList<>();
    /**
     * Static, so its value is shared by every instance of this fragment. The only write in this
     * class is the apply button setting it to true, and downloadclick forwards to the activity
     * only while it is true.
     */
    public static boolean drawable = false;
    /**
     * URL remembered by downloadclick; the apply button uses it, paired with drpos, when no file
     * has been downloaded.
     */
    private String downloadpath;
    /**
     * Set by DownloadFile after a completed download; the apply button prefers it over
     * downloadpath and pairs it with position.
     */
    private File file = null;
    private View dialogView;
    /**
     * Per-name directory computed by setmainData; DownloadFile declares its own field with the
     * same name, which hides this one inside the task.
     */
    private String folder;
    private AlertDialog alertDialog;
    private ProgressBar progressBar;
    private FontTextView dowtxt, apply;
    private RelativeLayout select_img;
    private int progressStatus = 0;
    private Handler handler = new Handler();
    /**
     * Index passed to getIamge; it is forwarded together with file when apply is pressed.
     */
    int position;
    private String name;
    /**
     * Index passed to downloadclick; it is forwarded together with downloadpath.
     */
    private int drpos;
    boolean isvalue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.status_fragment, container, false);
        // Without arguments, cateoryid, name, catName and isvalue keep their defaults, and those
        // values flow into the request URL, the folder path and the adapter.
        if (getArguments() != null) {
            cateoryid = getArguments().getString("id");
            isvalue = getArguments().getBoolean("value");
            name = getArguments().getString("name");
            catName = getArguments().getString("name1");
        }

        // initViews has to run first: intializeAdData shows spin_kit right away, and the dialog
        // views built there are touched later by the download and response callbacks.
        initViews(view);
        intializeAdData(cateoryid);
        setmainData();
        return view;
    }

    String catName;

    private void initViews(View view) {
        // The dialog is built before the grid views so that progressBar, dowtxt, apply and
        // alertDialog exist before anything can touch them.
        build();
        spin_kit = view.findViewById(R.id.spin_kit);
        album_recyclerview = view.findViewById(R.id.album_recyclerview);

        // The span of 3 gives the grid three columns.
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        album_recyclerview.setLayoutManager(mLayoutManager);
    }

    /**
     * First source in the chain. The response arrives asynchronously in GenerateResponse, which
     * either fills the grid or moves on to JKRDOWNLOADDATA.
     */
    public void intializeAdData(String categoryId) {
        Log.d(TAG, "intializeAdData: " + categoryId);
        // Asks for a single page of at most 500 photos; the url_o extra is needed because setData
        // reads that field from every entry.
        String url = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=" + AppController.GetFlickerKey() + "&nojsoncallback=1&extras=description%2C+url_o%2C+url_m&per_page=500&page=1&format=json&photoset_id=" + categoryId;
        System.out.println("======>>>>API==>>" + url);
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 10 seconds per source.
        client.setTimeout(10000);
        client.get(url, new GenerateResponse());
        spin_kit.setVisibility(View.VISIBLE);

    }

    /**
     * Second source, reached only from GenerateResponse.onFailure; its reply goes through the same
     * setData parser.
     */
    public void JKRDOWNLOADDATA(String categoryId) {
        String url = "http://cdn-one.example/gallery/jkcdn/album_photos?album_id=" + categoryId;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.get(url, new GenerateResponseForJKR());
        spin_kit.setVisibility(View.VISIBLE);
    }

    /**
     * Third and last source; its failure handler shows a toast instead of trying another host.
     */
    public void MobiSuitDOWNLOADDATA(String categoryId) {
        String url = "http://cdn-two.example/gallery/jkcdn/album_photos?album_id=" + categoryId;
        AsyncHttpClient client = new AsyncHttpClient();
        System.out.println("====>>Donw=>mobi=>" + url);
        client.setTimeout(10000);
        client.get(url, new GenerateResponseForMobisuit());
        spin_kit.setVisibility(View.VISIBLE);
    }

    /**
     * The task takes three arguments: URL, base file name and subfolder name. position is stored
     * here so the apply button can pair it with the file the task saves.
     */
    public void getIamge(String url, String name, String subcat, int pos) {
        new DownloadFile().execute(url, name, subcat);
        Log.d(TAG, "getIamge: " + url + "//" + name);
        position = pos;

    }

    /**
     * Rebuilds tabDatas from scratch on each call. Only regular files are added and subdirectories
     * are skipped; if the directory is missing or unreadable, the list stays empty.
     */
    public void setmainData() {
        tabDatas = new ArrayList<>();
        folder = Environment.getExternalStorageDirectory() + "/CutImagebackground/" + name;
        Log.d(TAG, "init: " + folder);
        File directory = new File(folder);
        if (directory.exists()) {
            File[] listFile = directory.listFiles();
            Log.d(TAG, "init: " + (listFile == null ? 0 : listFile.length));

            // listFiles returns null when the path cannot be listed, so null and empty are handled
            // together and add nothing.
            if (listFile == null || listFile.length == 0) {
                if (name.equalsIgnoreCase("ART")) {

                }
            } else {
                for (int i = 0; i < listFile.length; i++) {
                    if (listFile[i].isFile()) {
                        TabData tabData = new TabData();
                        tabData.setImagepath(listFile[i].getPath());
                        tabDatas.add(tabData);
                        Log.d("ContentValues", "listFiles: " + tabData.getImagepath());
                    }
                }
            }
        }

    }

    /**
     * Runs on AsyncTask; its result string becomes the toast text when the download fails.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {

        private String fileName;
        private String folder;
        private boolean isDownloaded;
        private String subfolder;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides apply during the download so the user cannot forward a file that is only
            // partly written.
            apply.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            dowtxt.setVisibility(View.VISIBLE);
            alertDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            Log.d(TAG, "playVideo: " + name);
            int count;
            try {
                // This connection is used only to read the content length; the bytes come from a
                // second stream opened by url.openStream().
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // File name from the given title
                fileName = f_url[1] + ".png";

                //External directory path to save file
                folder = Environment.getExternalStorageDirectory() + "/CutImagebackground/";

                // Create the app folder if it does not exist
                File directory = new File(folder);

                // mkdir creates only the last path level, so the storage root must already exist.
                if (!directory.exists()) {
                    directory.mkdir();
                }
                // The subfolder name comes from the caller, which is why the next check resolves
                // paths before any write.
                subfolder = folder + f_url[2] + "/";
                File subdirectory = new File(subfolder);
                File target = new File(subfolder + fileName);

                // For example, a subfolder of "../x" resolves to a canonical path outside the base
                // directory, so an IOException is thrown. The catch below handles it, isDownloaded
                // stays false and nothing is written.
                if (!isInsideFolder(directory, subdirectory) || !isInsideFolder(directory, target)) {
                    throw new IOException("Invalid file path");
                }

                if (!subdirectory.exists()) {
                    subdirectory.mkdir();
                }

                // Output stream to write file
                OutputStream output = new FileOutputStream(subfolder + fileName);
                // The file is copied in 1 KB chunks.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    // -1 when the server sends no length
                    if (lenghtOfFile > 0) {
                        // Example: 512 of 2048 bytes gives (512*100)/2048 = 25. total is a long,
                        // so multiplying by 100 cannot overflow on large files. Progress is
                        // skipped when the length is unknown.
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

                // Writes the outer fragment field, so the apply button can forward this path.
                file = new File(subfolder + fileName);
                isDownloaded = true;
                Log.d(TAG, "doInBackground1: " + file);
                // This message joins the base folder and file name without the subfolder; it is
                // only logged on success.
                return "Downloaded at: " + folder + fileName;

            } catch (Exception e) {
                Log.e("Error: ", "" + e.getMessage());
            }

            // Reached after any exception; because isDownloaded is still false, onPostExecute
            // dismisses the dialog and shows this text.
            return "Something went wrong";
        }

        /**
         * Compares canonical paths, so ".." segments are resolved first. Appending the separator
         * keeps a sibling such as "/base2" from matching "/base".
         */
        private boolean isInsideFolder(File base, File target) throws IOException {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // The value is the percentage string published in doInBackground.
            dowtxt.setText("Downloading..." + Integer.parseInt(progress[0]) + "%");
            progressBar.setProgress(Integer.parseInt(progress[0]));
            // setting progress percentage
        }


        @Override
        protected void onPostExecute(String message) {
            super.onPostExecute(message);
            // Runs whether or not the download succeeded, refreshing the grid built in setData.
            mAdapter.notifyDataSetChanged();
            progressBar.setProgress(0);
            dowtxt.setText("Downloading...0%");
            dowtxt.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // On failure the dialog closes at once; on success it stays open so apply can be
            // pressed.
            if (!isDownloaded) {
                alertDialog.dismiss();
                Toast.makeText(alertDialog.getContext(), message, Toast.LENGTH_SHORT).show();
                return;
            }
            apply.setVisibility(View.VISIBLE);
            Log.d(TAG, "onPostExecute: " + message);
        }
    }

    /**
     * Resets the dialog to its apply state and remembers the URL and index for a later apply
     * press. It forwards to the activity only when the static drawable flag is set.
     */
    public void downloadclick(String downurl, String filePath, int pos) {
        apply.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        dowtxt.setVisibility(View.GONE);
        downloadpath = downurl;
        drpos = pos;
        System.out.println("====drables==>>" + drawable);
        if (drawable) {

            alertDialog.dismiss();
            Log.d(TAG, "downloadclick: " + pos);
            FragmentActivity activity = getActivity();
            // Forwarding only happens when the host activity is a StatusActivity; any other host
            // gets nothing.
            if (activity instanceof StatusActivity) {
                ((StatusActivity) activity).Click(downurl,filePath,pos);
            }
        }
    }

    public class GenerateResponse extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Decoded with the platform default charset.
            response = new String(responseBody);
            spin_kit.setVisibility(View.GONE);

            // A body that setData rejects is treated like an HTTP error, with a null Throwable, so
            // the next source is tried.
            if (!setData()) {
                onFailure(statusCode, headers, responseBody, null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            spin_kit.setVisibility(View.GONE);
            Log.e("onFailure: ", statusCode + " <<====");
            JKRDOWNLOADDATA(cateoryid);
        }
    }


    public class GenerateResponseForJKR extends AsyncHttpResponseHandler {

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
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            spin_kit.setVisibility(View.GONE);
            Log.e("onFailure: ", statusCode + " <<====");
            MobiSuitDOWNLOADDATA(cateoryid);
        }
    }

    public class GenerateResponseForMobisuit extends AsyncHttpResponseHandler {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            response = new String(responseBody);
            spin_kit.setVisibility(View.GONE);

            if (!setData()) {
                onFailure(statusCode, headers, responseBody, null);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            spin_kit.setVisibility(View.GONE);
            // Skips the toast when the fragment is no longer attached to a context.
            if (getContext() != null)
                Toast.makeText(getContext(), "Server Down Please try later !", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean setData() {
        // An empty body returns false without parsing.
        if (!response.equalsIgnoreCase("")) {

            try {
                JSONObject json = new JSONObject(response);
                // Both lists are replaced, so entries from an earlier parse are not carried over.
                imageList = new ArrayList<>();
                thumnailDataArrayList = new ArrayList<>();
                JSONObject photoset = json.getJSONObject("photoset");

                JSONArray photo = photoset.getJSONArray("photo");


                for (int i = 0; i < photo.length(); i++) {
                    JSONObject photoObject = photo.getJSONObject(i);
                    // getString throws JSONException if an entry lacks url_o, which makes the
                    // whole parse return false and triggers the next source.
                    String urls = photoObject.getString("url_o");
                    String id = photoObject.getString("id");
                    String titles = photoObject.getString("title");

                    ThumnailData thumnailData = new ThumnailData();
                    // A new object per entry keeps each list element distinct.
                    bgData = new StatusData();
                    thumnailData.setNamebg(titles);
                    thumnailData.setImagett(urls);

                    //check_t image or _T image...
                    if (titles.contains("_T")) {
                        // The check is case-sensitive: "rose_T1" and "rose_t" go to the thumbnail
                        // list, while "rose" goes to imageList. Both thumbnail branches store the
                        // same values set just above.
                        thumnailData.setNamebg(titles);
                        thumnailData.setImagett(urls);
                        thumnailDataArrayList.add(thumnailData);
                    } else if (titles.contains("_t")) {
                        thumnailData.setNamebg(titles);
                        thumnailData.setImagett(urls);
                        thumnailDataArrayList.add(thumnailData);
                    } else {

                        bgData.setImagepath(urls);
                        bgData.setThumnail(urls);
                        // The photo id, not its title, is stored as the title of the background
                        // entry.
                        bgData.setTitlebg(id);
                        imageList.add(bgData);
                    }


                }


                // The adapter receives this fragment along with both lists, the flag and the name.
                mAdapter = new StatusAdeptor(getActivity(), imageList, thumnailDataArrayList, this, album_recyclerview, isvalue, name);

                album_recyclerview.setAdapter(mAdapter);
                return true;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog, null);
        progressBar = dialogView.findViewById(R.id.progressbar);
        dowtxt = dialogView.findViewById(R.id.dowtxt);
        select_img = dialogView.findViewById(R.id.select_img);
        apply = dialogView.findViewById(R.id.apply);
        alertDialog = builder.setView(dialogView).create();
        // Makes the dialog window background transparent, so only the inflated layout is drawn.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With back press and outside touches disabled, the dialog closes only through apply,
        // downloadclick or a failed download.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        select_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Tries the Play Store app through the market scheme first, and falls back to
                    // the web page if no activity can handle that intent.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=photography.blackgallery.android")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=photography.blackgallery.android")));
                }
            }
        });
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before downloadclick is called, so the call below forwards to
                // the activity.
                drawable = true;
                apply.setVisibility(View.GONE);
                // Preference order: the downloaded file with position, then the remembered URL
                // with drpos, then neither with drpos.
                if (file != null) {
                    downloadclick(null, file.getPath(), position);
                } else if (downloadpath != null) {
                    downloadclick(downloadpath, null, drpos);
                }else {
                    downloadclick(null,null,drpos);
                }
                Log.e(TAG, "onClick12345: " + drpos + "//" + file + "...." + downloadpath + "...." + position);
                // downloadclick already dismisses the dialog when drawable is set; this call also
                // closes it in every branch.
                alertDialog.dismiss();

            }
        });

    }
}
