/*
 * Wraps a single file into a multipart image upload and sends it through a GfsFileUploadService
 * obtained from BaseApi under the current strategy key. The same key also picks the endpoint: the
 * default value uses the authenticated path, and any other value uses the noauth path.
 */
package com.torderix.metro.basebiz.api;

import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;
import com.google.gson.JsonObject;
import com.hjy.encryption.Hash;

import io.reactivex.Observable;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 文件上传接口
 */
public class GfsFileUploadApi extends BaseApi {
    /**
     * Static and shared by every caller. A change through setStrategyKey affects all later
     * uploads, both the service lookup and the endpoint choice.
     */
    private static String strategyKey = "GatewayUpload";

    public static void setStrategyKey(String strategyKey) {
        GfsFileUploadApi.strategyKey = strategyKey;
    }

    public static Observable<BaseResponse<JsonObject>> uploadImage(String bizType, File file) {
        String fileMd5 = Hash.getMd5(file);
        // When Hash.getMd5 returns null, the empty string is used instead, and the same value is
        // sent under two header names.
        fileMd5 = fileMd5 == null ? "" : fileMd5;

        Map<String, String> headers = new HashMap<>();
        headers.put("fileMd5", fileMd5);
        headers.put("file-md5", fileMd5);

        List<MultipartBody.Part> files = new ArrayList<>();
        // The MIME type is guessed from the file extension, for example "photo.png" gives
        // image/png. An unknown extension falls back to application/octet-stream.
        String contentType = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody requestBody = RequestBody.create(MediaType.parse(contentType == null ? "application/octet-stream" : contentType), file);
        // Sent as form field "file" under the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        files.add(part);

        GfsFileUploadService fileUploadService = getService(strategyKey, GfsFileUploadService.class);
        if (strategyKey.equals("GatewayUpload")) {
            return fileUploadService.postImgUpLoad(bizType, headers, files);
        } else {
            return fileUploadService.postImgUpLoadNoAuth(bizType, headers, files);
        }
    }
}
