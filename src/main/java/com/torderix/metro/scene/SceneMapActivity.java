/*
 * Opens the scene map for one station: it copies the station's coordinates and marker icon from
 * the intent into each of three map pages (bus, bike, car park), shows them in a pager switched
 * only by the tab strip, and opens the requested tab.
 */
package com.torderix.metro.scene;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.torderix.metro.base.BaseActivity;
import com.torderix.metro.scene.customview.CustomViewPager;
import com.torderix.metro.scene.fragments.bicyclefragment.BicycleFragment;
import com.torderix.metro.scene.fragments.busfragment.BusFragment;
import com.torderix.metro.scene.fragments.parkfragment.ParkFragment;

import butterknife.BindView;

/**
 * Scene map of a metro station: nearby bus stops, bike stations and car parks, one tab each. The
 * station comes as the extras hp_stationlatitude / hp_stationlongitude (doubles) and the marker
 * icon as hp_key_scene_mark_icon; the page opens on the tab given as "tab" (0 bus, 1 bike, 2 park).
 */
public class SceneMapActivity extends BaseActivity {

    /**
     * These keys name both the intent extras and each page's arguments.
     */
    public static final String EXTRA_LATITUDE = "hp_stationlatitude";
    public static final String EXTRA_LONGITUDE = "hp_stationlongitude";
    public static final String EXTRA_MARK_ICON = "hp_key_scene_mark_icon";
    public static final String EXTRA_TAB = "tab";

    @BindView(R.id.hp_iv_back)
    ImageView mIvBack;
    @BindView(R.id.hp_stl_viewpagertab)
    SmartTabLayout mSTLViewPageTab;
    @BindView(R.id.hp_custom_viewpager)
    CustomViewPager mCustomViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.scene_activity_map;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.scene_page_title);
    }

    /**
     * BaseActivity has set the layout and bound the views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIvBack.setOnClickListener(v -> finish());

        final Bundle args = new Bundle();
        // A missing coordinate reads as 0.0; both zero is what
        // AbstractScenePresenter.setDefaultLatLng takes as no station.
        args.putDouble(EXTRA_LATITUDE, getIntent().getDoubleExtra(EXTRA_LATITUDE, 0.0));
        args.putDouble(EXTRA_LONGITUDE, getIntent().getDoubleExtra(EXTRA_LONGITUDE, 0.0));
        args.putString(EXTRA_MARK_ICON, getIntent().getStringExtra(EXTRA_MARK_ICON));
        final Fragment[] pages = {new BusFragment(), new BicycleFragment(), new ParkFragment()};
        final String[] titles = getResources().getStringArray(R.array.scene_tab_titles);
        for (Fragment page : pages) {
            // Each page gets its own copy, so one page changing its arguments leaves the others
            // untouched.
            page.setArguments(new Bundle(args));
        }
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild a map.
        mCustomViewPager.setOffscreenPageLimit(pages.length - 1);
        // With this behaviour only the shown page reaches resumed; the others stay started.
        mCustomViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A shorter title array leaves the extra tabs blank instead of failing.
                return position < titles.length ? titles[position] : "";
            }
        });
        // The tab strip reads the adapter's titles, so it is attached after the adapter is set.
        mSTLViewPageTab.setViewPager(mCustomViewPager);
        int tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        // Only 1 and 2 switch pages; 0 or anything out of range stays on the bus page, and
        // CustomViewPager switches without animation.
        if (tab > 0 && tab < pages.length) {
            mCustomViewPager.setCurrentItem(tab);
        }
    }
}
