/*
 * Shows a store screen with three sections (backgrounds, stickers and statuses), each a tab strip
 * bound to a ViewPager whose pages are fragments built from static category lists held by
 * OptionActivity. onCreate reads the requested category name from the launching intent and starts
 * a network fetch of background categories when that list is empty. init() then wires the pagers
 * and tabs, and Inits() wires the three section buttons that swap which scroll view is visible.
 * When the fetch succeeds, setData() parses the JSON into the background list and recreates the
 * activity so every pager and tab is rebuilt from the filled list. Back returns to OptionActivity
 * with its IsStoreBack flag set.
 */
package com.lorlalin.out.photo.background.editor.Activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlalin.out.photo.background.editor.Fragments.CategoryFragment;
import com.lorlalin.out.photo.background.editor.Fragments.StatusFragment;
import com.lorlalin.out.photo.background.editor.Fragments.StickerFragment;
import com.lorlalin.out.photo.background.editor.R;
import com.lorlalin.out.photo.background.editor.Utils.AdManager;
import com.lorlalin.out.photo.background.editor.Utils.FontTextView;
import com.lorlalin.out.photo.background.editor.model.BgData;
import com.lorlalin.out.photo.background.editor.model.StickerData;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the three section buttons through onClick(View); the tab strips and the back
 * button use their own anonymous listeners.
 */
public class StoreActivity extends AppCompatActivity implements View.OnClickListener {
    AdView adview_view, adview_sticker, adview_status;
    private ImageView back;
    private ViewPager viewPager, viewPager_sticker, viewPager_status;
    private SimpleFragmentPagerAdapter adapter;
    private TabLayout tabLayout, tabLayout_sticker, tabLayout_status;
    private SpinKitView spin_kit;
    private String folder;
    private int width, height;
    private ArrayList<View> mViews = new ArrayList<>();
    private SimpleFragmentPagerStickerAdeptor stickerAdeptor;
    private SimpleFragmentPagerStatusAdeptor statusAdeptor;
    private BgData bgData = new BgData();
    private String response;
    ScrollView scrollview, scrollview_sticker, scrollview_status;
    RelativeLayout rel_background, rel_status, rel_sticker;
    FontTextView txt_background, txt_Sticker, txt_status;
    /**
     * Last selected tab index per strip. onTabUnselected reads it before onTabSelected overwrites
     * it, which is how the previously highlighted label is found and turned white.
     */
    int selectPos = 0, selectPos_sticker = 0, selectPos_status = 0;
    TextView tv;
    private String TAG = "splashscreenactivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which the framework enforces by
        // throwing; the flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.storeactivity);
        // pos is only logged. catname picks the page each pager jumps to in init() and is handed
        // to every fragment as name1. Either is null when the extra is absent.
        position = getIntent().getStringExtra("pos");
        catName = getIntent().getStringExtra("catname");
        Log.d(TAG, "onCreate: " + position);
        // The request is asynchronous. init() below builds the pagers from whatever the list holds
        // right now, and setData() fills it and rebuilds the screen when the response arrives.
        if (OptionActivity.bgDataArrayList.size() == 0)
            intializeAdData();

        // Section scroll views are looked up here so onClick can toggle them later; only the
        // background one starts visible, matching the highlight Inits() applies.
        scrollview_sticker = findViewById(R.id.scrollview_sticker);
        scrollview_status = findViewById(R.id.scrollview_status);
        scrollview = findViewById(R.id.scrollview);
        scrollview.setVisibility(View.VISIBLE);
        scrollview_sticker.setVisibility(View.GONE);
        scrollview_status.setVisibility(View.GONE);
        // With an empty background list the background strip gets zero tabs, so its labelling loop
        // in init() does nothing and the pager shows no pages.
        init();
        Inits();
        LoadBannersBG();
    }

    /**
     * Finds the banner in this layout and hands it to AdManager for loading.
     */
    public void LoadBannersBG() {
        adview_view = findViewById(R.id.adView);
        new AdManager().LoadBanner(adview_view);
    }

    String position;
    String catName;

    /**
     * Wires the three section buttons to onClick and applies the starting look: ChangeTextColor()
     * puts all three in the unselected style, then the background section is tinted and given the
     * tabs drawable.
     */
    public void Inits() {
        rel_background = findViewById(R.id.rel_background);
        rel_sticker = findViewById(R.id.rel_sticker);
        rel_status = findViewById(R.id.rel_status);
        txt_status = findViewById(R.id.txt_status);
        txt_Sticker = findViewById(R.id.txt_Sticker);
        txt_background = findViewById(R.id.txt_background);
        txt_background.setTextColor(getResources().getColor(R.color.ic_tintcolor));
        txt_Sticker.setTextColor(getResources().getColor(R.color.white));
        txt_status.setTextColor(getResources().getColor(R.color.white));
        rel_background.setOnClickListener(this);
        rel_status.setOnClickListener(this);
        rel_sticker.setOnClickListener(this);
        ChangeTextColor();
        txt_background.setTextColor(getResources().getColor(R.color.ic_tintcolor));
        rel_background.setBackground(getResources().getDrawable(R.drawable.tabs));

    }

    /**
     * Builds the three pager and tab pairs. The adapters read OptionActivity's static lists on
     * every call, so a strip's tab count equals its list size at the moment setupWithViewPager
     * runs. Listeners are attached before setCurrentItem, so the jump to the requested category
     * goes through onTabUnselected and onTabSelected and moves the highlight.
     */
    private void init() {
        back = findViewById(R.id.back);
        tabLayout = findViewById(R.id.tabs);
        tabLayout_sticker = findViewById(R.id.tabs_sticker);
        tabLayout_status = findViewById(R.id.tabs_status);
        viewPager = findViewById(R.id.viepager);
        viewPager_sticker = findViewById(R.id.viepager_sticker);
        viewPager_status = findViewById(R.id.viepager_status);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        adapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager());
        stickerAdeptor = new SimpleFragmentPagerStickerAdeptor(getSupportFragmentManager());
        statusAdeptor = new SimpleFragmentPagerStatusAdeptor(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager_sticker.setAdapter(stickerAdeptor);
        viewPager_status.setAdapter(statusAdeptor);
        // setupWithViewPager creates one tab per page from getPageTitle and keeps the tab strip
        // and the pager selection in step in both directions.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout_sticker.setupWithViewPager(viewPager_sticker);
        tabLayout_status.setupWithViewPager(viewPager_status);
        // With a transparent indicator, the only sign of the selected tab is the label colour set
        // by the listeners below.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.Transparent));
        tabLayout_sticker.setSelectedTabIndicatorColor(getResources().getColor(R.color.Transparent));
        tabLayout_status.setSelectedTabIndicatorColor(getResources().getColor(R.color.Transparent));
        // Tab i is labelled from list entry i, which lines up because the tab count came from the
        // same list's size. Only tab 0 starts tinted, matching the pager's default first page.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tab = LayoutInflater.from(this).inflate(R.layout.texttab_layout, null);
            TextView textView = tab.findViewById(R.id.tabTxt);
            textView.setText("" + OptionActivity.bgDataArrayList.get(i).getCategory());
            // The same asset font is loaded again for every tab; Typeface.createFromAsset throws
            // if the asset cannot be found.
            Typeface tf = Typeface.createFromAsset(getAssets(), "Poppins-Regular.otf");
            textView.setTypeface(tf);
            textView.setAllCaps(true);
            if (i == 0)
                textView.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            tabLayout.getTabAt(i).setCustomView(tab);
        }
        // Attached to the TabLayout view itself rather than to a tab; it repeats the highlight of
        // the current tab using the same steps as onTabSelected.
        tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos = tabLayout.getSelectedTabPosition();
                TextView textView = tabLayout.getTabAt(selectPos).getCustomView().findViewById(R.id.tabTxt);
                textView.setText("" + OptionActivity.bgDataArrayList.get(selectPos).getCategory());
                textView.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the new position and tints its label; setText writes back the same
                // category name, so only the colour changes.
                selectPos = tabLayout.getSelectedTabPosition();

                TextView textView = tabLayout.getTabAt(selectPos).getCustomView().findViewById(R.id.tabTxt);
                textView.setText("" + OptionActivity.bgDataArrayList.get(selectPos).getCategory());
                textView.setTextColor(getResources().getColor(R.color.ic_tintcolor));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before the new one as selected, so
                // selectPos still names the previous tab here. Moving from tab 0 to tab 2 whitens
                // tab 0, then onTabSelected sets selectPos to 2 and tints it.
                TextView textView = tabLayout.getTabAt(selectPos).getCustomView().findViewById(R.id.tabTxt);
                textView.setText("" + OptionActivity.bgDataArrayList.get(selectPos).getCategory());
                textView.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Same labelling as the background strip, with names taken from getStickercatogory of the
        // sticker list.
        for (int i = 0; i < tabLayout_sticker.getTabCount(); i++) {
            View tab = LayoutInflater.from(this).inflate(R.layout.texttab_layout, null);
            TextView textView = tab.findViewById(R.id.tabTxt);
            textView.setText("" + OptionActivity.bgDataArrayListsticker.get(i).getStickercatogory());
            Typeface tf = Typeface.createFromAsset(getAssets(), "Poppins-Regular.otf");
            textView.setTypeface(tf);
            textView.setAllCaps(true);
            if (i == 0)
                textView.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            tabLayout_sticker.getTabAt(i).setCustomView(tab);
        }
        tabLayout_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos_sticker = tabLayout_sticker.getSelectedTabPosition();
                TextView textView = tabLayout_sticker.getTabAt(selectPos_sticker).getCustomView().findViewById(R.id.tabTxt);
                textView.setText("" + OptionActivity.bgDataArrayListsticker.get(selectPos_sticker).getStickercatogory());
                textView.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }
        });
        // Same unselect-before-select ordering as the background strip, tracked in
        // selectPos_sticker.
        tabLayout_sticker.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectPos_sticker = tabLayout_sticker.getSelectedTabPosition();

                TextView textView = tabLayout_sticker.getTabAt(selectPos_sticker).getCustomView().findViewById(R.id.tabTxt);
                textView.setText("" + OptionActivity.bgDataArrayListsticker.get(selectPos_sticker).getStickercatogory());
                textView.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tabLayout_sticker.getTabAt(selectPos_sticker).getCustomView().findViewById(R.id.tabTxt);
                textView.setText("" + OptionActivity.bgDataArrayListsticker.get(selectPos_sticker).getStickercatogory());
                textView.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Status tabs are labelled from the status list with the same getter the sticker strip
        // uses.
        for (int i = 0; i < tabLayout_status.getTabCount(); i++) {
            View tab = LayoutInflater.from(this).inflate(R.layout.texttab_layout, null);
            TextView textView = tab.findViewById(R.id.tabTxt);
            textView.setText("" + OptionActivity.bgDataArrayListstatus.get(i).getStickercatogory());
            Typeface tf = Typeface.createFromAsset(getAssets(), "Poppins-Regular.otf");
            textView.setTypeface(tf);
            textView.setAllCaps(true);
            if (i == 0)
                textView.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            tabLayout_status.getTabAt(i).setCustomView(tab);
        }
        tabLayout_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos_status = tabLayout_status.getSelectedTabPosition();
                TextView textView = tabLayout_status.getTabAt(selectPos_status).getCustomView().findViewById(R.id.tabTxt);
                textView.setText("" + OptionActivity.bgDataArrayListstatus.get(selectPos_status).getStickercatogory());
                textView.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }
        });
        // Same unselect-before-select ordering, tracked in selectPos_status.
        tabLayout_status.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectPos_status = tabLayout_status.getSelectedTabPosition();

                TextView textView = tabLayout_status.getTabAt(selectPos_status).getCustomView().findViewById(R.id.tabTxt);
                textView.setText("" + OptionActivity.bgDataArrayListstatus.get(selectPos_status).getStickercatogory());
                textView.setTextColor(getResources().getColor(R.color.ic_tintcolor));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tabLayout_status.getTabAt(selectPos_status).getCustomView().findViewById(R.id.tabTxt);
                textView.setText("" + OptionActivity.bgDataArrayListstatus.get(selectPos_status).getStickercatogory());
                textView.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Probe objects carrying only the requested category name. ArrayList.contains and indexOf
        // compare with equals, so whether a probe matches an entry depends on how BgData and
        // StickerData define equals. The sticker probe is also used for the status list.
        BgData bgProbe = new BgData();
        bgProbe.setCategory(catName);
        StickerData stickerProbe = new StickerData();
        stickerProbe.setCategory(catName);
        Log.d(TAG, "init: 424546546   " + OptionActivity.bgDataArrayList.size() + catName);
        // Logs every category name; it changes no state.
        for (int i = 0; i < OptionActivity.bgDataArrayList.size(); i++) {
            Log.d(TAG, "init: fmkv   " + OptionActivity.bgDataArrayList.get(i).getCategory());

        }
        // The size check means an empty list, as on a first launch before the fetch returns,
        // leaves the pager on page 0.
        if (OptionActivity.bgDataArrayList.size() != 0) {
            if (OptionActivity.bgDataArrayList.contains(bgProbe)) {

                int index = OptionActivity.bgDataArrayList.indexOf(bgProbe);
                // Moving the pager also moves the tab selection, which runs the listeners above:
                // tab 0 is whitened and the matched tab tinted. If no entry matches, page 0 stays
                // current.
                viewPager.setCurrentItem(index);
            }
        }
        for (int i = 0; i < OptionActivity.bgDataArrayListsticker.size(); i++) {
            Log.d(TAG, "init: fmkv   " + OptionActivity.bgDataArrayListsticker.get(i).getStickercatogory());
        }
        if (OptionActivity.bgDataArrayListsticker.size() != 0) {
            if (OptionActivity.bgDataArrayListsticker.contains(stickerProbe)) {

                int index = OptionActivity.bgDataArrayListsticker.indexOf(stickerProbe);
                viewPager_sticker.setCurrentItem(index);

            }
        }
        for (int i = 0; i < OptionActivity.bgDataArrayListstatus.size(); i++) {
            Log.d(TAG, "init: fmkv   " + OptionActivity.bgDataArrayListstatus.get(i).getStickercatogory());
        }
        if (OptionActivity.bgDataArrayListstatus.size() != 0) {
            if (OptionActivity.bgDataArrayListstatus.contains(stickerProbe)) {

                int index = OptionActivity.bgDataArrayListstatus.indexOf(stickerProbe);
                viewPager_status.setCurrentItem(index);

            }
        }

    }

    public void Click(String category, String id, int pos) {
        new BgchangerActivity().setbgImage(category, id, pos);
    }

    /**
     * Fetches the background categories. setTimeout takes milliseconds, so the request gets
     * 10000 ms.
     */
    public void intializeAdData() {

        // A new client is built per call, and the handler runs setData() once the body arrives.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(10000);
        client.get("https://store.example/CountryPlace.json?dl=1", new GenerateResponse());

    }

    /**
     * Receives the category JSON. onSuccess stores the body in the activity's response field
     * before calling setData(), which reads that field instead of taking a parameter.
     */
    public class GenerateResponse extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

            // new String(byte[]) decodes with the platform default charset.
            response = new String(responseBody);
            Log.d(TAG, "onSuccess: " + response);
            setData();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            // A failure is only logged. The background list stays empty, so the pager keeps no
            // pages, and the next onCreate with the list still empty fetches again.
            Log.e("onFailure: ", statusCode + " <<====");
        }
    }

    /**
     * Parses a body shaped as an object with a category array whose entries carry albumId and
     * catName strings, appending one BgData per entry to the shared list. The size guard skips
     * parsing when the list already has entries, so a late second response adds no duplicates. A
     * missing key or malformed JSON throws JSONException: entries parsed before it stay in the
     * list and recreate() is not reached.
     */
    private void setData() {
        // An empty body leaves the lists and the screen as they are.
        if (!response.equalsIgnoreCase("")) {
            try {
                if (OptionActivity.bgDataArrayList != null && OptionActivity.bgDataArrayList.size() <= 0) {
                    JSONObject mainObject = new JSONObject(response);
                    JSONArray categoryArray = mainObject.getJSONArray("category");
                    for (int i = 0; i < categoryArray.length(); i++) {
                        JSONObject categoryObject = categoryArray.getJSONObject(i);

                        String albumId = categoryObject.getString("albumId");
                        String cat_name = categoryObject.getString("catName");
                        // A fresh BgData per entry is needed; reusing the field's earlier object
                        // would put the same instance into the list repeatedly.
                        bgData = new BgData();
                        bgData.setAlbumid(albumId);
                        bgData.setCategory(cat_name);
                        OptionActivity.bgDataArrayList.add(bgData);
                    }
                    // the tabs rebuilt on notify have no custom view for the listener; recreate builds them all
                    tabLayout.clearOnTabSelectedListeners();
                    adapter.notifyDataSetChanged();
                    // recreate() reruns onCreate. The list is now non-empty, so no second fetch
                    // starts, and init() builds one tab per category with labels and the catName
                    // jump.
                    recreate();
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The static flag is set before OptionActivity starts, so it is already true when that
        // activity is created; finish() drops this screen instead of leaving it under the new one.
        OptionActivity.IsStoreBack = true;
        startActivity(new Intent(getApplicationContext(), OptionActivity.class));
        finish();
    }

    /**
     * Background pager: page i is a new CategoryFragment whose arguments are the album id and name
     * of list entry i, plus the catName extra as name1. Count and titles are read live from
     * OptionActivity.bgDataArrayList, so the pager reflects changes to that list only after
     * notifyDataSetChanged.
     */
    public class SimpleFragmentPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the most recently created page; each getItem call overwrites it.
         */
        Fragment fragment = null;

        public SimpleFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            fragment = new CategoryFragment();
            bundle.putString("id", OptionActivity.bgDataArrayList.get(position).getAlbumid());
            bundle.putString("name", OptionActivity.bgDataArrayList.get(position).getCategory());
            bundle.putString("name1", catName);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return OptionActivity.bgDataArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return OptionActivity.bgDataArrayList.get(position).getCategory();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces pages to be recreated on notifyDataSetChanged
            return POSITION_NONE;
        }
    }

    /**
     * Sticker pager: same pattern with StickerFragment and the sticker list, passing getStickerid
     * as id. The visible tab label comes from the custom view init() attaches, read with
     * getStickercatogory, while getPageTitle here reads getCategory.
     */
    public class SimpleFragmentPagerStickerAdeptor extends FragmentStatePagerAdapter {
        Fragment fragment = null;

        public SimpleFragmentPagerStickerAdeptor(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            fragment = new StickerFragment();
            bundle.putString("id", OptionActivity.bgDataArrayListsticker.get(position).getStickerid());
            bundle.putString("name", OptionActivity.bgDataArrayListsticker.get(position).getStickercatogory());
            bundle.putString("name1", catName);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return OptionActivity.bgDataArrayListsticker.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return OptionActivity.bgDataArrayListsticker.get(position).getCategory();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces pages to be recreated on notifyDataSetChanged
            return POSITION_NONE;
        }
    }

    /**
     * Status pager: same pattern with StatusFragment and the status list, whose entries use the
     * same getters as sticker entries.
     */
    public class SimpleFragmentPagerStatusAdeptor extends FragmentStatePagerAdapter {
        Fragment fragment = null;

        public SimpleFragmentPagerStatusAdeptor(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            fragment = new StatusFragment();
            bundle.putString("id", OptionActivity.bgDataArrayListstatus.get(position).getStickerid());
            bundle.putString("name", OptionActivity.bgDataArrayListstatus.get(position).getStickercatogory());
            bundle.putString("name1", catName);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return OptionActivity.bgDataArrayListstatus.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return OptionActivity.bgDataArrayListstatus.get(position).getCategory();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces pages to be recreated on notifyDataSetChanged
            return POSITION_NONE;
        }
    }

    @Override
    public void onClick(View v) {
        // Each case first resets all three buttons with ChangeTextColor(), then highlights the
        // tapped one and shows only its scroll view, so exactly one section is visible after any
        // tap. Other view ids match no case and change nothing.
        switch (v.getId()) {
            case R.id.rel_background:
                ChangeTextColor();
                txt_background.setTextColor(getResources().getColor(R.color.ic_tintcolor));
                rel_background.setBackground(getResources().getDrawable(R.drawable.tabs));
                scrollview_sticker.setVisibility(View.GONE);
                scrollview_status.setVisibility(View.GONE);
                scrollview.setVisibility(View.VISIBLE);
                break;
            case R.id.rel_sticker:
                ChangeTextColor();
                txt_Sticker.setTextColor(getResources().getColor(R.color.ic_tintcolor));
                rel_sticker.setBackground(getResources().getDrawable(R.drawable.tabs));
                scrollview.setVisibility(View.GONE);
                scrollview_status.setVisibility(View.GONE);
                scrollview_sticker.setVisibility(View.VISIBLE);
                break;
            case R.id.rel_status:
                ChangeTextColor();
                txt_status.setTextColor(getResources().getColor(R.color.ic_tintcolor));
                rel_status.setBackground(getResources().getDrawable(R.drawable.tabs));
                scrollview.setVisibility(View.GONE);
                scrollview_sticker.setVisibility(View.GONE);
                scrollview_status.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Puts all three section buttons in the unselected look, with white text and the tabs_white
     * background; callers then restyle the one that should appear selected.
     */
    public void ChangeTextColor() {
        txt_background.setTextColor(getResources().getColor(R.color.white));
        txt_Sticker.setTextColor(getResources().getColor(R.color.white));
        txt_status.setTextColor(getResources().getColor(R.color.white));
        rel_background.setBackground(getResources().getDrawable(R.drawable.tabs_white));
        rel_sticker.setBackground(getResources().getDrawable(R.drawable.tabs_white));
        rel_status.setBackground(getResources().getDrawable(R.drawable.tabs_white));
    }
}
