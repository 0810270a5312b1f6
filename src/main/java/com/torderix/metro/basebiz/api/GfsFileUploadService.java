/*
 * Declares two Retrofit multipart POST endpoints that differ only in path, an authenticated v1
 * path and a noauth/v1 path. Both substitute {biz_type}, take per-request headers and parts, and
 * emit the parsed BaseResponse as an RxJava Observable.
 */
package com.torderix.metro.basebiz.api;

import com.torderix.metro.sharedata.model.BaseResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

/**
 * 文件上传接口
 */
public interface GfsFileUploadService {

    @Multipart
    @POST("app/gfs/v1/upload/{biz_type}")
    Observable<BaseResponse<JsonObject>> postImgUpLoad(@Path("biz_type") String biztype, @HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> files);

    /**
     * GfsFileUploadApi calls this variant whenever its strategy key is not "GatewayUpload".
     */
    @Multipart
    @POST("app/gfs/noauth/v1/upload/{biz_type}")
    Observable<BaseResponse<JsonObject>> postImgUpLoadNoAuth(@Path("biz_type") String biztype, @HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> files);

}
