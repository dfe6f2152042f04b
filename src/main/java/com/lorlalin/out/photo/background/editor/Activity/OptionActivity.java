/*
 * Works as the app's home menu: each tile either opens an image picker and sends the chosen image
 * into an editing screen, opens a store page, or opens the background store. The chosen flow is
 * kept in the static IsOpen between the picker launch and onActivityResult. In flow 1 the decoded
 * bitmap goes straight to Eraserscreen. In flows 2 and 3 the image passes through UCrop, the crop
 * is copied into Constant.SAVED_IMG_PATH, and StickerActivity or StatusActivity opens. On creation
 * it also requests storage and camera permissions, schedules a one-time hourly notification alarm,
 * and fills three static category lists from remote JSON when they are empty.
 */
package com.lorlalin.out.photo.background.editor.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.Utils.AdManager;
import com.lorlalin.out.photo.background.editor.Utils.Constant;
import com.lorlalin.out.photo.background.editor.Utils.FileUtils;
import com.lorlalin.out.photo.background.editor.Utils.FontTextView;
import com.lorlalin.out.photo.background.editor.Utils.LoginPreferenceManager;
import com.lorlalin.out.photo.background.editor.Utils.SendNotification;
import com.lorlalin.out.photo.background.editor.Utils.Utils;
import com.lorlalin.out.photo.background.editor.model.BgData;
import com.lorlalin.out.photo.background.editor.model.StatusData;
import com.lorlalin.out.photo.background.editor.model.StickerData;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.yalantis.ucrop.UCrop;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class OptionActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that tell onActivityResult which picker returned; UCrop.REQUEST_CROP is the
     * third code it handles.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA= 9062;
    private static final int SELECT_PICTURE_FROM_GALLERY=9072;
    ImageView iv_cutout;
    ImageView iv_sticker;
    ImageView iv_status;
    ImageView iv_rate;
    ImageView iv_galleryads;
    ImageView iv_mywork;
    /**
     * Screen size in pixels, set by Init and passed to Constant.getBitmapFromUri as the target
     * size when a picked image is decoded.
     */
    public int width;
    public int height;
    RelativeLayout rel_downloadbg,rel_gallerymoment;;
    private BgData bgData;
    /**
     * Static, so the downloaded categories outlive this activity. onCreate starts a download only
     * when the matching list is empty, and each parse method declines to add to a non-empty list,
     * so entries are not added twice across launches.
     */
    public static  ArrayList<BgData> bgDataArrayList = new ArrayList<>();
    public static ArrayList<StickerData> bgDataArrayListsticker = new ArrayList<>();
    public static ArrayList<StatusData> bgDataArrayListstatus = new ArrayList<>();
    private StickerData stickerData;
    /**
     * Raw response bodies, stored by the handlers so the matching parse method can read them.
     */
    private String response,responseSticker,responseStatus;
    private StatusData statusData;
    private String TAG = "splashscreenactivity";
    /**
     * Sent to StoreActivity as extras. This class never reassigns them, because the parse methods
     * declare their own local catName.
     */
    int pos = 0;
    String catName = "";
       /**
        * Current flow: 1 is cutout through Eraserscreen, 2 is sticker, 3 is status. It is set
        * before Galleryview because onActivityResult and copyFileToDownloads branch on it after
        * the picker returns.
        */
       public static  int IsOpen=0;
    private Uri selectedImageUri;
    File selectedFile;
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    /**
     * Read and cleared by ShowInterstialBacktoStore. This class never sets it to true.
     */
    public static boolean IsStoreBack=false;
    /**
     * File name the crop will be copied to. startCropActivity picks it and copyFileToDownloads
     * reads it. imgFile links Cameraview to the camera branch of onActivityResult in the same way.
     */
    String mImagename;
    File imgFile;
    AdView adView;
    Bitmap m_bitmap1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.optionactivity);
        // Called for its side effects: it requests any missing permissions, or runs Init early if
        // both are already granted. Its result is not used here.
        isStoragePermissionGranted();
        SetAlaramManager();
        // An Isopengallery=true extra jumps straight into the cutout picker, but only when both
        // permissions are already held.
        if (getIntent().getBooleanExtra("Isopengallery",false)){
            if (isStoragePermissionGranted()){
                IsOpen =1;
                Galleryview();
            }
        }
        if (bgDataArrayListsticker.size()==0){
            intializeAdDatasticker();
        }
        if (bgDataArrayList.size()==0){
            intializeAdData();
        }
        if (bgDataArrayListstatus.size()==0){
            intializeAdDataStatus();
        }
        // Runs whatever the permission state, so Init can run twice in one onCreate. Both ad
        // methods clear their flag on the first pass, so an interstitial is not shown a second
        // time.
        Init();
        LoadBanners();
    }

    public void Init() {
        rel_gallerymoment=findViewById(R.id.rel_banners);
        rel_downloadbg=findViewById(R.id.rel_downloadbg);
        iv_cutout=findViewById(R.id.iv_cutout);
        iv_sticker=findViewById(R.id.iv_sticker);
        iv_status=findViewById(R.id.iv_status);
        iv_rate=findViewById(R.id.iv_rate);
        iv_galleryads=findViewById(R.id.iv_galleryads);
        iv_mywork=findViewById(R.id.iv_mywork);
        iv_cutout.setOnClickListener(this);
        iv_sticker.setOnClickListener(this);
        iv_status.setOnClickListener(this);
        iv_rate.setOnClickListener(this);
        iv_galleryads.setOnClickListener(this);
        rel_downloadbg.setOnClickListener(this);
        rel_gallerymoment.setOnClickListener(this);
        iv_mywork.setOnClickListener(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        ShowInterstials();
        ShowInterstialBacktoStore();

    }
    /**
     * Acts at most once each time splashscreenactivity.AdsFlag is raised: the flag is cleared
     * whether or not the draw picked this launch. Only a hit asks the shared AdManager to load a
     * new ad after the show attempt.
     */
    public void ShowInterstials(){
       if(splashscreenactivity.AdsFlag){
            int max = 3;
            // show the interstitial on roughly one launch in three
            int check = new Random().nextInt(max);
            if (check==1){
                 AdManager adManager = AdManager.getInstance();
                 InterstitialAd interstitialAd = adManager.getAd();
                    if (interstitialAd!=null&&interstitialAd.isLoaded()) {
                        interstitialAd.show();

                    }
                    adManager.createAd(getApplicationContext());
                }
            splashscreenactivity.AdsFlag=false;
      }

    }
    /**
     * Shows the preloaded interstitial once after IsStoreBack is raised, clears the flag, and then
     * asks the shared AdManager to load the next ad, even if nothing was shown.
     */
    public void ShowInterstialBacktoStore(){
        if(IsStoreBack){
            AdManager adManager = AdManager.getInstance();
            InterstitialAd interstitialAd = adManager.getAd();
            if (interstitialAd!=null&&interstitialAd.isLoaded()) {
                interstitialAd.show();

            }
            IsStoreBack=false;
            adManager.createAd(getApplicationContext());
        }

    }
    /**
     * Loads a banner into the layout's adView through a new AdManager instance rather than the
     * shared one used for interstitials.
     */
    public void LoadBanners() {
        adView = findViewById(R.id.adView);
        AdManager adManager = new AdManager();
        adManager.LoadBanner(adView);
    }


    @Override
    public void onClick(View v) {
        // The three image tiles differ only in the flow number they set. That number decides,
        // after the picker returns, whether the image goes to the eraser or through the crop step.
        switch (v.getId()){
            case R.id.iv_cutout:
                IsOpen=1;
                Galleryview();
                break;
            case R.id.iv_sticker:
                IsOpen=2;
                Galleryview();
                break;
            case R.id.iv_status:
                IsOpen=3;
                Galleryview();
                break;
            case R.id.iv_rate:
                RateUs();
                break;
            case R.id.rel_downloadbg:
                // Any exception from starting the store is swallowed, so the tap then does
                // nothing.
                try {
                    OpenDownloadStore();
                }catch (Exception e){

                }


                break;
            case R.id.rel_banners:
                GalleryMoments();
                break;
            case R.id.iv_galleryads:
                GalleryAds();
                break;
            case R.id.iv_mywork:
                // Mywork_Activity replaces this screen instead of stacking on it.
                Intent intent =new Intent(getApplicationContext(),Mywork_Activity.class);
                startActivity(intent);
                finish();
                break;


        }
    }

    /**
     * Starts the store with request code 101. onActivityResult here branches only on the picker,
     * camera and crop codes, so a 101 result passes through without any action.
     */
    public void OpenDownloadStore() {
        Intent intent = new Intent(this, StoreActivity.class);
        intent.putExtra("pos", pos);
        Log.d(TAG, "ChangeActivity: " + catName);
        intent.putExtra("catname", catName);
        ActivityOptions options = ActivityOptions.makeCustomAnimation(this, R.anim.slide_in_top, R.anim.slide_in_bottom);
        startActivityForResult(intent, 101, options.toBundle());
    }
    /**
     * The three loaders work the same way: an async GET whose handler stores the body and calls
     * the matching parse method. The requests run independently, so the lists can fill in any
     * order.
     */
    public void intializeAdData()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so 10000 gives ten seconds. Slower responses land in
        // onFailure, which only logs, and the list stays empty until the next onCreate retries.
        client.setTimeout(10000);
        client.get("https://www.dropbox.com/s/placeholder/CountryPlace.json?dl=1", new GenerateResponse());
    }
    public void intializeAdDatasticker()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.get("https://www.dropbox.com/s/placeholder/stickers.json?dl=1", new GenerateResponseSticker());
    }
    public void intializeAdDataStatus()
    {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.get("https://www.dropbox.com/s/placeholder/status.json?dl=1", new GenerateResponseStatus());
    }
    public class GenerateResponse extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // new String(byte[]) decodes the body with the platform default charset.
            response = new String(responseBody);
            Log.d(TAG, "onSuccess: " + response);
            setData();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // Only the status code is logged. The list stays empty, and the next onCreate tries
            // again.
            Log.e("onFailure: ", statusCode + " <<====");
        }

    }

    public class GenerateResponseSticker extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            responseSticker = new String(responseBody);
            Log.d(TAG, "onSuccess: " + responseSticker);
            setDataSticker();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("onFailure: ", statusCode + " <<====");
        }

    }
    public class GenerateResponseStatus extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            responseStatus = new String(responseBody);
            Log.d(TAG, "onSuccess: " + responseStatus);
            setDataStatus();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            Log.e("onFailure: ", statusCode + " <<====");
        }

    }
    /**
     * Expects a root object whose "category" array holds objects with "albumId" and "catName". For
     * example, {"category":[{"albumId":"a1","catName":"Nature"}]} adds one BgData with album a1
     * and category Nature.
     */
    private void setData() {

        if (response.equalsIgnoreCase("")) {
            return;
        }
        try {
            // If another response has already filled the shared list, this one is dropped, so two
            // overlapping downloads do not double the entries.
            if (bgDataArrayList == null || bgDataArrayList.size() > 0) {
                return;
            }
            JSONObject rootObject = new JSONObject(response);
            JSONArray jsonArray = rootObject.getJSONArray("category");
            for (int x = 0; x < jsonArray.length(); x++) {
                String albumId = "";
                String catName = "";
                JSONObject object = jsonArray.getJSONObject(x);
                albumId = object.getString("albumId");
                catName = object.getString("catName");
                bgData = new BgData();
                bgData.setAlbumid(albumId);
                bgData.setCategory(catName);
                bgDataArrayList.add(bgData);
           }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDataSticker() {

        if (responseSticker.equalsIgnoreCase("")) {
            return;
        }
        try {
            if (bgDataArrayListsticker == null || bgDataArrayListsticker.size() > 0) {
                return;
            }
            // Unlike setData, this assigns a fresh list to the static field before filling it.
            bgDataArrayListsticker = new ArrayList<>();
            JSONObject rootObject = new JSONObject(responseSticker);
            JSONArray jsonArray = rootObject.getJSONArray("category");
            for (int x = 0; x < jsonArray.length(); x++) {
                String albumId = "";
                String catName = "";
                JSONObject object = jsonArray.getJSONObject(x);
                albumId = object.getString("albumId");
                catName = object.getString("catName");
                stickerData = new StickerData();
                stickerData.setStickerid(albumId);
                stickerData.setStickercatogory(catName);
                bgDataArrayListsticker.add(stickerData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same JSON shape as the sticker feed. StatusData is filled through the same sticker-named
     * setters.
     */
    private void setDataStatus() {

        if (responseStatus.equalsIgnoreCase("")) {
            return;
        }
        try {
            if (bgDataArrayListstatus == null || bgDataArrayListstatus.size() > 0) {
                return;
            }
            bgDataArrayListstatus = new ArrayList<>();
            JSONObject rootObject = new JSONObject(responseStatus);
            JSONArray jsonArray = rootObject.getJSONArray("category");
            for (int x = 0; x < jsonArray.length(); x++) {
                String albumId = "";
                String catName = "";
                JSONObject object = jsonArray.getJSONObject(x);
                albumId = object.getString("albumId");
                catName = object.getString("catName");
                statusData = new StatusData();
                statusData.setStickerid(albumId);
                statusData.setStickercatogory(catName);
                bgDataArrayListstatus.add(statusData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera writes to temp.jpg at the external storage root through a FileProvider URI with
     * the authority package name + ".provider". The camera branch of onActivityResult rebuilds the
     * same URI from imgFile.
     */
    public void Cameraview() {
        if (isStoragePermissionGranted()) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                String root = Environment.getExternalStorageDirectory().toString();
               imgFile = new File(root, "temp.jpg");
                Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),  getApplicationContext().getPackageName() + ".provider", imgFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);


        }

    }

    public void Galleryview() {
        Intent intent = new Intent();
        intent.setType("image/*");

        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(Intent.createChooser(intent, "Select Picture"), SELECT_PICTURE_FROM_GALLERY);

    }

    public void RateUs() {
        Uri uri;
        final String  my_package_name=getPackageName();
        try
        {
            uri = Uri.parse("market://details?id=" + my_package_name);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);

        } catch (ActivityNotFoundException e)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + my_package_name));
            startActivity(intent);

        }
    }
    /**
     * Same market-then-web fallback as RateUs, but for a fixed package id instead of this app's.
     */
    public void GalleryMoments() {
        Uri uri;
        final String  my_package_name="photography.blackgallery.android";
        try
        {
            uri = Uri.parse("market://details?id=" + my_package_name);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);

        } catch (ActivityNotFoundException e)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + my_package_name));
            startActivity(intent);

        }

    }
    public void GalleryAds() {
        Uri uri;
        final String  my_package_name="photography.blackgallery.android";
        try
        {
            uri = Uri.parse("market://details?id=" + my_package_name);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);

        } catch (ActivityNotFoundException e)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + my_package_name));
            startActivity(intent);

        }

    }

    /**
     * On API 23 and above it returns true only when both storage write and camera are granted.
     * Below 23, permissions are granted at install, so it returns true. Each true path also runs
     * Init. On false, a request is started and its answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PERMISSION_GRANTED && (ActivityCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CAMERA) == PERMISSION_GRANTED)) {
                Init();
                return true;
            } else {
                Get_CameraAndStorage_Permission();
                return false;
            }
        } else {

            Init();
            return true;
        }
    }

    /**
     * Net effect: when any of the two permissions is missing, every missing one is requested
     * together under request code 1. Both branches below make the same request, and
     * permissionsStrings only picks the branch.
     */
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsList = new ArrayList<String>();
        List<String> permissionsStrings = new ArrayList<String>();

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsStrings.add("Read Storage");
        }

        if (!addPermission(permissionsList, Manifest.permission.CAMERA)) {
            permissionsStrings.add("Camera");
        }

        if (permissionsList.size() > 0) {
            if (permissionsStrings.size() > 0) {
                // The loop body runs once.
                for (int i = 0; i < 1; i++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 1);
                }
                return;
            }
            return;
        }

    }

    /**
     * Adds the permission to the list when it is not granted. Returns false only when it is
     * missing and no rationale should be shown, which is the case on the first request or after
     * "don't ask again". Granted permissions and API levels below 23 return true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PERMISSION_GRANTED) {
                permissionsList.add(permission);
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode", String.valueOf(grantResults));
        if (permissions.length >= 1) {
            if (grantResults[0] == PERMISSION_GRANTED) {
                Init();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed result falls through with no action, leaving the user on this
        // screen.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == SELECT_PICTURE_FROM_GALLERY) {

                // selectedImageUri is kept only for a non-null URI. The cutout branch reads
                // data.getData() directly.
                if (data.getData() != null) {
                    selectedImageUri = data.getData();
                    }
                if (IsOpen==1){
                    try {
                        Eraserscreen.setFaceBitmap(Constant.getBitmapFromUri(OptionActivity.this,data.getData(),width,height));
                        // The eraser starts first and the full-screen ad second, so the ad sits on
                        // top and the eraser appears when it closes.
                        if (FullScreenNativeActivity.nativeAppInstallAd!=null){
                            Intent eraserIntent = new Intent(OptionActivity.this,Eraserscreen.class);
                            startActivity(eraserIntent);
                            Intent intent = new Intent(OptionActivity.this,FullScreenNativeActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        else {
                            Intent eraserIntent = new Intent(OptionActivity.this,Eraserscreen.class);
                            startActivity(eraserIntent);
                            finish();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {
                    try {
                        selectedFile = FileUtils.getFile(this,selectedImageUri);
                        startCropActivity(Uri.fromFile(selectedFile));

                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(this, "Could not open the image", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            if (requestCode == SELECT_PICTURE_FROM_CAMERA) {

                try {
                    // Uses imgFile, which Cameraview set on this instance. Unlike the gallery
                    // cutout path, this branch leaves this screen open under the eraser.
                    Uri photoURI = FileProvider.getUriForFile(getApplicationContext(),  getApplicationContext().getPackageName() + ".provider", imgFile);
                        Eraserscreen.setFaceBitmap(Constant.getBitmapFromUri(OptionActivity.this,photoURI,width,height));
                        Intent eraserIntent = new Intent(OptionActivity.this,Eraserscreen.class);
                        startActivity(eraserIntent);


                }catch (Exception e){
                    e.printStackTrace();
                }

            } else if (requestCode == UCrop.REQUEST_CROP) {
                // The crop result comes back here because UCrop.start was called on this activity.
                handleCropResult(data);
            }

        }
    }

    /**
     * Starts UCrop on the picked image, writing the crop into the cache directory.
     *
     * @param uri - uri of the picked image
     */
    private void startCropActivity(@NonNull Uri uri) {
        // Creates the save directory now so the later copy has a target folder.
        File Chache_dir = new File(Constant.SAVED_IMG_PATH);
        if (!Chache_dir.exists()) {
            Chache_dir.mkdirs();
        }
        // The name is built from the current time in milliseconds, so a clock value of 123456
        // gives "image123456.png". Each crop then gets its own saved file.
        mImagename = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".png";
        // UCrop always writes to the same SampleCropImage.png in the cache directory, overwriting
        // the previous crop. The lasting copy is made later under mImagename.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile( new File (getCacheDir(), destinationFileName)));
        uCrop.start(this);
    }
    /**
     * Saves the cropped image returned by UCrop.
     *
     * @param result - cropped image uri
     */
    private void handleCropResult(@NonNull Intent result) {
        // UCrop.getOutput returns null when the result carries no output URI, and then nothing is
        // saved or opened.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            saveCroppedImage(resultUri);
        }
    }
    private void saveCroppedImage(Uri croppedFileUri) {
        if (croppedFileUri != null && croppedFileUri.getScheme().equals("file")) {
            try {
                copyFileToDownloads(croppedFileUri);

            }catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this, "Could not save the image", Toast.LENGTH_SHORT).show();
            }


        }
    }

    private void copyFileToDownloads(Uri croppedFileUri) throws Exception {
        // Any earlier file with the same name is deleted before the cached crop is copied across
        // through file channels.
        File outputFile = new File(Constant.SAVED_IMG_PATH, mImagename);
        if (outputFile.exists()) {
            outputFile.delete();
        }


        try (FileInputStream inStream = new FileInputStream(new File(croppedFileUri.getPath()));
             FileOutputStream outStream = new FileOutputStream(outputFile)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        // Asks the media scanner to index the files so the new image appears in gallery apps. API
        // 19 and above use a scan request for the storage root, and older versions use the
        // media-mounted broadcast. The file itself is then scanned either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.parse(("file://" + Environment.getExternalStorageDirectory())));
            sendBroadcast(mediaScanIntent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputFile.getAbsolutePath()))));
        // Flows 2 and 3 pass the saved name both through a static setter and as the "img" extra,
        // with a fixed position of 0 and category "India". This screen then finishes.
        if (IsOpen==2){
            StickerActivity.SetImageName(mImagename);
            Intent intent = new Intent(this, StickerActivity.class);
            intent.putExtra("pos", 0);
            intent.putExtra("img", mImagename);
            Log.d(TAG, "ChangeActivity: " + "India");
            intent.putExtra("catname", "India");
            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_top, R.anim.slide_in_bottom);
            startActivityForResult(intent, 101, options.toBundle());
            finish();
        }
        if (IsOpen==3){
            StatusActivity.SetImageName(mImagename);
            Intent intent = new Intent(this, StatusActivity.class);
            intent.putExtra("pos", 0);
            intent.putExtra("img", mImagename);
            Log.d(TAG, "ChangeActivity: " + "India");
            intent.putExtra("catname", "India");
            ActivityOptions options = ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.slide_in_top, R.anim.slide_in_bottom);
            startActivityForResult(intent, 101, options.toBundle());
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        DialogExit();
    }
    /**
     * The back key opens this rate dialog instead of leaving. "No" only closes it, "No thanks"
     * ends the process, and "Rate now" opens the store page.
     */
    public void DialogExit() {
        final Dialog dialog = new Dialog(this, R.style.GdxTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        // An alpha of 70 out of 255 gives the black backdrop about 27% opacity.
        colorDrawable.setAlpha(70);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.dialog_rateuspopup);
        dialog.setCancelable(true);
        FontTextView tv_description = dialog.findViewById(R.id.txtdialogs);
        tv_description.setText("If you enjoy using this app,would you mind taking moment to tare it ? it won't take more than a minute.Thank you for your support!");
        RelativeLayout relno = dialog.findViewById(R.id.relno);
        RelativeLayout rel_nothanks = dialog.findViewById(R.id.rel_nothanks);
        RelativeLayout relratenow = dialog.findViewById(R.id.relratenow);
        relno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rel_nothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                System.exit(0);
                finish();
            }
        });
        relratenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RateUs();
            }
        });
        dialog.show();
    }


    /**
     * Time of day captured by GetCurrentimeDetail and used by SetAlaramManager for the alarm's
     * first trigger.
     */
    int hour = 0, minute = 0, seocnd = 0;

    public void SetAlaramManager() {
        GetCurrentimeDetail();
        System.out.println("=>>>" + hour + ":" + minute + ":" + seocnd);
        boolean isSet = LoginPreferenceManager.GetbooleanData(getApplicationContext(), Utils.ISalaramSet, false);
        // A stored preference flag makes the alarm be scheduled once. Later launches skip this
        // block while the flag stays true.
        if (!isSet) {

            Intent alarmIntent = new Intent(this, SendNotification.class);
            Calendar calendar = Calendar.getInstance();
            // Hour, minute and second are copied from the moment captured a few statements
            // earlier, and milliseconds stay as they are. The first trigger is therefore at or
            // just before now, and AlarmManager fires a past trigger time right away.
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, seocnd);
            // Request code 0 with FLAG_UPDATE_CURRENT: a later call with the same intent reuses
            // this PendingIntent and updates its extras rather than creating a second one.
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The SendNotification service is started every hour. Since API 19, repeating alarms
            // are inexact and may drift.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);
            LoginPreferenceManager.SavebooleanData(getApplicationContext(), Utils.ISalaramSet, true);
        }
    }

    /**
     * Reads the current hour (0 to 23), minute and second into the fields used for the alarm's
     * start time.
     */
    public void GetCurrentimeDetail() {
        Calendar calander = Calendar.getInstance();
        calander.setTime(new Date());
        hour = calander.get(Calendar.HOUR_OF_DAY);
        minute = calander.get(Calendar.MINUTE);
        seocnd = calander.get(Calendar.SECOND);
    }

}
