/*
 * Routes each API result to a hook: a successful BaseResponse goes to handleResult, error code
 * "0154" goes to handlePhoneErrorResult without throwing, and any other error code is thrown as an
 * ApiException carrying the response's code and message. Subclasses override whichever hooks they
 * need, and both hooks do nothing by default.
 */
package com.torderix.metro.authid.business;

import com.torderix.metro.base.mvp.consumer.BaseApiResultConsumer;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.model.BaseResponse;

public class AuthApiResultConsumer<T> extends BaseApiResultConsumer<T> {

    @Override
    public void accept(T t) throws Exception {
        // Values that are not a BaseResponse are skipped entirely, so neither hook runs and
        // nothing is thrown.
        if (t instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) t;
            if (response.isSuccessfull()) {
                handleResult(t);
            } else {
                //0154：手机号差异
                if (response.getErrcode().equals("0154")) {
                    handlePhoneErrorResult(t);
                } else {
                    throw new ApiException(response.getErrcode(), response.getErrmsg());
                }
            }

        }
    }

    /**
     * 接口返回正常的处理
     * @param t
     * @throws Exception
     */
    @Override
    protected void handleResult(T t) throws Exception {

    }

    /**
     * 手机号差异的处理，不抛异常
     * @param t
     * @throws Exception
     */
    protected void handlePhoneErrorResult(T t) throws Exception {

    }
}
