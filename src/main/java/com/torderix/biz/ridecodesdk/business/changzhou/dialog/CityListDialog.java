package com.torderix.biz.ridecodesdk.business.changzhou.dialog;

import android.content.Context;

import com.torderix.biz.ridecodesdk.YiSdkManager;
import com.torderix.biz.ridecodesdk.entity.CityEntity;

import java.util.List;

/**
 * 切换城市弹窗：the Shijiazhuang city list, filled from the Yi SDK city list (index 0 is the
 * current city) each time it is shown.
 */
public class CityListDialog extends com.torderix.biz.ridecodesdk.business.shijiazhuang.CityListDialog {

    public CityListDialog(Context context, ICityListItemClickListener cityListItemClickListener) {
        super(context, cityListItemClickListener);
    }

    @Override
    public void show() {
        // The cached list shows at once; a fetch that completes later replaces it.
        setCityList(YiSdkManager.getInstance().getCityList(getContext(), false, new YiSdkManager.IOnCityListCallbackListener() {
            @Override
            public void onSuccess(List<CityEntity> cityList) {
                setCityList(cityList);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
            }
        }));
        super.show();
    }

    /** Row 0, the current city, has no card: each row shows its city's name. */
    @Override
    protected String getItemName(CityEntity cityEntity) {
        return cityEntity.getCityName();
    }
}
