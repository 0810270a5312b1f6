package com.torderix.metro.homepage.newui.foshan;

import com.torderix.metro.basebiz.api.entity.ModuleGroupV3;
import com.torderix.metro.basebiz.api.entity.NewsEntity;
import com.torderix.metro.basebiz.api.entity.NewsTagWithListEntity;
import com.torderix.metro.basebiz.api.entity.bas.NoticeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The newui home list, fed with Foshan's news-by-tag reply and its urgent notices.
 */
public class ContainerAdapter extends com.torderix.metro.homepage.newui.ContainerAdapter {

    public ContainerAdapter(List<ModuleGroupV3> data) {
        super(data);
    }

    /**
     * Shows the news of every tag in one list, tag after tag.
     */
    public void setNewsListByTag(List<NewsTagWithListEntity> data) {
        List<NewsEntity> news = new ArrayList<>();
        if (data != null) {
            for (NewsTagWithListEntity tag : data) {
                if (tag != null && tag.getList() != null) {
                    news.addAll(tag.getList());
                }
            }
        }
        setNews(news);
    }

    public void setUrgencyNotices(List<NoticeEntity> notices) {
        setNotices(notices);
    }
}
