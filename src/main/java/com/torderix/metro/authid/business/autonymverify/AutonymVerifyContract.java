/*
 * Pairs the real-name-by-channel view with its presenter. The presenter loads the channels and
 * enables or disables confirm as the form changes. It runs the verification and, after a channel's
 * own app returns, restores the form and asks for the result.
 */
package com.torderix.metro.authid.business.autonymverify;

import com.torderix.metro.authid.business.AuthPresenter;
import com.torderix.metro.authid.entity.ChannelListInfo;
import com.torderix.metro.base.mvp.BaseView;

import java.util.List;

/**
 * Contract of the real-name-by-channel page: pick a channel, enter name and ID number, verify.
 */
public interface AutonymVerifyContract {

    interface View extends BaseView {

        /**
         * Called by onTextChanged as the form becomes valid or invalid.
         */
        void verifyClickable();

        void verifyUnClickable();

        /**
         * Shown while a verify or result request is in flight and dismissed when it answers.
         */
        void showALiLoadingDialog();

        void dismissAliLoadingDialog();

        /**
         * 显示认证渠道列表，position 为选中项
         */
        void showVerifyList(List<ChannelListInfo> channelList, int position);

        void showVerifyResultDialog();

        void showName(String name);

        void showIdNo(String idNo);

        /**
         * 选中支付宝（芝麻）认证渠道
         */
        void setZhiMaChannelSelected();
    }

    abstract class Presenter extends AuthPresenter<View> {

        public abstract void getAutonymVerifyList();

        public abstract void onTextChanged(String name, String idNo, String channelCode);

        public abstract void toVerify(String name, String idNo, String channelCode);

        /**
         * 隐藏认证状态（切换渠道时丢弃未完成的认证）
         */
        public abstract void clearVerifyStatus();

        /**
         * 从支付宝返回后查询认证结果
         */
        public abstract void queryAliVerifyResult();
    }
}
