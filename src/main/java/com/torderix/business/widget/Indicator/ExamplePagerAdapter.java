/*
 * Hosts one centered black TextView per string as a ViewPager page, using the string list for page
 * count, page text and page title. Each page's view is itself the page key, so isViewFromObject
 * compares by identity. On a data change, getItemPosition finds a page again by its displayed
 * text.
 */
package com.torderix.business.widget.Indicator;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {
    /**
     * Keeps the caller's list itself, so edits to it show up after notifyDataSetChanged; a null
     * list means zero pages.
     */
    private List<String> mDataList;

    public ExamplePagerAdapter(List<String> datas) {
        mDataList = datas;
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView textView = new TextView(container.getContext());
        textView.setText(mDataList.get(position));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(24);
        container.addView(textView);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the TextView returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The page is found again by its text: if the string moved, its new index is returned; if
        // it is gone, POSITION_NONE makes the pager destroy the page. With duplicate strings,
        // indexOf gives the first match.
        String text = ((TextView) object).getText().toString();
        int index = mDataList.indexOf(text);
        if (index >= 0) {
            return index;
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
