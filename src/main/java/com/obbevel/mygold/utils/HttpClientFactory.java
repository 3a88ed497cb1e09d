/*
 * Builds two OkHttp clients with their Retrofit instances and keeps them in static fields, so
 * initNetwork must run before any getter, which otherwise returns null. The main client passes
 * each request through HeaderInterceptor, then ResponseLogInterceptor, then ServerInterceptor.
 * HeaderInterceptor adds the auth token, a JSON trace header and a DES-encrypted cookie of device
 * parameters, and reacts to 401. ServerInterceptor can redirect the host. The local client logs
 * full bodies, applies the same host rewrite and keeps cookies in persistent storage. encryptDes
 * and createDesKey serve HeaderInterceptor, and the two RequestBody wrappers stand alone.
 */
package com.obbevel.mygold.utils;

import android.content.Context;
import android.util.Base64;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.obbevel.mygold.service.AppServer;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

import retrofit2.Retrofit;

import org.greenrobot.eventbus.EventBus;
import retrofit2.converter.gson.GsonConverterFactory;
import events.AuthFailedEvent;

public class HttpClientFactory {
    public static Retrofit retrofit;
    public static OkHttpClient okHttpClient;
    public static Retrofit localRetrofit;
    public static OkHttpClient cookieOkHttpClient;
    public static ClearableCookieJar cookieJar;

    /**
     * Reads the body into memory once, so its length is known and writeTo can replay it any number
     * of times from a snapshot.
     */
    public static RequestBody bufferRequestBody(final RequestBody body) throws IOException {
        final Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return new RequestBody() {
            @Override
            public okhttp3.MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                sink.write(buffer.snapshot());
            }
        };
    }

    /**
     * Encrypts UTF-8 text with DES/CBC/PKCS5 and a fixed IV, returning unpadded single-line
     * Base64. A key under 8 characters throws, a null value returns null, and any cipher failure
     * prints the trace and returns an empty string.
     */
    public static String encryptDes(String key, String value) {
        if (key == null || key.length() < 8) {
            throw new RuntimeException("key不能小于8位");
        }
        if (value == null) {
            return null;
        } else {
            try {
                Key k = createDesKey(key);
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, k, new IvParameterSpec("12345678".getBytes(StandardCharsets.UTF_8)));
                return Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_PADDING | Base64.NO_WRAP);

            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
        }
    }

    public static final class HeaderInterceptor implements Interceptor {
        public Context context;
        public HeaderInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Gson gson = new Gson();
            HashMap<String,String> params = DeviceUtil.buildParams(context);
            // The DES key comes from this entry. If it is absent the StringBuilder below throws
            // NullPointerException, and if it is under 8 characters encryptDes throws.
            String uuid = params.get("uuid2");

            // 设备参数从明文头中清空,加密后放入 Cookie
            HashMap<String,String> bodyParams = new HashMap<>();
            String[] keys = {"device", "id", "gtcid", "gycuid", "mode", "manu", "brand", "carrier", "channel", "net", "imsi", "mac", "oaid", "ua", "imei", "clickId"};
            // Each listed key is moved out of the plain params and blanked there. The trace header
            // therefore always carries these keys with empty values, while bodyParams keeps the
            // real ones (null if absent).
            for (int k=0;k<keys.length;k++) {
                String paramKey = keys[k];
                String value = params.get(paramKey);
                params.put(paramKey,"");
                bodyParams.put(paramKey,value);
            }
            String json = gson.toJson(params);
            String bodyJson = gson.toJson(bodyParams);

            // The key is the uuid reversed, e.g. "abcdefgh12" becomes "21hgfedcba"; DES uses only
            // its first 8 bytes.
            String deskey = new StringBuilder(uuid).reverse().toString();
            // URL-encoded because Base64 output can contain '+' and '/'.
            String cookie = "Session=" + URLEncoder.encode(encryptDes(deskey, bodyJson), "utf-8");
            Response response = chain.proceed(request.newBuilder()
                    .header("x-mygold-auth", AppServer.getToken())
                    .header("x-mygold-trace",json)
                    .header("Cookie",cookie)
                    .build());
            // Only when AppServer.hasBaseLogged() is true does a 401 clear the stored token,
            // report the event and post AuthFailedEvent. The response is returned to the caller in
            // every case.
            if (response.code() == 401) {
                new AppServer();
                if (AppServer.hasBaseLogged()) {
                    AppServer.setToken("");
                    Reporter.report("Network", "", 0L, 0L, "error", "401", null);
                    EventBus.getDefault().post(new AuthFailedEvent());
                }
            }
            return response;
        }
    }

    // 系统属性 mygold.server (如 http://host:port) 设置时, 所有请求的 scheme/host/port 改为该地址; 未设置时不改
    public static final String SERVER_PROPERTY = "mygold.server";

    public static String rewriteUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        HttpUrl u = url == null ? null : HttpUrl.parse(url);
        if (target == null || u == null) {
            return url;
        }
        return u.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }

    public static final class ServerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String url = rewriteUrl(request.url().toString());
            // Rebuilds the request only when the URL actually changed.
            return chain.proceed(url.equals(request.url().toString()) ? request : request.newBuilder().url(url).build());
        }
    }

    public static OkHttpClient getCookieOkHttpClient() {
        return cookieOkHttpClient;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Compresses while writing, so the length is reported as -1: the compressed size is not known
     * in advance.
     */
    public static RequestBody gzipRequestBody( final RequestBody body ) {
        return new RequestBody() {

            @Override
            public long contentLength() {
                return -1; // Content length is unknown.
            }

            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer( new GzipSink( sink ) );
                body.writeTo( gzipSink );
                // Closing writes the gzip trailer; without it the stream is incomplete.
                gzipSink.close();
            }

        };
    }

    public static void initNetwork(final Context context){
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(5,TimeUnit.SECONDS)
                ;
        // Application interceptors run in the order added, so headers are set before the host
        // rewrite, and responses pass back through ResponseLogInterceptor before
        // HeaderInterceptor.
        builder.addInterceptor(new HeaderInterceptor(context))
                .addInterceptor(new ResponseLogInterceptor())
                .addInterceptor(new ServerInterceptor())
        ;
        okHttpClient = builder.build();

        // Callbacks are delivered through MainHandler.getInstance().post instead of Retrofit's
        // default executor.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .callbackExecutor(handler.MainHandler.getInstance()::post)
                .baseUrl("https://api.appserver.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // 本地接口
        OkHttpClient.Builder cookieBuilder = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(5,TimeUnit.SECONDS)
                ;
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor()
                .setLevel(HttpLoggingInterceptor.Level.BODY);
        cookieBuilder.addInterceptor(loggingInterceptor);
        cookieBuilder.addInterceptor(new ServerInterceptor());
        // Cookies from the local endpoints are cached in memory and persisted to
        // SharedPreferences, so they survive restarts.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
        cookieBuilder.cookieJar(cookieJar);
        cookieOkHttpClient = cookieBuilder.build();
        localRetrofit = new Retrofit.Builder()
                .client(cookieOkHttpClient)
                .baseUrl("http://localhost")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * DESKeySpec needs at least 8 key bytes and uses only the first 8, so keys that differ only
     * after byte 8 give the same key.
     */
    public static Key createDesKey(String keyStr) throws Exception {
        DESKeySpec desKeySpec = new DESKeySpec(keyStr.getBytes(StandardCharsets.UTF_8));
        SecretKeyFactory desKeyFactory = SecretKeyFactory.getInstance("DES");
        Key key = desKeyFactory.generateSecret(desKeySpec);
        return key;
    }
}
