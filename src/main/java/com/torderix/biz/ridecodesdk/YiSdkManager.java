/*
 * Keeps one cached city list for the Yi SDK and opens its QR page. getCityList returns the cached
 * list at once; when the list holds fewer than two entries or a pull is asked for, it also starts
 * an SDK request. That request's callback clears and refills the same list, with the current city
 * first and the converted SDK cities after it, then hands the list to the listener. Because the
 * list object is never replaced, callers holding the returned reference see the refill.
 * openRideCodePageByCity passes the user's id and mobile number with the chosen city and card to
 * the SDK page.
 */
package com.torderix.biz.ridecodesdk;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.biz.ridecodesdk.entity.CardEntity;
import com.torderix.biz.ridecodesdk.entity.CityEntity;
import com.torderix.metro.sharedata.CityManager;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.yisdk.BwtYiiSdk;
import com.torderix.yisdk.yientity.ServiceListInfo;
import com.torderix.yisdk.yientity.YXCityInfo;
import com.torderix.yisdk.yientity.YXOnGetCityCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * description:Yi sdk 管理者
 */

public class YiSdkManager {

    private YiSdkManager(){
    }

    public interface IOnCityListCallbackListener{

        void onSuccess(List<CityEntity> cityList);

        void onFail(String errorCode, String errorMsg);
    }

    private static class YiSdkManagerHolder {
        private static final YiSdkManager sInstance = new YiSdkManager();
    }

    public static YiSdkManager getInstance() {
        return YiSdkManagerHolder.sInstance;
    }

    /**
     * Shared, mutable and never reassigned; after any SDK reply, index 0 is the current city.
     */
    private final List<CityEntity> mCityList = new ArrayList<>();

    public List<CityEntity> getCityList(final Context aContext, boolean aIsPull, IOnCityListCallbackListener aIOnCityListCallbackListener) {
        // A size below two means nothing beyond the current city is cached. For example, after a
        // failed fetch the list holds one entry, so the next call fetches again; a list with SDK
        // cities is reused unless aIsPull is true.
        if (mCityList.size() < 2 || aIsPull) {
            getCityListFromSdk(aContext, aIOnCityListCallbackListener);
        }
        return mCityList;
    }

    private void getCityListFromSdk(final Context aContext, final IOnCityListCallbackListener aIOnCityListCallbackListener) {
        String userId = UserManager.getInstance(aContext).getUserInfo().getUserId();
        String phone = UserManager.getInstance(aContext).getUserInfo().getMobile();
        BwtYiiSdk.getInstance().getCityList(userId, phone, new YXOnGetCityCallBack() {
            @Override
            public void onSuccess(List<YXCityInfo> list) {
                resetCityList();
                if (list != null) {
                    mCityList.addAll(conversion(list));
                }
                if (aIOnCityListCallbackListener != null) {
                    aIOnCityListCallbackListener.onSuccess(mCityList);
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // A failure still calls the listener's onSuccess, with only the current city; this
                // class never calls the listener's onFail.
                resetCityList();
                if (aIOnCityListCallbackListener != null) {
                    aIOnCityListCallbackListener.onSuccess(mCityList);
                }
            }
        });
    }

    public void openRideCodePageByCity(final Context aContext, String aCityId, String aCardId, String aHanleId, String aCityName, String aIcon, String aCardDesc) {
        String userId = UserManager.getInstance(aContext).getUserInfo().getUserId();
        String phone = UserManager.getInstance(aContext).getUserInfo().getMobile();
        BwtYiiSdk.getInstance().loadQRCodePage(aContext, userId, phone, aCityId, aCardId, aHanleId, aCityName, aIcon, aCardDesc);
    }

    private void resetCityList() {
        mCityList.clear();
        CityEntity cityEntity = new CityEntity();
        // The current city id is turned into a string by concatenating it with "".
        cityEntity.setCityId(CityManager.getCurrCityId() + "");
        cityEntity.setCityName(CityManager.getCurrCityName());
        // The current city is always marked as opened, whatever the SDK reports.
        cityEntity.setHasOpened(true);
        mCityList.add(0, cityEntity);
    }

    private List<CityEntity> conversion(List<YXCityInfo> aYXCityInfoList) {
        List<CityEntity> cityEntityList = new ArrayList<>();
        if (aYXCityInfoList != null) {
            for (YXCityInfo yxCityInfo : aYXCityInfoList) {
                CityEntity cityEntity = new CityEntity();
                String cityId = yxCityInfo.getCityCode();

                cityEntity.setCityId(cityId);
                cityEntity.setCityName(yxCityInfo.getCityName());
                if (yxCityInfo.getServiceList() != null && !yxCityInfo.getServiceList().isEmpty()) {
                    // Only the first service of each city is used, cast from the service list's
                    // elements.
                    ServiceListInfo serviceListInfo = (ServiceListInfo) yxCityInfo.getServiceList().get(0);
                    cityEntity.setCardId(serviceListInfo.getCardId());
                    cityEntity.setCardName(serviceListInfo.getCardName());
                    cityEntity.setCityIcon(serviceListInfo.getLogoUrl());
                    // A city counts as opened only when the open status is exactly "1".
                    cityEntity.setHasOpened(TextUtils.equals("1", serviceListInfo.getOpenStatus()));

                    CardEntity cardEntity = new CardEntity();
                    cardEntity.setServiceScope(serviceListInfo.getServiceScope());
                    cardEntity.setCardId(serviceListInfo.getCardId());
                    cardEntity.setCardDesc(serviceListInfo.getCardDesc());
                    cardEntity.setCardName(serviceListInfo.getCardName());
                    cityEntity.setCardEntity(cardEntity);
                } else {
                    // A city with no services gets empty card fields, is not opened and gets no
                    // CardEntity.
                    cityEntity.setCardId("");
                    cityEntity.setCardName("");
                    cityEntity.setCityIcon("");
                    cityEntity.setHasOpened(false);
                }

                cityEntityList.add(cityEntity);
            }
        }
        return cityEntityList;
    }
}
