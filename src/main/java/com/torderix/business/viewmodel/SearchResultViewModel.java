/*
 * Keeps the search text handed over from the previous page in a LiveData, which setSearchText
 * posts and observers read through getSearchText.
 */
package com.torderix.business.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

/**
 * 搜索结果
 */
public class SearchResultViewModel extends AndroidViewModel {

    private final MutableLiveData<String> searchText = new MutableLiveData<>();

    public SearchResultViewModel(Application application) {
        super(application);
    }

    /**
     * 设置上一页搜索参数
     */
    public void setSearchText(String searchText) {
        // postValue lets this be called from any thread; observers get the value on a later
        // main-thread pass, not during this call.
        this.searchText.postValue(searchText);
    }

    /**
     * 获取上一页搜索参数
     */
    public MutableLiveData<String> getSearchText() {
        return searchText;
    }

}
