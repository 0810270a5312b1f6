/*
 * Wraps each OkHttp call. It reads the level once, logs the outgoing request, forwards it, and
 * then logs the reply with the time it took. Headers are added to the log only at HEADERS or BODY,
 * and bodies only at BODY. A call that fails is logged and its exception is thrown on. The reply
 * is returned unchanged, so later readers can still consume its body.
 */
package com.torderix.metro.network.interceptor;

import com.torderix.metro.logger.Logger;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs requests and replies through Logger: nothing (NONE), the request line and status
 * (BASIC), also the headers (HEADERS), also the bodies (BODY).
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = "BwtHttp";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    /**
     * Volatile, so a level set on one thread is seen by calls running on others.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(Level level) {
        // Null is mapped to NONE, so intercept never meets a null level.
        this.level = level == null ? Level.NONE : level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Copied to a local so one call logs at a single level even if setLevel runs meanwhile.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        StringBuilder req = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (logHeaders) {
            req.append('\n').append(request.headers());
        }
        RequestBody requestBody = request.body();
        if (logBody && requestBody != null) {
            // The body is serialised into a scratch buffer only to read it as text.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            req.append('\n').append(buffer.readString(charset(requestBody.contentType())));
        }
        Logger.d(TAG, req.toString());

        long start = System.nanoTime();
        Response response;
        try {
            // Timing starts just before proceeding, so the logged milliseconds cover the network
            // and the interceptors after this one, not the request logging.
            response = chain.proceed(request);
        } catch (IOException e) {
            Logger.d(TAG, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        StringBuilder resp = new StringBuilder("<-- ").append(response.code()).append(' ')
                .append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (logHeaders) {
            resp.append('\n').append(response.headers());
        }
        ResponseBody body = response.body();
        if (logBody && body != null) {
            BufferedSource source = body.source();
            // Asking for Long.MAX_VALUE bytes buffers the whole body; reading a clone leaves the
            // real buffer unconsumed for the caller.
            source.request(Long.MAX_VALUE);
            resp.append('\n').append(source.buffer().clone().readString(charset(body.contentType())));
        }
        Logger.d(TAG, resp.toString());
        return response;
    }

    /**
     * Uses the content type's charset, and falls back to UTF-8 when the type is absent or names
     * none.
     */
    private static Charset charset(MediaType contentType) {
        Charset charset = contentType == null ? null : contentType.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }
}
