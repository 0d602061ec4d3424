package com.britenex.share.mod.api.google;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP access to Google's APIs with an OAuth access token. Each call leaves errorCode 0 on a 2xx
 * answer, else the HTTP status (998 when no answer came) with errorMessage.
 */
public class BaseGoogleApi {
    /** System property with a host (e.g. http://127.0.0.1:8080) that takes the place of Google's hosts; unset: Google's own. */
    public static final String BASE_PROPERTY = "google.api.base";

    public String accessToken;
    public int errorCode;
    public String errorMessage = "";

    public BaseGoogleApi(String accessToken) {
        this.accessToken = accessToken;
    }

    public static String url(String url) {
        String base = System.getProperty(BASE_PROPERTY);
        return base == null || base.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", base);
    }

    /** A 2xx HTTP status counts as success (0). */
    protected void setResult(int code, String message) {
        errorCode = code / 100 == 2 ? 0 : code;
        errorMessage = message == null ? "" : message;
    }

    protected String send(String method, String url, String contentType, byte[] body, String... headers) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url(url)).openConnection();
            c.setRequestMethod(method);
            if (accessToken != null) c.setRequestProperty("Authorization", "Bearer " + accessToken);
            for (int i = 0; i + 1 < headers.length; i += 2) c.setRequestProperty(headers[i], headers[i + 1]);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = c.getResponseCode();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
                if (in != null) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) text.write(buf, 0, n);
                }
                setResult(code, code / 100 == 2 ? "" : c.getResponseMessage());
                return text.toString(StandardCharsets.UTF_8.name());
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            setResult(998, e.toString());
            return null;
        }
    }
}
