/*
 * Builds a multipart/related request by hand: a JSON part with title, type and description,
 * followed by the raw content, posted to Drive's upload endpoint through BaseGoogleApi.send, which
 * sets errorCode and errorMessage. The File overload reads the whole file into memory and records
 * read failures as 998.
 */
package com.britenex.garlevia.mod.upload;

import com.britenex.share.mod.api.google.BaseGoogleApi;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** Uploads a file to Google Drive (multipart, converted to a Google document when Drive can). */
public class DriveUploader extends BaseGoogleApi {
    static final String URL = "https://www.googleapis.com/upload/drive/v2/files?uploadType=multipart&convert=true";

    public DriveUploader(String accessToken) {
        super(accessToken);
    }

    public void upload(File file, String title, String docType, String mimeType) {
        try {
            upload(Files.readAllBytes(file.toPath()), title, docType, mimeType);
        } catch (Exception e) {
            setResult(998, e.toString());
        }
    }

    /** docType names the app the document comes from (its description on Drive). */
    public void upload(byte[] content, String title, String docType, String mimeType) throws Exception {
        if (mimeType == null) mimeType = "text/plain";
        String meta = new JSONObject().put("title", title).put("mimeType", mimeType).put("description", docType).toString();
        // Each call makes its own boundary from odpart and the nanosecond clock; it separates the
        // two parts and, followed by --, ends the body.
        String b = "odpart" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--" + b + "\r\nContent-Type: application/json; charset=UTF-8\r\n\r\n" + meta + "\r\n--" + b
                + "\r\nContent-Type: " + mimeType + "\r\n\r\n").getBytes("UTF-8"));
        body.write(content);
        body.write(("\r\n--" + b + "--").getBytes("UTF-8"));
        send("POST", URL, "multipart/related; boundary=" + b, body.toByteArray());
    }
}
