/*
 * Call setUrl before execute(); the headers default to an empty array. execute() applies each
 * header pair, reads the status code and message, and wraps the chosen body stream in an Entity
 * for the caller to read.
 */
package com.britenex.share.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One HTTP GET with the given headers; execute() fills the status and the response body. */
public class HttpRequest {

    public int statusCode;
    public String statusMessage;
    public Entity responseEntity;
    String url;
    String[][] headers = {};

    public static class Entity {
        final InputStream content;

        Entity(InputStream content) {
            this.content = content;
        }

        public InputStream getContent() {
            return content;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Pairs of {name, value}. */
    public void setHeaders(String[][] headers) {
        this.headers = headers;
    }

    public void execute() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Each pair needs at least two entries. A later pair with the same name replaces the
        // earlier value.
        for (String[] h : headers) c.setRequestProperty(h[0], h[1]);
        statusCode = c.getResponseCode();
        statusMessage = c.getResponseMessage();
        // For 400 and above the body is read from the error stream, because getInputStream throws
        // for those codes.
        InputStream in = statusCode >= 400 ? c.getErrorStream() : c.getInputStream();
        // getErrorStream can return null when there is no body. An empty stream then lets callers
        // read without a null check.
        responseEntity = new Entity(in != null ? in : new ByteArrayInputStream(new byte[0]));
    }
}
