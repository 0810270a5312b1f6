/*
 * Ties the scan page to paying and the pay result. qrConsumeResult takes the transaction id, card
 * id and cardSeq, and its overload adds place and interval. analysisEvent reads a pay push, and
 * removeRequest drops pending work; the view receives a result, a success mark or a failure text.
 */
package com.torderix.qrcodepay.business.migrate.initiativescan;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.metro.sharedata.event.PushEvent;
import com.torderix.qrcodepay.entity.InitiativePayResultResponse;

/**
 * 主扫：支付与支付结果
 */
public interface InitiativeScanResultContract {

    interface View extends BaseView {

        void showPayResult(InitiativePayResultResponse result);

        void setResultSuccess();

        void loadFailed(String msg);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void qrConsumeResult(String initiative_trans_id, String cardId, String cardSeq);

        public abstract void qrConsumeResult(int place, int interval, String initiative_trans_id, String cardId, String cardSeq);

        /**
         * InitiativeScanActivity passes, as isNeedDismiss, whether a result is already shown.
         */
        public abstract void analysisEvent(boolean isNeedDismiss, PushEvent pushEvent);

        public abstract void removeRequest();
    }
}
