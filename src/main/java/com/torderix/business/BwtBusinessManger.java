/*
 * Process-wide singleton holding UI switches for the business module. It keeps the loading status
 * class and flags for arrows, lazy loading, dynamic titles and footer behavior. All values are
 * plain fields, read and written through getInstance().
 */
package com.torderix.business;

import com.torderix.business.widget.startloading.StatusStartSu;
import com.torderix.loading.callback.IStatus;

public class BwtBusinessManger {

    //是否显示头条前面的向右箭头
    private boolean isShowTopNewsNextArrow = true;

    //是否懒加载
    private boolean isLazyLoadingTobGoods = true;

    //loading 页面
    private Class<? extends IStatus> loadingClazz;

    // tweet_功能介绍 的标题 是 动态标题
    private boolean isTweetTitleDynamic = false;

    /**
     * Separate from isShowTopNewsNextArrow, and defaults to false where that one defaults to true.
     */
    private boolean isShowTOUTIAONext = false;

    //当没有数据的时候 上拉加载更多成功后 列表向上移动
    public boolean enableFooterFollowWhenNoMoreData = false;

    /**
     * The constructor is private, and the loading class is StatusStartSu until setLoadingClazz
     * replaces it.
     */
    private BwtBusinessManger() {
        loadingClazz = StatusStartSu.class;
    }

    /**
     * Any IStatus subclass is accepted, and passing null stores null.
     */
    public void setLoadingClazz(Class<? extends IStatus> loadingClazz){
        this.loadingClazz = loadingClazz;
    }

    public Class<? extends IStatus> getLoadingClazz(){
        return this.loadingClazz;
    }

    public boolean isTweetTitleDynamic() {
        return isTweetTitleDynamic;
    }

    public void setTweetTitleDynamic(boolean tweetTitleDynamic) {
        isTweetTitleDynamic = tweetTitleDynamic;
    }

    public boolean isShowTOUTIAONext() {
        return isShowTOUTIAONext;
    }

    public void setShowTOUTIAONext(boolean showTOUTIAONext) {
        isShowTOUTIAONext = showTOUTIAONext;
    }

    /**
     * Every call returns the same instance held by the nested holder class.
     */
    public static BwtBusinessManger getInstance() {
        return BwtBusinessManger.HomeBusinessCommonManagerHolder.sInstance;
    }


    public boolean isShowTopNewsNextArrow() {
        return isShowTopNewsNextArrow;
    }

    public void setShowTopNewsNextArrow(boolean showTopNewsNextArrow) {
        isShowTopNewsNextArrow = showTopNewsNextArrow;
    }

    public boolean isLazyLoadingTobGoods() {
        return isLazyLoadingTobGoods;
    }

    public void setLazyLoadingTobGoods(boolean lazyLoadingTobGoods) {
        isLazyLoadingTobGoods = lazyLoadingTobGoods;
    }

    /**
     * The JVM initializes the holder class on the first getInstance call, so the instance is
     * created lazily and only once.
     */
    private static class HomeBusinessCommonManagerHolder {
        private static final BwtBusinessManger sInstance = new BwtBusinessManger();
    }

}
