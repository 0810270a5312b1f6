/*
 * Helpers for Weibo news items: wrapping them as goods entries, formatting read counts and opening
 * a tapped item. doWeiBoClick stores the time of the day's first open in shared preferences under
 * home_business and weibo_open_time.
 */
package com.torderix.business.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;

import com.torderix.business.model.BaseGoodsItemData;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.WeiboData;
import com.torderix.metro.base.trace.TraceManager;
import com.torderix.metro.tools.SPUtil;
import com.torderix.router.Router;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WeiBoUtils {

    public static List<GoodsModelGroupData> transformerToGoods(List<WeiboData.News> news) {
        List<GoodsModelGroupData> goodsList = new ArrayList<>();
        // A list that CollectionsWrapper.isEmpty reports as empty gives an empty result. Otherwise
        // each item becomes one entry tagged TYPE_WEIBO_NEWS.
        if (CollectionsWrapper.isEmpty(news)) {
            return goodsList;
        }
        for (WeiboData.News item : news) {
            GoodsModelGroupData data = new GoodsModelGroupData();
            data.weiBoNews = item;
            data.recommendType = BaseGoodsItemData.TYPE_WEIBO_NEWS;
            goodsList.add(data);
        }
        return goodsList;
    }

    public static String covertReadNumber(long number) {
        // Counts up to 9999 are shown as they are. Counts up to 99999999 are shown in units of ten
        // thousand with 万, and larger counts in units of one hundred million with 亿. For example,
        // 123456 becomes 12.3456 before ToolBox.translate2point1 formats it.
        if (number <= 9999) {
            return number + "";
        } else if (number <= 99999999) {
            return ToolBox.translate2point1(number * 1.0f / 10000) + "万";
        } else {
            return ToolBox.translate2point1(number * 1.0f / 100000000) + "亿";
        }
    }

    public static void doWeiBoClick(Context context, WeiboData.News news, String eventName) {
        long lastClick = SPUtil.getLong(context, "home_business", "weibo_open_time");
        // The H5 link is URL-encoded so that it fits in the router URL as a single query
        // parameter.
        String url = String.format("msx://m.torderix.com/webview/wk?jumptype=1&url=%s", URLEncoder.encode(news.getH5_query_link()));
        // After the first open on a given day, later clicks that day go straight to the H5 page
        // and trace no event.
        if (DateUtils.isToday(lastClick)) {
            Router.getInstance().buildWithUrl(url).navigation(context);
        } else {
            TraceManager.getInstance().onEvent(eventName);
            SPUtil.put(context, "home_business", "weibo_open_time", System.currentTimeMillis());
            // 每天首次点击尝试打开微博客户端，失败则走H5
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getApp_query_link()));
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Router.getInstance().buildWithUrl(url).navigation(context);
            }
        }
    }
}
