package com.torderix.metro.base.mvp.consumer;

import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.sharedata.model.BaseResponse;

import io.reactivex.functions.Consumer;

/**
 * Passes a successful reply to handleResult; a reply with another errcode is thrown as an
 * ApiException carrying the server's code and message, so the error consumer receives it.
 */
public class BaseApiResultConsumer<T> implements Consumer<T> {

    @Override
    public void accept(T t) throws Exception {
        if (t instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) t;
            if (!response.isSuccessfull()) {
                throw new ApiException(response.getErrcode(), response.getErrmsg());
            }
        }
        handleResult(t);
    }

    /**
     * 接口返回正常的处理
     */
    protected void handleResult(T t) throws Exception {
    }
}
