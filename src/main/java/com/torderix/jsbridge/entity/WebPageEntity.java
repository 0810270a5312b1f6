/*
 * Holds the settings for opening one web page: its URL, title, style, orientation and a set of
 * display flags. Fields start at defaults (blank page, TITLEBAR style, portrait, every flag false,
 * empty strings). The five style-based constructors each set one more field than the last (url,
 * style, orientation, cache, navigation bar, floatCode), and the rest are left to setters. The
 * object can travel as a Parcelable or a Serializable, and writeToParcel and CREATOR must write
 * and read fields in exactly the same order.
 */
package com.torderix.jsbridge.entity;

import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class WebPageEntity implements Parcelable, Serializable {
    /**
     * Key string equal to the class name, exposed for callers that store or look up this entity by
     * name.
     */
    public static final String ENTITY_KEY = "WebPageEntity";
    private String pageUrl = "about:blank";
    private String pageTitle = "";
    private PageStyle pageStyle = PageStyle.TITLEBAR;
    private boolean needCache = false;
    private boolean needShare = false;
    private String servicePhone = "";
    private String servicePhoneTitle = "";
    private boolean hideNavigationBar = false;
    private boolean showLoadingView = false;
    private boolean hideBack = false;
    private boolean floatCode = false;
    private boolean isTempPage = false;
    private boolean isInTab = false;
    private boolean immersiveEnable = false;
    /**
     * Holds an android.content.res.Configuration orientation value; it is parceled as a plain int,
     * so no range check is applied.
     */
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public WebPageEntity() {

    }

    public WebPageEntity( String pageUrl,PageStyle pageStyle ) {
        this.pageUrl = pageUrl;
        this.pageStyle = pageStyle;

    }

    public WebPageEntity( String pageUrl,PageStyle pageStyle,int orientation ) {
        this.pageUrl = pageUrl;
        this.pageStyle = pageStyle;
        this.orientation = orientation;
    }

    public WebPageEntity(String pageUrl, PageStyle pageStyle, int orientation, boolean needCache) {
        this.pageUrl = pageUrl;
        this.pageStyle = pageStyle;
        this.orientation = orientation;
        this.needCache = needCache;
    }

    public WebPageEntity(String pageUrl, PageStyle pageStyle, int orientation, boolean needCache, boolean hideNavigationBar) {
        this.pageUrl = pageUrl;
        this.pageStyle = pageStyle;
        this.orientation = orientation;
        this.needCache = needCache;
        this.hideNavigationBar = hideNavigationBar;
    }

    public WebPageEntity(String pageUrl, PageStyle pageStyle, int orientation, boolean needCache, boolean hideNavigationBar, boolean floatCode) {
        this.pageUrl = pageUrl;
        this.pageStyle = pageStyle;
        this.orientation = orientation;
        this.needCache = needCache;
        this.hideNavigationBar = hideNavigationBar;
        this.floatCode = floatCode;
    }

    /**
     * Sets only URL and title, so pageStyle stays TITLEBAR and orientation stays portrait; the
     * style-based constructors instead leave the title empty.
     */
    public WebPageEntity(String pageUrl, String pageTitle) {
        this.pageUrl = pageUrl;
        this.pageTitle = pageTitle;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public PageStyle getPageStyle() {
        return pageStyle;
    }

    public void setPageStyle(PageStyle pageStyle) {
        this.pageStyle = pageStyle;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public boolean isNeedCache() {
        return needCache;
    }

    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public boolean isNeedShare() {
        return needShare;
    }

    public void setNeedShare(boolean needShare) {
        this.needShare = needShare;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public void setServicePhone(String servicePhone) {
        this.servicePhone = servicePhone;
    }

    public String getServicePhoneTitle() {
        return servicePhoneTitle;
    }

    public void setServicePhoneTitle(String servicePhoneTitle) {
        this.servicePhoneTitle = servicePhoneTitle;
    }

    public boolean isHideNavigationBar() {
        return hideNavigationBar;
    }

    public void setHideNavigationBar(boolean hideNavigationBar) {
        this.hideNavigationBar = hideNavigationBar;
    }

    public boolean isShowLoadingView() {
        return showLoadingView;
    }

    public void setShowLoadingView(boolean showLoadingView) {
        this.showLoadingView = showLoadingView;
    }

    public boolean isFloatCode() {
        return floatCode;
    }

    public void setFloatCode(boolean floatCode) {
        this.floatCode = floatCode;
    }

    public boolean isTempPage() {
        return isTempPage;
    }

    public void setTempPage(boolean tempPage) {
        isTempPage = tempPage;
    }

    public boolean isHideBack() {
        return hideBack;
    }

    public void setHideBack(boolean hideBack) {
        this.hideBack = hideBack;
    }
    public boolean isInTab() {
        return isInTab;
    }

    public void setInTab(boolean inTab) {
        isInTab = inTab;
    }

    public boolean isImmersiveEnable() {
        return immersiveEnable;
    }

    public void setImmersiveEnable(boolean immersiveEnable) {
        this.immersiveEnable = immersiveEnable;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order: url, title, style value, eight flag bytes, orientation, the
     * two service phone strings, and hideBack last. Each boolean becomes one byte, 1 or 0. A new
     * field must be appended here and read at the same position in createFromParcel, or every
     * later field would be misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString( pageUrl);
        dest.writeString( pageTitle);
        // pageStyle must be non-null here, since its getValue is called; the int it returns is
        // turned back into a style by PageStyle.valueOf when reading.
        dest.writeInt( pageStyle.getValue());
        dest.writeByte((byte) ( needCache ? 1 : 0));
        dest.writeByte((byte) ( needShare ? 1 : 0));
        dest.writeByte((byte) ( hideNavigationBar ? 1 : 0));
        dest.writeByte((byte) ( showLoadingView ? 1 : 0));
        dest.writeByte((byte) ( floatCode ? 1 : 0));
        dest.writeByte((byte) ( isTempPage ? 1 : 0));
        dest.writeByte((byte) ( isInTab ? 1 : 0));
        dest.writeByte((byte) ( immersiveEnable ? 1 : 0));
        dest.writeInt( orientation);
        dest.writeString( servicePhone);
        dest.writeString( servicePhoneTitle);
        // hideBack comes after the strings rather than with the other flags, so the reader takes
        // it as the final byte.
        dest.writeByte((byte) ( hideBack ? 1 : 0));

    }

    /**
     * Rebuilds an entity by starting from the no-arg defaults and overwriting every field from the
     * parcel; any flag byte other than 0 reads as true.
     */
    public static final Parcelable.Creator<WebPageEntity> CREATOR = new Parcelable.Creator<WebPageEntity>() {
        @Override
        public WebPageEntity createFromParcel(Parcel in) {
            WebPageEntity webPageEntity = new WebPageEntity();
            String pageUrl = in.readString();
            String pageTitle = in.readString();
            PageStyle pageStyle =  PageStyle.valueOf(in.readInt());
            boolean needCache = in.readByte()!=0;
            boolean needShare = in.readByte()!=0;
            boolean hideNavigationBar = in.readByte()!=0;
            boolean showLoadingView = in.readByte() != 0;
            boolean floatCode =  in.readByte() != 0;
            boolean isTempPage = in.readByte()!=0;
            boolean isInTab = in.readByte()!=0;
            boolean immersiveEnable = in.readByte()!=0;
            webPageEntity.setPageUrl(pageUrl);
            webPageEntity.setPageTitle(pageTitle);
            webPageEntity.setPageStyle(pageStyle);
            webPageEntity.setNeedCache(needCache);
            webPageEntity.setNeedShare(needShare);
            webPageEntity.setHideNavigationBar(hideNavigationBar);
            webPageEntity.setShowLoadingView(showLoadingView);
            webPageEntity.setFloatCode(floatCode);
            webPageEntity.setTempPage(isTempPage);
            webPageEntity.setInTab( isInTab);
            webPageEntity.setImmersiveEnable(immersiveEnable);
            // The remaining reads happen inline in the setter calls, which keeps them in parcel
            // order: orientation int, two strings, then hideBack.
            webPageEntity.setOrientation(in.readInt());
            webPageEntity.setServicePhone(in.readString());
            webPageEntity.setServicePhoneTitle(in.readString());
            webPageEntity.setHideBack(in.readByte() != 0);
            return webPageEntity;
        }

        @Override
        public WebPageEntity[] newArray(int size) {
            return new WebPageEntity[size];
        }
    };
}
