/*
 * Shows brands in a five-column grid and, on a click, opens the brand's app goods URL through
 * Router, doing nothing for a brand without one. An item decoration spaces each cell according to
 * its column. Layout and page title come from the BaseActivity hooks getLayoutId and getPageTitle.
 */
package com.torderix.business.views;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torderix.business.adapter.BrandListAdapter;
import com.torderix.business.model.BrandDetail;
import com.torderix.business.utils.ToolBox;
import com.torderix.businesslib.R;
import com.torderix.metro.base.BaseActivity;
import com.torderix.router.Router;

public class BrandListActivity extends BaseActivity {

    private BrandListAdapter mBrandListAdapter;
    private RecyclerView mRvBrandList;

    /**
     * Used by both the grid layout manager and the decoration's column test, so changing it
     * changes both.
     */
    private int spanCount = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRvBrandList = findViewById(R.id.rv_brands_all);

        mRvBrandList.setLayoutManager(new GridLayoutManager(this, spanCount));
        // The adapter starts with no data here.
        mBrandListAdapter = new BrandListAdapter();
        mRvBrandList.setAdapter(mBrandListAdapter);

        mBrandListAdapter.setOnListener(new BrandListAdapter.BrandListener() {
            @Override
            public void onClick(int position, BrandDetail brandDetail) {

                String url = brandDetail.appGoodsUrl;
                if (TextUtils.isEmpty(url)){
                    return;
                }
                Router.getInstance().buildWithUrl(url).navigation(BrandListActivity.this);
            }
        });

        mRvBrandList.addItemDecoration(new RecyclerView.ItemDecoration() {
            int space = ToolBox.dip2px(15);
            // Integer division rounds down: if dip2px(15) gives 45 px, halfSpace is 22.
            int halfSpace = ToolBox.dip2px(15)/2;
            @Override
            public void getItemOffsets(Rect outRect,
                                       View view,
                                       RecyclerView parent,
                                       RecyclerView.State state) {

                int position = parent.getChildAdapterPosition(view);

                // Positions 0, 5, 10… are in the first column and get no left gap; for example
                // position 7 gives 7 % 5 = 2, so it takes halfSpace left and space right.
                // NO_POSITION (-1) gives -1 % 5 = -1 and also takes the else branch.
                if (position % spanCount == 0){
                    outRect.left = 0;
                    outRect.right = halfSpace;
                }else {
                    outRect.left = halfSpace;
                    outRect.right = space;
                }

                // Every item, including those in the first row, gets a top gap of space.
                outRect.top = space;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_business_all_brand_list_layout;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.more_brand);

    }
}
