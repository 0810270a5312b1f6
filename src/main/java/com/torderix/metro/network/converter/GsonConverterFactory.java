/*
 * Converts Retrofit bodies with Gson. A String reply type gets the raw body text. Other reply
 * types are read with a Gson adapter, which must consume the whole body, and parse failures are
 * rethrown as ApiException. A String request value is sent unchanged; any other value is written
 * as UTF-8 JSON.
 */
package com.torderix.metro.network.converter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.torderix.R;
import com.torderix.metro.language.LocaleUtil;
import com.torderix.metro.network.exception.ApiException;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * JSON bodies through Gson. A reply whose JSON does not fit the expected type fails as an
 * ApiException with the localised network-error text.
 */
public final class GsonConverterFactory extends Converter.Factory {

    /**
     * Every request body built here carries this JSON content type, including the raw String ones.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final Context context;

    /**
     * Uses a Gson with default settings. The context is kept only to look up the localised error
     * text.
     */
    public static GsonConverterFactory create(Context context) {
        return new GsonConverterFactory(new Gson(), context);
    }

    private GsonConverterFactory(Gson gson, Context context) {
        this.gson = gson;
        this.context = context;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Checks the declared reply type, so the raw-text path applies only to methods declared to
        // return String.
        if (type == String.class) {
            // A String reply type receives the body text as it is.
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    try {
                        // ResponseBody.string reads the whole body into memory. The finally block
                        // closes the body even if reading fails.
                        return value.string();
                    } finally {
                        value.close();
                    }
                }
            };
        }
        // The adapter is looked up once per converter, not for each reply.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                JsonReader jsonReader = gson.newJsonReader(value.charStream());
                try {
                    Object result = adapter.read(jsonReader);
                    // Anything left after the value fails the call. JsonIOException is a
                    // JsonParseException, so the catch below turns this failure into an
                    // ApiException too.
                    if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                        throw new JsonIOException("JSON document was not fully consumed.");
                    }
                    return result;
                } catch (JsonParseException | IllegalStateException e) {
                    // With no context, the parser's own message is kept; otherwise the user sees
                    // the localised network-error string.
                    throw new ApiException(context == null ? e.getMessage()
                            : LocaleUtil.getLocaleString(context, R.string.net_network_error));
                } finally {
                    // The body is closed on success and on every failure path.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter comes from the declared parameter type, while the String check below looks
        // at the runtime value.
        final TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(TypeToken.get(type));
        return new Converter<Object, RequestBody>() {
            @Override
            public RequestBody convert(Object value) throws IOException {
                // A String body is sent as it is: the callers pass JSON they built themselves.
                if (value instanceof String) {
                    return RequestBody.create(MEDIA_TYPE, (String) value);
                }
                Buffer buffer = new Buffer();
                Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
                JsonWriter jsonWriter = gson.newJsonWriter(writer);
                adapter.write(jsonWriter, value);
                // Closing the JsonWriter flushes the OutputStreamWriter into the buffer. Without
                // it, bytes still held by the writer would be missing from the body.
                jsonWriter.close();
                return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
            }
        };
    }
}
