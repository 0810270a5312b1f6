/*
 * Shows a chain of guide overlays over given views. Each GuideBean pairs a target view with a key
 * into the static CONFIGS table, which supplies the guide image, the next-button image, the
 * gravity, the shape and the offsets in dp. showGuide(activity, list, index) shows the overlay for
 * one bean, and when its next button dismisses it, calls itself with index + 1 until the list
 * ends. Each created overlay is also kept in GUIDE_VIEW_LIST so dismissGuideView can hide them all
 * at once.
 */
package com.torderix.metro.homebusiness_common.utils;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;

import com.torderix.metro.homebusiness_common.R;
import com.torderix.metro.tools.DensityUtil;
import com.torderix.metro.uikit.guide.SimpleGuideView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GuideUtil {

    private static final String TAG = "GuideUtil";

    /**
     * Keyed by item type, and only types 36 and 37 have entries; the offset and padding values are
     * in dp and are converted to px when used.
     */
    private static final Map<Integer, Map<String, Object>> CONFIGS = new HashMap<>();

    static {
        {
            Map<String, Object> config = new HashMap<>();
            config.put("ImgId", R.drawable.home_business_guide_1);
            config.put("Btn", R.drawable.home_business_next_btn_icon);
            config.put("TargetGravity", SimpleGuideView.TargetGravity.BOTTOM);
            config.put("Shape", SimpleGuideView.TargetShape.RECTANGLE_ROUND);
            config.put("GuideOffsetY", 21);
            config.put("Padding", 3);
            config.put("OffsetY", 224);
            CONFIGS.put(36, config);
        }
        {
            Map<String, Object> config = new HashMap<>();
            config.put("ImgId", R.drawable.home_business_guide_2);
            config.put("Btn", R.drawable.home_business_next_btn_icon);
            config.put("TargetGravity", SimpleGuideView.TargetGravity.BOTTOM);
            config.put("Shape", SimpleGuideView.TargetShape.RECTANGLE_ROUND);
            config.put("GuideOffsetY", 27);
            config.put("Padding", 3);
            config.put("OffsetY", 168);
            CONFIGS.put(37, config);
        }
    }

    /**
     * Grows with each overlay built, and only dismissGuideView clears it.
     */
    private static final List<SimpleGuideView> GUIDE_VIEW_LIST = new ArrayList<>();


    public static void showGuide(Activity activity,List<GuideBean> list){
        showGuide(activity,list, 0);
    }

    public static void showGuide(Activity activity,List<GuideBean> list,int currentIndex){
        // A null list or an index past the end ends the chain.
        if(list == null || list.size() <= currentIndex){
            return;
        }

        GuideBean guideBean = list.get(currentIndex);
        // The callback moves the chain forward, so with two beans the second overlay appears only
        // after the first is dismissed.
        showGuide(guideBean.tageView,activity,guideBean.itemType,() -> {
            showGuide(activity,list,currentIndex+1);
        });
    }

    public static void showGuide(View targetView,
                                 Activity activity,
                                 int key,Runnable hideCallBack) {
        try {
            Map<String, Object> configMap = CONFIGS.get(key);
            // A key with no config returns without running hideCallBack, so the chain stops at
            // that bean; a type such as 38 in the middle of the list ends the sequence.
            if(configMap == null){
                return;
            }

            int resId = (Integer) configMap.get("ImgId");
            SimpleGuideView.TargetGravity gravity = (SimpleGuideView.TargetGravity) configMap.get("TargetGravity");
            SimpleGuideView.TargetShape shape = (SimpleGuideView.TargetShape) configMap.get("Shape");
            int guideOffsetY = (int) configMap.get("GuideOffsetY");
            int padding = (int) configMap.get("Padding");
            int nextBtnResId = (int) configMap.get("Btn");
            int offsetY = (int) configMap.get("OffsetY");

            SimpleGuideView guide = new SimpleGuideView(activity);
            GUIDE_VIEW_LIST.add(guide);

            // 添加引导图区域
            SimpleGuideView.Target target;
            target = new SimpleGuideView.Target(
                    targetView,
                    BitmapFactory.decodeResource(activity.getResources(), resId),
                    gravity, shape);
            target.setGuideOffsetY(DensityUtil.dp2px(activity, guideOffsetY));
            target.setPadding(DensityUtil.dp2px(activity, padding));
            guide.addTarget(target);

            // 添加下一步按钮区域
            SimpleGuideView.DismissTarget nextTarget = new SimpleGuideView.DismissTarget(
                    targetView,
                    BitmapFactory.decodeResource(activity.getResources(), nextBtnResId),
                    new SimpleGuideView.OnDismissClickListener() {
                        @Override
                        public void onDismiss() {
                            // The overlay is hidden before the callback runs, so the next overlay
                            // comes up after this one is gone.
                            guide.hide();
                            hideCallBack.run();
                        }
                    }, gravity);
            nextTarget.setOffsetY(DensityUtil.dp2px(activity, offsetY));
            guide.setDismissTarget(nextTarget);

            guide.show();
        } catch (Exception e) {
            // Any exception while building or showing the overlay is logged, and the callback
            // still runs so the chain moves on to the next bean.
            Log.e(TAG, "showGuide: ", e);
            hideCallBack.run();
        }
    }

    /**
     * Hides every overlay kept since the last clear, including ones already dismissed, then
     * empties the list.
     */
    public static void dismissGuideView() {
        for (SimpleGuideView view : GUIDE_VIEW_LIST) {
            view.hide();
        }
        GUIDE_VIEW_LIST.clear();
    }

    /**
     * Pairs the view to highlight with the item type that is looked up as a CONFIGS key.
     */
    public static class GuideBean{
        public GuideBean(View tageView, int itemType) {
            this.tageView = tageView;
            this.itemType = itemType;
        }
        public View tageView;
        public int itemType;
    }
}
