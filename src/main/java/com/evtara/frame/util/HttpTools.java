/*
 * Runs each request on a new thread with 10-second connect and read timeouts, parses the reply
 * into a JsonObject, and maps it onto the caller's class with Gson only when its result member
 * exists and is not JSON null. The outcome is delivered on the main looper through the callback.
 * get and post differ only in where the encoded parameters go: the URL query for GET, the request
 * body for POST.
 */
package com.evtara.frame.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 类描述:在后台线程请求接口，用 Gson 解析，在主线程回调；回答里没有 result 时算失败
 */
public class HttpTools {

    public interface Callback<T> {
        // 失败时 bean 为 null，message 为原因
        void onResult(T bean, String message);
    }

    private static final Gson GSON = new Gson();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * @param params 参数名与值交替，值为 null 的不发送
     */
    public static <T> void get(String url, Class<T> type, Callback<T> callback, String... params) {
        request(url, false, type, callback, params);
    }

    public static <T> void post(String url, Class<T> type, Callback<T> callback, String... params) {
        request(url, true, type, callback, params);
    }

    private static <T> void request(String url, boolean post, Class<T> type, Callback<T> callback, String... params) {
        new Thread(() -> {
            T bean = null;
            String message;
            try {
                StringBuilder query = new StringBuilder();
                // Parameters are read in name/value pairs, a trailing name without a value is
                // ignored, and null values are skipped. For example
                // "userName","test","password","123456" becomes userName=test&password=123456,
                // while "pid",null yields an empty query.
                for (int i = 0; i + 1 < params.length; i += 2) {
                    if (params[i + 1] != null) {
                        query.append(query.length() == 0 ? "" : "&").append(params[i]).append('=')
                                .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                    }
                }
                // GET appends ?query only when the query is non-empty, so a request with no usable
                // pairs goes to the bare url; POST leaves the url unchanged.
                HttpURLConnection connection = (HttpURLConnection) new URL(post || query.length() == 0
                        ? url : url + "?" + query).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (post) {
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(query.toString().getBytes("UTF-8"));
                }
                JsonObject json = GSON.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), JsonObject.class);
                if (json.has("result") && !json.get("result").isJsonNull()) {
                    bean = GSON.fromJson(json, type);
                }
                message = json.has("message") ? json.get("message").getAsString() : "服务器异常";
            } catch (Exception e) {
                message = "网络异常，请稍后再试";
            }
            // bean and message are assigned inside the try, so they are copied to effectively
            // final locals for the posted lambda; on success the message passed on is null.
            T answer = bean;
            String failure = bean == null ? message : null;
            HANDLER.post(() -> callback.onResult(answer, failure));
        }).start();
    }
}
