/*
 * Declares Retrofit multipart upload endpoints: three for logs, which return a Call, and one for
 * images, which returns an Observable. Each takes a list of parts that the caller has already
 * built.
 */
package com.torderix.metro.basebiz.api;

import com.torderix.metro.sharedata.model.BaseResponse;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * 文件上传相关
 */
public interface FileUploadService {
    @Multipart
    @POST("web/log/upload")
    Call<BaseResponse> postLogUpload(@Part List<MultipartBody.Part> files);

    @Multipart
    @POST("web/log/uploadlog")
    Call<BaseResponse> postLogUploadPro(@Part List<MultipartBody.Part> files);

    @Multipart
    @POST()
    Call<BaseResponse> postLogUploadNew(@Url String uploadLogFtp, @HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> files);

    /**
     * The biztype argument fills the {biz_type} segment of the path.
     */
    @Multipart
    @POST("app/gfs/v1/upload/{biz_type}")
    Observable<BaseResponse<JsonObject>> postImgUpLoad(@Path("biz_type") String biztype, @HeaderMap Map<String, String> headers, @Part List<MultipartBody.Part> files);

}
