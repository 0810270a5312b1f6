package com.torderix.rnbizbase.network;

import com.torderix.metro.sharedata.model.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * RN pages' POST to any full URL: the body is the page's params as JSON text, the headers are
 * made by the caller.
 */
public interface RNNoneHeaderService {

    @POST
    Observable<BaseResponse> reactRequest(@Url String url, @HeaderMap Map<String, String> headers, @Body String body);
}
