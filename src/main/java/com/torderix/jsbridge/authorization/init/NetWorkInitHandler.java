/*
 * Requests the authorization configuration from the network. When the server marks it as changed,
 * the configuration is cached through SPInitHandler and its policy map is installed in
 * ApiAuthManager.
 */
package com.torderix.jsbridge.authorization.init;

import android.util.Log;

import com.torderix.jsbridge.authorization.ApiAuthManager;
import com.torderix.jsbridge.authorization.data.AuthConfigBean;
import com.torderix.jsbridge.network.RequestNetWorkApi;
import com.torderix.metro.base.BaseApplication;
import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.sharedata.model.BaseResponse;

/**
 *     从网络init数据
 */
public class NetWorkInitHandler implements InitHandler {
    /**
     * Returns true as soon as the subscription is made, without waiting for the response. Errors
     * are only logged with their message.
     */
    @Override
    public boolean init() {
        Log.d(TAG, "NetWorkInitHandler start init");
        RequestNetWorkApi.getBridgeAuthFormNet()
                .subscribe(new BaseApiResultConsumer<BaseResponse<AuthConfigBean>>(){
                    @Override
                    protected void handleResult(BaseResponse<AuthConfigBean> response) throws Exception {
                        super.handleResult(response);
                        // A null response or null result leaves the current configuration
                        // untouched.
                        if(response!=null&&response.getResult()!=null){
                            if(response.getResult().getNeed_update()==0){//不需要更新
                                return;
                            }
                            //cache
                            SPInitHandler.saveCache(BaseApplication.getINSTANCE(),response.getResult());
                            // The copy written just above is what SPInitHandler loads on the next
                            // start.
                            ApiAuthManager.getInstance().setApiAuthMap(response.getResult().getMap());
                        }
                    }
                }, throwable -> Logger.e(TAG, throwable.getMessage()));
        return true;
    }
}
