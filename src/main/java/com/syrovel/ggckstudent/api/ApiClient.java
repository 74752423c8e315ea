/*
 * Sends JSON requests to the student API on a shared thread pool and hands each outcome to a
 * Callback on the Android main thread. get and post both go through request, which joins BASE_URL
 * with the endpoint, adds a bearer token when one is given, and writes the JSON body for posts. It
 * then reads the success or error stream, rejects any reply that does not start with "{" or "[",
 * and reports success only for a 2xx status whose JSON has "success": true.
 */
package com.syrovel.ggckstudent.api;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ApiClient {
    /** The system property ggck.api, when set, points the app at another server, such as one on this machine. */
    public static final String BASE_URL = System.getProperty("ggck.api", "https://college-portal.example/software/html/ltr/vertical-menu-template/portals/teacher/html/ltr/vertical-menu-template/student_api/");
    public static final String PORTAL_BASE_URL = "https://college-portal.example/software/html/ltr/vertical-menu-template/portals/teacher/html/ltr/vertical-menu-template/";
    /**
     * A cached pool runs each request on a worker thread, so callers never block the main thread
     * on network I/O.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Every callback is posted through this handler, so Callback methods always run on the main
     * thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Each request ends in one call to either method; httpCode is 0 when an exception stopped the
     * request before a usable reply.
     */
    public interface Callback {
        void onSuccess(JSONObject json);
        void onError(String message, int httpCode);
    }

    public static void get(String endpoint, String token, Callback cb) { request(endpoint, "GET", null, token, cb); }
    public static void post(String endpoint, JSONObject body, String token, Callback cb) { request(endpoint, "POST", body, token, cb); }

    private static void request(String endpoint, String method, JSONObject body, String token, Callback cb) {
        executor.execute(() -> {
            HttpURLConnection con = null;
            try {
                URL url = new URL(BASE_URL + endpoint);
                con = (HttpURLConnection) url.openConnection();
                con.setRequestMethod(method);
                con.setConnectTimeout(15000);
                con.setReadTimeout(25000);
                con.setRequestProperty("Accept", "application/json");
                if (token != null && !token.isEmpty()) con.setRequestProperty("Authorization", "Bearer " + token);
                if (body != null) {
                    con.setDoOutput(true);
                    con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    byte[] data = body.toString().getBytes(StandardCharsets.UTF_8);
                    try (OutputStream os = con.getOutputStream()) { os.write(data); }
                }
                int code = con.getResponseCode();
                // Non-2xx replies are read from the error stream so the server's JSON message can
                // still be shown; a null stream reads as "".
                InputStream is = code >= 200 && code < 300 ? con.getInputStream() : con.getErrorStream();
                String text = read(is);
                String cleanText = text == null ? "" : text.trim();
                // Empty replies also land here, since "" starts with neither brace; e.g. a body of
                // "OK" becomes this error with the HTTP code.
                if (cleanText.startsWith("<") || (!cleanText.startsWith("{") && !cleanText.startsWith("["))) {
                    String preview = cleanText.length() > 120 ? cleanText.substring(0, 120) : cleanText;
                    String message = "Server returned HTML instead of JSON. Please upload/replace the Student API hotfix files. " + preview;
                    main.post(() -> cb.onError(message, code));
                    return;
                }
                JSONObject json = new JSONObject(cleanText.isEmpty() ? "{}" : cleanText);
                // A 200 reply of {"success":false,"message":"Bad id"} reaches onError("Bad id",
                // 200).
                if (code >= 200 && code < 300 && json.optBoolean("success", false)) {
                    main.post(() -> cb.onSuccess(json));
                } else {
                    String msg = json.optString("message", "Request failed");
                    main.post(() -> cb.onError(msg, code));
                }
            } catch (Exception e) {
                // Timeouts, connection failures and JSON that cannot be parsed as an object all
                // end here with code 0.
                main.post(() -> cb.onError(e.getMessage() == null ? "Network error" : e.getMessage(), 0));
            } finally {
                // Runs on every path, including early returns, to release the connection.
                if (con != null) con.disconnect();
            }
        });
    }

    /**
     * Lines are joined without separators, which is harmless for JSON but drops newlines from any
     * text preview.
     */
    private static String read(InputStream is) throws IOException {
        if (is == null) return "";
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8))) {
            String line;
            while ((line = br.readLine()) != null) sb.append(line);
        }
        return sb.toString();
    }
}
