/*
 * Handles errors from API request streams as an RxJava consumer. API exceptions are logged by
 * subtype and then acted on by their code, and other throwables get a generic toast. Every path
 * ends in the overridable handleError hook, which receives a flag worked out along the way. A
 * "0005" code logs the user out and posts refresh and overdue events on the default EventBus. The
 * context is used unchecked for strings and log tags, so it must not be null, while a null view
 * only skips the toasts.
 */
package com.torderix.business.api;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.businesslib.R;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.logger.Logger;
import com.torderix.metro.network.exception.ApiException;
import com.torderix.metro.network.exception.RequestFailException;
import com.torderix.metro.network.exception.ResponseFailException;
import com.torderix.metro.network.exception.SignInvalidException;
import com.torderix.metro.sharedata.UserManager;
import com.torderix.metro.sharedata.event.TokenOverdueEvent;
import com.torderix.metro.sharedata.event.UserInfoRefreshEvent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * 业务中api请求异常，统一处理。
 */
public class ApiErrorConsumer<T extends Throwable> implements Consumer<T> {
    private Context mContext;
    private BaseView mView;

    public ApiErrorConsumer(Context context, BaseView baseView) {
        mContext = context;
        mView = baseView;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        // Stays true for any throwable that is not an ApiException; for API errors it takes
        // handleApiException's result instead.
        boolean shouldShowError = true;
        if (throwable instanceof ApiException) {
            shouldShowError = handleApiException((ApiException) throwable);
        } else {
            if (mView != null) {
                mView.toastMessage(mContext.getString(R.string.base_unknown_error));
            }
        }
        handleError(throwable, shouldShowError);
    }


    /**
     * @return the throwable should be use in handleError should be show msg or not
     */
    private boolean handleApiException(ApiException e) {

        // The api name falls back to "?" when empty, so each log line still names a source;
        // ApiException subtypes other than these three are not logged.
        if (e instanceof SignInvalidException) {
            Logger.w("w", mContext.getClass().getName(), TextUtils.isEmpty(e.getApi()) ? "?" : e.getApi(), "验签错误");
        } else if (e instanceof ResponseFailException) {
            Logger.w("w", mContext.getClass().getName(), TextUtils.isEmpty(e.getApi()) ? "?" : e.getApi(), "9999错误：" + e.getMessage());
        } else if (e instanceof RequestFailException) {
            Logger.w("w", mContext.getClass().getName(), TextUtils.isEmpty(e.getApi()) ? "?" : e.getApi(), "请求非200");
        }
        // An empty code returns true after toasting the raw message, and "0005" returns true after
        // logout; any other non-empty code returns false with no toast, leaving it to handleError.
        String code = e.getCode();
        if (TextUtils.isEmpty(code)) {
            if (mView != null) {
                mView.toastMessage(e.getMessage());
            }
            return true;
        } else if ("0005".equals(code)) { //Token失效
            UserManager.getInstance(mContext).logout();
            EventBus.getDefault().post(new UserInfoRefreshEvent());
            EventBus.getDefault().post(new TokenOverdueEvent());
            return true;
        }

        return false;
    }

    /**
     * Empty hook run last by accept for subclasses to override; it gets true for non-API errors,
     * an empty code or "0005", and false otherwise.
     */
    protected void handleError(Throwable throwable, boolean shouldShowError) throws Exception {

    }
}
