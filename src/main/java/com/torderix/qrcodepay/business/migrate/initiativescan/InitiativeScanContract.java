/*
 * Ties the scan page to its order lookup. The presenter looks up an order from a transaction id,
 * card id and scanned data, and the view either shows the order or asks for a pay password.
 */
package com.torderix.qrcodepay.business.migrate.initiativescan;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;
import com.torderix.qrcodepay.entity.InitiativeScanResultResponse;

/**
 * 主扫：扫商户码后查询订单
 */
public interface InitiativeScanContract {

    interface View extends BaseView {

        void showOrderInfo(InitiativeScanResultResponse orderInfo);

        void showDialogToSetPayPassword(String msg);
    }

    abstract class Presenter extends AbstractPresenter<View> {

        public abstract void qrQueryOrderInfo(String initiative_trans_id, String cardId, String data);
    }
}
