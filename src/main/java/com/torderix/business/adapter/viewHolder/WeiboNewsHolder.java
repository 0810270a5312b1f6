/*
 * Renders one trending news entry with a rounded image, a rank badge, a topic, a summary, and
 * discussion and read counts. A tap is handed to WeiBoUtils.doWeiBoClick with the source
 * "weibo_tab". bindData returns early when the row holds no news, so a recycled view keeps its
 * earlier content and click handler.
 */
package com.torderix.business.adapter.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torderix.business.adapter.TabGoodsAdapter;
import com.torderix.business.model.GoodsModelGroupData;
import com.torderix.business.model.WeiboData;
import com.torderix.business.utils.RoundedCornersTransform;
import com.torderix.business.utils.ToolBox;
import com.torderix.business.utils.WeiBoUtils;
import com.torderix.businesslib.R;

public class WeiboNewsHolder extends TabGoodsAdapter.BaseRecommendGoodsHolder<GoodsModelGroupData> {

    private final ImageView ivWeiboNewsImage;
    private TextView weiboNewsIndex;
    private TextView weiboNewsTitle;
    private TextView weiboNewsContent;
    private TextView weiboMentionNumber;
    private TextView weiboReadNumber;

    public WeiboNewsHolder(View itemView) {
        super(itemView);
        ivWeiboNewsImage = itemView.findViewById(R.id.iv_weibo_news_image);//图片
        weiboNewsIndex = itemView.findViewById(R.id.tv_news_index);//序号
        weiboNewsTitle = itemView.findViewById(R.id.tv_news_title);//title
        weiboNewsContent = itemView.findViewById(R.id.tv_news_content);//内容
        weiboMentionNumber = itemView.findViewById(R.id.tv_mention_number);
        weiboReadNumber = itemView.findViewById(R.id.tv_read_number);
    }

    @Override
    public void bindData(GoodsModelGroupData mData, int position) {
        WeiboData.News weiBoNews = mData.weiBoNews;
        if (weiBoNews == null) {
            return;
        }
        Context context = itemView.getContext();
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(context, ToolBox.dip2px(context, 8));
        roundedCornersTransform.setNeedCorner(true, true, true, true);
        Glide.with(itemView).load(weiBoNews.getImages_url()).transform(roundedCornersTransform).placeholder(R.drawable.home_business_place_holder_shape_gray_8dp).into(ivWeiboNewsImage);

        // Ranks of 5 or lower get the red badge and higher ranks the gray one; for example, rank 5
        // is red and rank 6 is gray.
        int rank = weiBoNews.getRank();
        if (rank > 5) {
            weiboNewsIndex.setBackground(context.getDrawable(R.drawable.home_business_weibo_index_top_gray));
        } else {
            weiboNewsIndex.setBackground(context.getDrawable(R.drawable.home_business_weibo_index_top_red));
        }
        weiboNewsIndex.setText(String.format("%s", rank));
        // The topic is wrapped in # marks, so a topic "abc" shows as "#abc#".
        weiboNewsTitle.setText(String.format("#%s#", weiBoNews.getTopic()));
        weiboNewsContent.setText(weiBoNews.getSummary());
        // Both counts go through WeiBoUtils.covertReadNumber before the suffixes for "people
        // discussing" and "reads" are added.
        weiboMentionNumber.setText(String.format("%s人在讨论", WeiBoUtils.covertReadNumber(weiBoNews.getMention())));
        weiboReadNumber.setText(String.format("%s阅读", WeiBoUtils.covertReadNumber(weiBoNews.getRead())));

        // The click handler uses the context and news entry captured at this bind.
        itemView.setOnClickListener(v -> {
            WeiBoUtils.doWeiBoClick(context, weiBoNews, "weibo_tab");
        });
    }
}
