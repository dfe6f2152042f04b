package com.lorlalin.out.photo.background.editor.Activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lorlalin.out.photo.background.editor.Fragments.StatusFragment;

/**
 * Status editor: the sticker editor with StatusFragment pages over bgDataArrayListstatus. Its pages
 * are never StickerFragments, so only StatusFragment calls Click here.
 */
public class StatusActivity extends StickerActivity {
    /** Shares the sticker editor's photo name: only one of the two screens is open at a time. */
    public static void SetImageName(String name) {
        StickerActivity.SetImageName(name);
    }

    @Override
    FragmentStatePagerAdapter getAdeptor() {
        return new SimpleFragmentPagerStatusAdeptor(getSupportFragmentManager());
    }

    public class SimpleFragmentPagerStatusAdeptor extends FragmentStatePagerAdapter {

        public SimpleFragmentPagerStatusAdeptor(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            Fragment fragment = new StatusFragment();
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
            return OptionActivity.bgDataArrayListstatus.get(position).getStickercatogory();
        }
    }
}
