/*
 * Builds the request bodies for the payment-password, SMS-code, identity-check and
 * consume-readiness endpoints and returns each call as an RxJava Observable from the QrPayService.
 * Every public method follows the same path: it puts its arguments into a HashMap, turns that map
 * into JSON, takes headers from getHeaderMap(null), and subscribes on the io scheduler. Methods
 * that carry an encrypted password use a Gson with HTML escaping disabled; the others use
 * BaseApi.mapToJson. No state is kept between calls, and callers choose their own observeOn
 * thread.
 */
package com.torderix.qrcodepay.api.wt;

import android.text.TextUtils;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.torderix.metro.tools.StringUtil;
import com.torderix.qrcodepay.entity.IdAentityAuthenticationEntity;
import com.torderix.qrcodepay.entity.wt.CheckCodeEntity;
import com.torderix.qrcodepay.entity.wt.ConsumeReadyStatusEntity;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class QrCodePayApi extends BaseApi {

    /**
     * 获取接口服务
     *
     * @return
     */
    private static QrPayService getService() {
        // Every request method goes through this lookup, so the "MSXLocal" key here decides the
        // service for the whole class.
        return getService("MSXLocal", QrPayService.class);
    }

    /**
     * 免密支付开启/关闭
     *
     * @param noPwdPay      是否开启免密支付
     * @param noPwdPayLimit 单笔免密支付限额，为0时关闭
     * @param payPwd        RSA密文密码
     * @param pwdKey        RSA密文key
     */
    public static Observable<BaseResponse> setExemptSetting(int noPwdPay, int noPwdPayLimit, String payPwd, String pwdKey) {
        Map<String, Object> bodyMap = new HashMap<>();
        // A limit of 0 forces no_pwd_pay to 0 whatever noPwdPay says. For example, (1, 0) sends
        // no_pwd_pay=0 with no limit field, while (1, 200) sends no_pwd_pay=1 and
        // no_pwd_pay_limit=200. A negative limit keeps noPwdPay but leaves out the limit field.
        bodyMap.put("no_pwd_pay", (noPwdPayLimit == 0) ? 0 : noPwdPay);
        if (noPwdPayLimit > 0) {
            bodyMap.put("no_pwd_pay_limit", noPwdPayLimit);
        }
        bodyMap.put("pwd_key", pwdKey);
        bodyMap.put("pay_pwd", payPwd);
        String body = new GsonBuilder().disableHtmlEscaping().create().toJson(bodyMap);

        Map<String, String> headerMap = getHeaderMap(null);

        return getService().setExemptSetting(headerMap, body).subscribeOn(Schedulers.io());
    }

    /**
     * 验证个人真实身份的接口。
     *
     * @param id_no          身份证 id
     * @param phone          phone
     * @param endpoint_code  第三方用户id
     * @param endpoint_token 第三方用户token
     * @param type
     * @return
     */
    public static Observable<BaseResponse<IdAentityAuthenticationEntity>> verifyPaymentIdentity(String id_no, String phone, String endpoint_code, String endpoint_token, String type) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("id_no", id_no);
        // The caller's endpoint code and token go out under "user_id" and "code", not under their
        // parameter names.
        bodyMap.put("user_id", endpoint_code);
        bodyMap.put("code", endpoint_token);
        bodyMap.put("type", type);
        // Unlike the password methods, this body goes through BaseApi.mapToJson rather than the
        // non-escaping Gson.
        String body = mapToJson(bodyMap);

        Map<String, String> headerMap = getHeaderMap(null);

        return getService().verifyPaymentIdentity(headerMap, body).subscribeOn(Schedulers.io());
    }

    /**
     * 发送6位短信验证码
     *
     * @param endpoint_code  第三方用户id，为空时不传
     * @param mobile         手机号
     * @param sendMessgeType 发送短信的类型
     * @return
     */
    public static Observable<BaseResponse> sendVerifyCode(String endpoint_code, String mobile, String sendMessgeType) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("phone", mobile);
        bodyMap.put("type", sendMessgeType);
        // The code length is fixed at 6 for every request. The user id is sent only when
        // non-empty, and under "userid", not "user_id" as in the other methods.
        bodyMap.put("length", 6);
        if (!TextUtils.isEmpty(endpoint_code)) {
            bodyMap.put("userid", endpoint_code);
        }
        String body = mapToJson(bodyMap);
        Map<String, String> headerMap = getHeaderMap(null);

        return getService().sendCode(headerMap, body).subscribeOn(Schedulers.io());
    }

    /**
     * 扣款检验支付密码
     *
     * @param pwd    　密码
     * @param pwdKey 　加密密钥
     */
    public static Observable<BaseResponse> verifyConsumePass(String pwd, String pwdKey) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("pay_pwd", pwd);
        bodyMap.put("pwd_key", pwdKey);
        String body = new GsonBuilder().disableHtmlEscaping().create().toJson(bodyMap);

        Map<String, String> headerMap = getHeaderMap(null);

        return getService().verifyConsumePass(headerMap, body).subscribeOn(Schedulers.io());
    }

    /**
     * 校验短信验证码
     *
     * @param sendMessgeType 验证码类型
     * @param pan            手机号
     * @param endpoint_code  一码付用户id
     * @param datememcode    验证码
     * @return BaseResponse
     */
    public static Observable<BaseResponse<CheckCodeEntity>> verifyMsgCode(String sendMessgeType, String pan, String endpoint_code, String datememcode) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("type", sendMessgeType);
        bodyMap.put("phone", pan);
        bodyMap.put("user_id", endpoint_code);
        bodyMap.put("code", datememcode);
        String body = mapToJson(bodyMap);

        Map<String, String> headerMap = getHeaderMap(null);

        return getService().verifyMsgCode(headerMap, body).subscribeOn(Schedulers.io());
    }

    /**
     * 修改消费密码
     *
     * @param oldPwd  　原始密码
     * @param newPwd  　　现在密码
     * @param pwd_key 　加密密钥Key
     */
    public static Observable<BaseResponse> nodifyConsumePass(String oldPwd, String newPwd, String pwd_key) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("old_pay_pwd", oldPwd);
        bodyMap.put("new_pay_pwd", newPwd);
        bodyMap.put("pwd_key", pwd_key);
        String body = new GsonBuilder().disableHtmlEscaping().create().toJson(bodyMap);

        Map<String, String> headerMap = getHeaderMap(null);

        return getService().modifyConsumePassword(headerMap, body).subscribeOn(Schedulers.io());
    }

    /**
     * 忘记支付密码
     *
     * @param code    验证码
     * @param auth_id 认证ID
     * @param pwd     加密密码
     * @param pwd_key 加密密钥Key
     */
    public static Observable<BaseResponse> resetPayPassword(String code, String auth_id, String pwd, String pwd_key) {
        Map<String, Object> bodyMap = new HashMap<>();
        // The code and auth_id are left out when empty, so the same endpoint takes requests with
        // or without either field. The password and key are always put.
        if (!StringUtil.isEmpty(code)) {
            bodyMap.put("code", code);
        }
        bodyMap.put("pay_pwd", pwd);
        bodyMap.put("pwd_key", pwd_key);
        if (!StringUtil.isEmpty(auth_id)) {
            bodyMap.put("auth_id", auth_id);
        }
        String body = new GsonBuilder().disableHtmlEscaping().create().toJson(bodyMap);

        Map<String, String> headerMap = getHeaderMap(null);

        return getService().resetPayPassword(headerMap, body).subscribeOn(Schedulers.io());
    }

    /**
     * 首次设置支付密码
     *
     * @param pwd     加密密码
     * @param pwd_key 加密密钥Key
     */
    public static Observable<BaseResponse> setPayPassword(String pwd, String pwd_key) {
        Map<String, Object> bodyMap = new HashMap<>();
        bodyMap.put("pwd_key", pwd_key);
        bodyMap.put("pay_pwd", pwd);
        String body = new GsonBuilder().disableHtmlEscaping().create().toJson(bodyMap);

        Map<String, String> headerMap = getHeaderMap(null);

        return getService().setPayPassword(headerMap, body).subscribeOn(Schedulers.io());
    }

    /**
     * 获取扣款就绪状态
     */
    public static Observable<BaseResponse<ConsumeReadyStatusEntity>> getConsumeReadyStatus() {
        Map<String, Object> bodyMap = new HashMap<>();
        // The request still carries a JSON body, built from an empty map.
        String body = mapToJson(bodyMap);
        Map<String, String> headerMap = getHeaderMap(null);

        return getService().getConsumeReadyStatus(headerMap, body).subscribeOn(Schedulers.io());
    }

    /**
     * 验证短信验证码后开通自助消费
     *
     * @param endpoint_code  用户ID
     * @param pay_pwd  加密密码
     * @return BaseResponse
     */
    public static Observable<BaseResponse> toOpenConsumePay(String endpoint_code, String pay_pwd) {
        Map<String, Object> bodyMap = new HashMap<>();
        // The encrypted password goes under "password" here, not "pay_pwd" as in the other
        // password calls.
        bodyMap.put("password", pay_pwd);
        bodyMap.put("user_id", endpoint_code);
        String body = mapToJson(bodyMap);

        Map<String, String> headerMap = getHeaderMap(null);

        return getService().toOpenConsumePay(headerMap, body).subscribeOn(Schedulers.io());
    }
}
