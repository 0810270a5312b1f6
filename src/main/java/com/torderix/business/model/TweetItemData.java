package com.torderix.business.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @PackageName: com.torderix.business.model
 */
public class TweetItemData {
    /**
     * Gson matches JSON keys by these names, not by field names, so renaming a field is harmless
     * but changing a key string stops that value from being filled.
     */
    @SerializedName("backgroundImg")
    private String mBackgroundImg;
    @SerializedName("brief")
    private String mBrief;
    /**
     * Boxed types are used throughout, so a key missing from the JSON leaves the field null rather
     * than 0 or false.
     */
    @SerializedName("id")
    private Long mId;
    /**
     * Null when "imgs" is absent; callers should check for null as well as for an empty list.
     */
    @SerializedName("imgs")
    private List<String> mImgs;
    @SerializedName("lifeAccountAvator")
    private String mLifeAccountAvator;
    @SerializedName("lifeAccountBrief")
    private String mLifeAccountBrief;
    @SerializedName("lifeAccountId")
    private Long mLifeAccountId;
    @SerializedName("lifeAccountTags")
    private List<String> mLifeAccountTags;
    @SerializedName("lifeAccountTitle")
    private String mLifeAccountTitle;
    /**
     * Kept as the raw server string; no date parsing or format check is done here.
     */
    @SerializedName("publishTime")
    private String mPublishTime;
    /**
     * May be null when "share" is absent, so unboxing it to a primitive boolean throws a
     * NullPointerException.
     */
    @SerializedName("share")
    private Boolean mShare;
    @SerializedName("templateType")
    private Long mTemplateType;
    @SerializedName("title")
    private String mTitle;
    @SerializedName("tweetsType")
    private Long mTweetsType;
    @SerializedName("updateTime")
    private String mUpdateTime;
    @SerializedName("url")
    private String mUrl;

    /**
     * @return the BackgroundImg
     */
    public String getBackgroundImg() {
        return mBackgroundImg;
    }

    /**
     * @param BackgroundImg the BackgroundImg to set
     */
    public void setBackgroundImg(String BackgroundImg) {
        this.mBackgroundImg = BackgroundImg;
    }

    /**
     * @return the Brief
     */
    public String getBrief() {
        return mBrief;
    }

    /**
     * @param Brief the Brief to set
     */
    public void setBrief(String Brief) {
        this.mBrief = Brief;
    }

    /**
     * @return the Id
     */
    public Long getId() {
        return mId;
    }

    /**
     * @param Id the Id to set
     */
    public void setId(Long Id) {
        this.mId = Id;
    }

    /**
     * @return the Imgs
     */
    public List<String> getImgs() {
        // Returns the stored list itself, so changes the caller makes are visible through this
        // object.
        return mImgs;
    }

    /**
     * @param Imgs the Imgs to set
     */
    public void setImgs(List<String> Imgs) {
        // Stores the given reference without copying, so later changes to the caller's list show
        // up here.
        this.mImgs = Imgs;
    }

    /**
     * @return the LifeAccountAvator
     */
    public String getLifeAccountAvator() {
        return mLifeAccountAvator;
    }

    /**
     * @param LifeAccountAvator the LifeAccountAvator to set
     */
    public void setLifeAccountAvator(String LifeAccountAvator) {
        this.mLifeAccountAvator = LifeAccountAvator;
    }

    /**
     * @return the LifeAccountBrief
     */
    public String getLifeAccountBrief() {
        return mLifeAccountBrief;
    }

    /**
     * @param LifeAccountBrief the LifeAccountBrief to set
     */
    public void setLifeAccountBrief(String LifeAccountBrief) {
        this.mLifeAccountBrief = LifeAccountBrief;
    }

    /**
     * @return the LifeAccountId
     */
    public Long getLifeAccountId() {
        return mLifeAccountId;
    }

    /**
     * @param LifeAccountId the LifeAccountId to set
     */
    public void setLifeAccountId(Long LifeAccountId) {
        this.mLifeAccountId = LifeAccountId;
    }

    /**
     * @return the LifeAccountTags
     */
    public List<String> getLifeAccountTags() {
        // Same list instance as stored; null when the key was absent.
        return mLifeAccountTags;
    }

    /**
     * @param LifeAccountTags the LifeAccountTags to set
     */
    public void setLifeAccountTags(List<String> LifeAccountTags) {
        this.mLifeAccountTags = LifeAccountTags;
    }

    /**
     * @return the LifeAccountTitle
     */
    public String getLifeAccountTitle() {
        return mLifeAccountTitle;
    }

    /**
     * @param LifeAccountTitle the LifeAccountTitle to set
     */
    public void setLifeAccountTitle(String LifeAccountTitle) {
        this.mLifeAccountTitle = LifeAccountTitle;
    }

    /**
     * @return the PublishTime
     */
    public String getPublishTime() {
        return mPublishTime;
    }

    /**
     * @param PublishTime the PublishTime to set
     */
    public void setPublishTime(String PublishTime) {
        this.mPublishTime = PublishTime;
    }

    /**
     * @return the Share
     */
    public Boolean getShare() {
        // Check for null before using this in a plain boolean condition.
        return mShare;
    }

    /**
     * @param Share the Share to set
     */
    public void setShare(Boolean Share) {
        this.mShare = Share;
    }

    /**
     * @return the TemplateType
     */
    public Long getTemplateType() {
        return mTemplateType;
    }

    /**
     * @param TemplateType the TemplateType to set
     */
    public void setTemplateType(Long TemplateType) {
        this.mTemplateType = TemplateType;
    }

    /**
     * @return the Title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * @param Title the Title to set
     */
    public void setTitle(String Title) {
        this.mTitle = Title;
    }

    /**
     * @return the TweetsType
     */
    public Long getTweetsType() {
        return mTweetsType;
    }

    /**
     * @param TweetsType the TweetsType to set
     */
    public void setTweetsType(Long TweetsType) {
        this.mTweetsType = TweetsType;
    }

    /**
     * @return the UpdateTime
     */
    public String getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * @param UpdateTime the UpdateTime to set
     */
    public void setUpdateTime(String UpdateTime) {
        this.mUpdateTime = UpdateTime;
    }

    /**
     * @return the Url
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * @param Url the Url to set
     */
    public void setUrl(String Url) {
        this.mUrl = Url;
    }
}
