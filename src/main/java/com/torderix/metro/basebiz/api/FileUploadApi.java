/*
 * Builds one multipart request for a log file and chooses its target. Seven text fields come
 * first, then the file. If CommBizManager has no usable upload URL, the request goes to the
 * service's fixed postLogUpload path. Otherwise it goes to that full URL with the common headers
 * and, when configured, an appId header. The caller gets an unexecuted Call and decides whether to
 * run it synchronously or enqueue it.
 */
package com.torderix.metro.basebiz.api;

import android.content.Context;
import android.text.TextUtils;

import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.network.BaseApi;
import com.torderix.metro.sharedata.model.BaseResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 日志文件上传：表单字段带城市、用户、应用与设备信息，文件放在 file 字段。
 * 配置了日志上传地址（log/logUploadUrl）时传到该地址，否则传到 web/log/upload。
 */
@SuppressWarnings("rawtypes")
public class FileUploadApi extends BaseApi {

    /**
     * Fixed at "MSXLocal"; unlike CommonBizApi there is no setter, so uploads always resolve the
     * service under this key.
     */
    private static String strategyKey = "MSXLocal";

    public static Call<BaseResponse> uploadLogNew(Context context, String cityCode, String userId, String appName,
                                                  String version, String deviceToken, String packageName,
                                                  String fileName, File file) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        // Each field goes through nonNull, so every field is sent, and a null argument becomes an
        // empty value.
        parts.add(MultipartBody.Part.createFormData("cityCode", nonNull(cityCode)));
        parts.add(MultipartBody.Part.createFormData("userId", nonNull(userId)));
        parts.add(MultipartBody.Part.createFormData("appName", nonNull(appName)));
        parts.add(MultipartBody.Part.createFormData("version", nonNull(version)));
        parts.add(MultipartBody.Part.createFormData("deviceToken", nonNull(deviceToken)));
        parts.add(MultipartBody.Part.createFormData("packageName", nonNull(packageName)));
        parts.add(MultipartBody.Part.createFormData("fileName", nonNull(fileName)));
        // The file is sent as application/octet-stream, and fileName is used both as the part's
        // filename and as the separate fileName field.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        parts.add(MultipartBody.Part.createFormData("file", fileName, body));

        FileUploadService service = getService(strategyKey, FileUploadService.class);
        String uploadUrl = CommBizManager.getInstance().getLogUploadUrl();
        // A URL that starts with "null", such as "null" itself, counts as unset in the same way as
        // an empty one.
        if (TextUtils.isEmpty(uploadUrl) || uploadUrl.startsWith("null")) {
            // The fallback path passes no explicit headers, only the parts.
            return service.postLogUpload(parts);
        }
        Map<String, String> headers = getHeaderMap(null);
        String appId = CommBizManager.getInstance().getLogUpdateAppId();
        // appId is added only when the configured value is non-empty; otherwise the upload goes
        // out with just the common headers.
        if (!TextUtils.isEmpty(appId)) {
            headers.put("appId", appId);
        }
        return service.postLogUploadNew(uploadUrl, headers, parts);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
