/*
 * Shows a single tappable image for the first item of a module group, and hides itself when the
 * group has no items. setModuleGroup stores that item and loads its icon into the image with
 * Glide, showing a placeholder until the load finishes. A tap on the image records a statistic
 * under the item's code and then navigates by the item, so nothing happens on a tap until
 * setModuleGroup has stored an item.
 */
package com.torderix.msx.uiwidget.components.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.torderix.metro.basebiz.api.Util;
import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.ModuleItemV3;
import com.torderix.metro.basebiz.util.RouterUtil;
import com.torderix.msx.uiwidget.R;

/**
 * 绑场卡组件
 */
public class BwtMetroCardView extends FrameLayout implements View.OnClickListener {
    /**
     * Set only by setModuleGroup with a non-empty list; onClick ignores a tap while it is still
     * null.
     */
    private ModuleItemV3 mItemV3;

    private ImageView mIvContent;

    public BwtMetroCardView(Context context) {
        this(context, null);
    }

    public BwtMetroCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BwtMetroCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with a null parent, so the layout's root gets no layout parameters from a
        // parent here; addView below attaches it with this frame's default parameters.
        View mRoot = LayoutInflater.from(context).inflate(R.layout.uibiz_nfc_metro_card, null,
                false);

        mIvContent = mRoot.findViewById(R.id.uibiz_iv_content);

        // Only the image listens for clicks, not the whole card, which is why onClick checks the
        // image's id.
        mIvContent.setOnClickListener(this);

        addView(mRoot);
    }

    public void setModuleGroup(ModuleGroupV3 moduleGroup) {
        // A null group, a null item list and an empty item list all take the hiding branch.
        if (!(moduleGroup == null || moduleGroup.getItemList() == null || moduleGroup.getItemList().isEmpty())) {
            setVisibility(VISIBLE);

            // Only the first item is shown and used for the tap; any further items are ignored.
            mItemV3 = moduleGroup.getItemList().get(0);

            Glide.with(getContext()).load(mItemV3.getItemIcon()).apply(RequestOptions.placeholderOf(R.drawable.uibiz_default_placeholder)).into(mIvContent);
        } else {
            // A previously stored item is kept here, but the hidden view receives no taps.
            setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uibiz_iv_content && mItemV3 != null) {
            // The statistic is recorded before navigating, keyed by the item's code.
            Util.addStatistics(mItemV3.getItemCode());

            RouterUtil.navigateByModuleItemV3(getContext(), mItemV3);
        }

    }
}
