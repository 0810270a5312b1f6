/*
 * Flow layout for search-history words: setData rebuilds one styled TextView tag per word plus a
 * trailing expand tag. Measure and layout both run the same layoutTags pass, so the measured
 * height matches where the tags are placed. The line limit is the collapsed or the expanded
 * maximum; tapping the expand tag switches to expanded and re-lays out, and setData switches back
 * to collapsed.
 */
package com.torderix.business.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history words as tags that wrap onto lines: at most the default number of lines
 * while collapsed, the expand number once expanded (a last "展开" tag opens it when words are
 * hidden). A tap on a word tells the listener its position in the data.
 */
public class HistoryFlowLayout extends ViewGroup {

    /**
     * Owned copy of the words that tag positions index into; getData returns this list itself, and
     * changes made through it reach the tags only at the next setData.
     */
    private final List<String> mData = new ArrayList<>();
    /**
     * Both limits default to unlimited, so with no setter calls every word shows and the expand
     * tag never appears.
     */
    private int mDefaultMaxLine = Integer.MAX_VALUE;
    private int mExpandMaxLine = Integer.MAX_VALUE;
    private boolean mExpanded = false;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Gap between tags on a line and between lines, 8 dp.
     */
    private final int mSpacing;
    /**
     * Null until the first setData, in which case layoutTags counts no expand child.
     */
    private TextView mExpandView;

    public HistoryFlowLayout(Context context) {
        this(context, null);
    }

    public HistoryFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = dp(8);
    }

    public void setDefaultMaxLine(int defaultMaxLine) {
        mDefaultMaxLine = defaultMaxLine;
        requestLayout();
    }

    public void setExpandMaxLine(int expandMaxLine) {
        mExpandMaxLine = expandMaxLine;
        requestLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public List<String> getData() {
        return mData;
    }

    public void setData(List<String> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // A new list always starts collapsed, even if the old one was expanded.
        mExpanded = false;
        removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            // Captured per tag so the listener receives the index into mData.
            final int position = i;
            TextView tag = newTag(mData.get(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position);
                    }
                }
            });
            addView(tag);
        }
        mExpandView = newTag("展开");
        mExpandView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here collapses again; only the next setData resets the state.
                mExpanded = true;
                requestLayout();
            }
        });
        addView(mExpandView);
    }

    /**
     * Every tag, the expand tag included, gets the same style: 13 sp single-line text, 12 by 5 dp
     * padding and a rounded background.
     */
    private TextView newTag(String text) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setSingleLine();
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tag.setTextColor(Color.parseColor("#FF333333"));
        tag.setPadding(dp(12), dp(5), dp(12), dp(5));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#FFF2F2F2"));
        bg.setCornerRadius(dp(14));
        tag.setBackground(bg);
        return tag;
    }

    private int maxLines() {
        return mExpanded ? mExpandMaxLine : mDefaultMaxLine;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured AT_MOST the inner width, so no tag is wider than a full line.
        int available = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST), heightMeasureSpec);
        }
        // Dry run without placing, to get the height for the current line limit.
        int height = layoutTags(available, false);
        // resolveSize keeps the content height unless the parent imposes an exact or smaller one.
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Same pass with place true, using the final width from the layout bounds.
        layoutTags(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Places the words line by line up to the line limit; when words are left over and the
     * layout is collapsed, the expand tag takes the last place. Returns the height used.
     */
    private int layoutTags(int available, boolean place) {
        // The expand tag, when present, is the last child and is left out of the word count.
        int wordCount = getChildCount() - (mExpandView == null ? 0 : 1);
        int x = 0;
        int y = 0;
        int line = 1;
        int lineHeight = 0;
        int shown = 0;
        for (int i = 0; i < wordCount; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A wrap happens only when the line already holds a tag, so a tag as wide as the row
            // still gets a line to itself.
            if (x > 0 && x + w > available) {
                // At the line limit the loop stops, and every word from this one on counts as
                // hidden.
                if (line >= maxLines()) {
                    break;
                }
                line++;
                x = 0;
                // The next line starts below the tallest tag of the previous line plus the
                // spacing.
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            if (place) {
                child.setVisibility(VISIBLE);
                child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
            }
            // x includes the trailing gap: with 300 px available, 100 px tags and 8 px spacing, x
            // is 216 after two tags, and a third gives 316 > 300, so it wraps.
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
            shown++;
        }
        // True only when the line limit cut words off.
        boolean hidden = shown < wordCount;
        if (place) {
            // Hides tags that an earlier layout with a larger limit or width had shown.
            for (int i = shown; i < wordCount; i++) {
                getChildAt(i).setVisibility(GONE);
            }
        }
        if (mExpandView != null) {
            // The expand tag appears only while collapsed with words cut off; once expanded, any
            // words beyond the expand limit stay hidden with no tag.
            if (hidden && !mExpanded) {
                int w = mExpandView.getMeasuredWidth();
                int h = mExpandView.getMeasuredHeight();
                // When the tag doesn't fit after the last word it takes that word's spot; shown >
                // 0 keeps getChildAt away from index -1.
                if (x + w > available && shown > 0) {
                    // the expand tag replaces the last word shown on the last line
                    View last = getChildAt(shown - 1);
                    // In the measure pass getLeft comes from the previous layout, while in the
                    // layout pass it was just set above; only the tag's x depends on it, not the
                    // height.
                    x = last.getLeft() - getPaddingLeft();
                    if (place) {
                        last.setVisibility(GONE);
                    }
                }
                if (place) {
                    mExpandView.setVisibility(VISIBLE);
                    mExpandView.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
                }
                // The expand tag can make the last line taller, and the returned height includes
                // that.
                lineHeight = Math.max(lineHeight, h);
            } else if (place) {
                mExpandView.setVisibility(GONE);
            }
        }
        // Two lines of 40 px tags with 8 px spacing give y = 48 and a height of 88; with no words
        // the height is 0 even though the expand child exists.
        return wordCount == 0 ? 0 : y + lineHeight;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.75 is 8.75 and
     * becomes 9.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
