/*
 * Fetches the ride-code city list through the BwtYiiSdk singleton and hands it to the view as
 * CityEntity items. getCityList can wrap the request in a loading dialog. The SDK callback
 * converts the result with addCity, which puts the view's local card cities first. It then chooses
 * between an alert and the city picker. Both callback branches use getView(), so the view is
 * expected to be attached when the SDK answers.
 */
package com.torderix.biz.ridecodesdk.business.shijiazhuang;

import android.content.Context;

import com.torderix.biz.ridecodesdk.R;
import com.torderix.biz.ridecodesdk.entity.CardEntity;
import com.torderix.biz.ridecodesdk.entity.CityEntity;
import com.torderix.yisdk.BwtYiiSdk;
import com.torderix.yisdk.yientity.ServiceListInfo;
import com.torderix.yisdk.yientity.YXCityInfo;
import com.torderix.yisdk.yientity.YXOnGetCityCallBack;

import java.util.ArrayList;
import java.util.List;

public class YISDKPresenter extends RideCodeFragmentContract.YISDKQrCodePresenter{
    /**
     * Used only to read string resources for the loading dialog and the alert.
     */
    private Context mContext;

    public YISDKPresenter(Context context) {
        mContext = context;
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    @Override
    public void getCityList(String channelId, String qrCodeSecret, final boolean needShowDialog) {
        // When needShowDialog is false the request runs silently: no dialog is shown, and the
        // callbacks only update the list or toast the error.
        if (needShowDialog){
            getView().showLoadingDialog(null,mContext.getResources().getString(R.string.ride_code_dialog_loading_citylist));
        }

        BwtYiiSdk.getInstance().getCityList(channelId, qrCodeSecret, new YXOnGetCityCallBack() {
            @Override
            public void onSuccess(List<YXCityInfo> list) {
                // Starts as an empty list, so setCardCityList always receives a non-null list,
                // even when the SDK returns null or no cities.
                List<CityEntity> tempList = new ArrayList<>();
                if (list != null && !list.isEmpty()){
                    tempList = addCity(list);
                }

                //判断是有城市乘车码
                getView().setCardCityList(tempList);

                if (needShowDialog){
                    getView().dismissLoadingDialog();
                    // tempList is empty only when the SDK returned no cities, because local cities
                    // are added only inside addCity. Local cities therefore do not prevent this
                    // alert.
                    if (tempList == null || tempList.isEmpty()){
                        getView().showAlertDialog(mContext.getString(R.string.ride_sorry),mContext.getString(R.string.ride_yixingsdk_cityfail),null,null);
                    }else {
                        getView().showCityListDialog();
                    }
                }

            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // The SDK's errorMsg is toasted whatever needShowDialog is, and errorCode is not
                // used.
                getView().toastMessage(errorMsg);
                if (needShowDialog){
                    getView().dismissLoadingDialog();
                }
            }
        });

    }


    /**
     * 转换城市列表
     */
    private List<CityEntity> addCity(List<YXCityInfo> list){
        // Local cities from the view come first, then one entry per SDK city in SDK order. For
        // example, 2 local cities and 3 SDK cities give a list of 5.
        List<CityEntity> cityList = new ArrayList<>();
        cityList.addAll(getView().getLocalCardCityList());


        for (YXCityInfo info : list){
            CityEntity cityEntity = new CityEntity();
            // Only the first service of each city is read, and it fills both the city fields and
            // its card entity.
            cityEntity.setCityIcon(info.getServiceList().get(0).getLogoUrl());
            cityEntity.setCityId(info.getCityCode());
            cityEntity.setCityName(info.getServiceList().get(0).getCardName());
            // A city counts as opened only when openStatus equals the string "1"; null or any
            // other value gives false.
            boolean isOpend = "1".equals(info.getServiceList().get(0).getOpenStatus());
            cityEntity.setHasOpened(isOpend);

            CardEntity cardEntity = new CardEntity();
            cardEntity.setCardDesc(info.getServiceList().get(0).getCardDesc());
            cardEntity.setCardId(info.getServiceList().get(0).getCardId());
            cardEntity.setCardName(info.getServiceList().get(0).getCardName());
            cardEntity.setServiceScope(info.getServiceList().get(0).getServiceScope());
            cityEntity.setCardEntity(cardEntity);
            cityList.add(cityEntity);
        }

        return cityList;
    }

}
