/*
 * Supplies a ViewPager with one centered black TextView per string in the list, using the view
 * itself as the page key. getItemPosition maps a page back to its index by its text, so after the
 * list changes and notifyDataSetChanged is called, pages whose text is gone are dropped and
 * rebuilt.
 */
package com.torderix.metro.uikit.Indicator;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {
    private List<String> mDataList;

    public ExamplePagerAdapter(List<String> list) {
        mDataList = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages rather than failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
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
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        TextView textView = (TextView) object;
        String title = textView.getText().toString();
        // With duplicate titles indexOf gives the first match, so two pages can report the same
        // position.
        int position = mDataList.indexOf(title);
        if (position >= 0) {
            return position;
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }
}
