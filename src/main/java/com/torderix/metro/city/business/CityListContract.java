package com.torderix.metro.city.business;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.city.entity.SupportCityDesc;
import com.torderix.metro.city.entity.SupportCityInfo;

import java.util.List;

/**
 * 城市选择页: the located city, the opened cities and the city apps to download.
 */
public interface CityListContract {

    interface View extends BaseView {

        void hideBackIcon();

        /** @param visibility View.VISIBLE or View.GONE of the "turn on location" hint */
        void showGpsSettingHint(int visibility);

        /** The located city, or a state text (locating, failed, GPS off); empty clears it. */
        void showLocateCity(String city);

        void showLoadingLayout(int visibility);

        void showLoadFailLayout(int visibility);

        void showOpenedCityList(List<SupportCityInfo> cityList);

        /** The city apps to download, in the list view the presenter keeps. */
        void showUploadCityList(RecyclerView listView, List<SupportCityInfo> cityList);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void init();

        public abstract void onResume();

        public abstract void onClickBackKey();

        public abstract void startLocation(long delayTime);

        public abstract void loadOpenedCityList();

        public abstract void onCitySelected(int cityId, String cityName, String cityCode);

        public abstract TextView getOpenCityListHeadView();

        public abstract TextView getDownLoadCityHeadView();

        public abstract void showInstallCustomAppDialog(SupportCityDesc desc);
    }
}
