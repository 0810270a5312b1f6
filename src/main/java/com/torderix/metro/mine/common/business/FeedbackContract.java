package com.torderix.metro.mine.common.business;

import com.torderix.metro.base.mvp.AbstractPresenter;
import com.torderix.metro.base.mvp.BaseView;

/**
 * Contract between the feedback page and FeedbackPresenter: text plus the pictures picked in the
 * album, pictures uploaded first.
 */
public interface FeedbackContract {

    abstract class Presenter extends AbstractPresenter<FeedbackContract.View> {

        /**
         * 提交意见反馈
         *
         * @param type    反馈类型
         * @param content 反馈内容
         * @param time    反馈时间
         */
        public abstract void submit(String type, String content, String time);
    }

    interface View extends BaseView {

        /**
         * 显示图片上传进度
         *
         * @param position 正在上传的图片下标
         * @param total    图片总数
         */
        void showPicUploadProgress(int position, int total);

        /**
         * 关闭图片上传进度
         */
        void dismissPicUploadDialog();
    }
}
