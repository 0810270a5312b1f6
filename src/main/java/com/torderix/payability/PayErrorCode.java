package com.torderix.payability;

/**
 * Why a pay channel call failed.
 */
public enum PayErrorCode {
    /** 失败 */
    FAILED,
    /** 用户取消 */
    USER_CANCEL,
    /** 渠道 appid / key 未配置 */
    KEY_ERROR,
    /** 渠道 App 未安装 */
    APP_NOT_INSTALLED,
    /** 参数错误 */
    PARAMS_ERROR
}
