/*
 * Reads each response body without consuming it and, when the JSON has a non-null "result" field,
 * posts that object as a sticky EventBus event. It buffers the whole body, decompresses a copy if
 * gzip-encoded, checks that the start looks like text, then parses it with Gson. Parse failures
 * are ignored, and the response is returned unchanged in every case.
 */
package com.obbevel.mygold.utils;

import com.google.gson.Gson;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;

import org.greenrobot.eventbus.EventBus;
import events.ChatNoticeMessage;

public final class ResponseLogInterceptor  implements Interceptor {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        RequestBody requestBody = request.body();

        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        long contentLength = responseBody.contentLength();
        Headers headers = response.headers();
        // Bodies with any other encoding, such as br, pass through untouched.
        if (HttpHeaders.hasBody(response) && !isEncodedBody(response.headers())) {
            BufferedSource source = responseBody.source();
            // Requesting everything fills the source's own buffer, so the caller later reads the
            // same bytes and the body stays usable.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            Buffer clone = buffer;
            if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
                GzipSource gzippedResponseBody = null;
                try {
                    long originSize = clone.size();
                    // Decompresses a clone, leaving the shared buffer compressed for the caller.
                    gzippedResponseBody = new GzipSource(clone.clone());
                    clone = new Buffer();
                    clone.writeAll(gzippedResponseBody);
                } finally {
                    if (gzippedResponseBody != null) {
                        gzippedResponseBody.close();
                    }
                }
            }
            Charset charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                charset = contentType.charset(UTF8);
            }
            if (!isTextBody(clone)) {
                return response;
            }
            String bodyString = null;
            // An unknown length (-1) is still parsed; only a declared empty body is skipped.
            if (contentLength != 0) {
                bodyString = clone.clone().readString(charset);
                try {
                    Gson gson = new Gson();
                    // Sticky posting keeps the latest result for subscribers that register later.
                    ResponseResult responseResult = gson.fromJson(bodyString, ResponseResult.class);
                    if (responseResult.result != null) {
                        EventBus.getDefault().postSticky(responseResult.result);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return response;
    }

    /**
     * Looks at up to 64 bytes and 16 code points. Any control character other than whitespace, or
     * a truncated UTF-8 sequence, marks the body as non-text. An empty buffer counts as text.
     */
    public static boolean isTextBody(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    public final boolean isEncodedBody(Headers headers) {
        String value = headers.get("Content-Encoding");
        return value != null && !value.equalsIgnoreCase("identity") && !value.equalsIgnoreCase("gzip");
    }

    public static class ResponseResult {
        public ChatNoticeMessage result;
    } // ResponseResult
} // ResponseLogInterceptor
