/*
 * Finds the ad banners among a RecyclerView's attached children and compares them with an earlier
 * set to tell which banners appeared and which went away. getAdViewByIndex collects the current
 * banners. getAddAdView and getDeleteAdView compare that list with earlier banners held by weak
 * references, so the earlier set does not keep views alive. isAdType decides which item view types
 * count as ads.
 */
package com.torderix.business.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.businesslib.R;
import com.torderix.msx.uiwidget.components.banner.BwtCommBanner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdUtils {
    /**
     * 内容推荐广告类型
     */
    public static int[] AD_TYPE_ARRAY = new int[]{GoodsModelGroupData.TYPE_AD_BANNER, GoodsModelGroupData.TYPE_FULL_BANNER};

    /**
     * 根据position索引获取AdView
     *
     * @param position      当前索引
     * @return AdView
     */
    public static List<BwtCommBanner> getAdViewByIndex(RecyclerView.LayoutManager layoutManager, int[] position) {
        List<BwtCommBanner> adViews = new ArrayList<>();
        // Walks from position[0] through position[1] inclusive, so the array must hold at least
        // two entries. Each index goes to getChildAt and so addresses attached children; negative
        // indexes and missing children are skipped.
        for (int i = position[0]; i <= position[1]; i++) {
            if (i >= 0) {
                View childView = layoutManager.getChildAt(i);
                if (childView != null) {
                    int viewType = layoutManager.getItemViewType(childView);
                    if (isAdType(viewType)) {
                        // Only the banner_ad view inside an ad-type child is collected, and only
                        // when it is a BwtCommBanner.
                        View view = childView.findViewById(R.id.banner_ad);
                        if (view instanceof BwtCommBanner) {
                            adViews.add((BwtCommBanner) view);
                        }
                    }
                }
            }
        }
        return adViews;
    }

    /**
     * 添加新增的AdView
     *
     * @param visibleAdViews 当前屏可见的 banner
     * @param preAdViews     之前可见的 banner
     */
    public static List<BwtCommBanner> getAddAdView(List<BwtCommBanner> visibleAdViews, List<WeakReference<BwtCommBanner>> preAdViews) {
        // Starts from every visible banner and drops each one an earlier reference still points
        // to, leaving only banners not seen before.
        List<BwtCommBanner> resultList = new ArrayList<>(visibleAdViews);
        Collections.copy(resultList, visibleAdViews);
        for (WeakReference<BwtCommBanner> weakReference : preAdViews) {
            BwtCommBanner banner = weakReference.get();
            if (visibleAdViews.contains(banner)) {
                resultList.remove(banner);
            }
        }
        return resultList;
    }

    /**
     * 添加从曝光列表中移除的AdView
     *
     * @param visibleAdViews 当前屏可见的 banner
     * @param preAdViews     之前可见的 banner
     */
    public static List<BwtCommBanner> getDeleteAdView(List<BwtCommBanner> visibleAdViews, List<WeakReference<BwtCommBanner>> preAdViews) {
        List<BwtCommBanner> resultList = new ArrayList<>();
        // Any earlier entry missing from the visible list is reported as gone.
        for (WeakReference<BwtCommBanner> weakReference : preAdViews) {
            BwtCommBanner banner = weakReference.get();
            if (!visibleAdViews.contains(banner)) {
                resultList.add(banner);
            }
        }
        return resultList;
    }

    public static boolean isAdType(int type) {
        boolean result = false;
        for (int t : AD_TYPE_ARRAY) {
            if (type == t) {
                result = true;
                break;
            }
        }
        return result;
    }

}
