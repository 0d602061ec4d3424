/*
 * Works on the default album feed through BaseGoogleApi.send: connect only makes the request, so
 * errorCode shows whether the token works, and upload posts the image bytes and reads the image
 * URL out of the returned Atom entry.
 */
package com.britenex.share.mod.api.google;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Image upload to the user's default Picasa web album; upload returns the image's URL. */
public class BasePicasaApi extends BaseGoogleApi {
    static final String ALBUM = "https://picasaweb.google.com/data/feed/api/user/default";
    protected String appName;
    protected String storageDir;

    public BasePicasaApi(String accessToken) {
        super(accessToken);
    }

    /** Checks that the token opens the album feed. */
    public void connect() {
        send("GET", ALBUM, null, null);
    }

    public String upload(File image) {
        try {
            String name = image.getName().toLowerCase();
            // The type follows the file extension, ignoring case; anything other than .png or .bmp
            // is sent as JPEG, e.g. photo.GIF goes as image/jpeg.
            String type = name.endsWith(".png") ? "image/png" : name.endsWith(".bmp") ? "image/bmp" : "image/jpeg";
            String xml = send("POST", ALBUM + "/albumid/default", type, Files.readAllBytes(image.toPath()),
                    "Slug", image.getName(), "User-Agent", appName);
            if (errorCode != 0) return null;
            Matcher m = Pattern.compile("<content[^>]*src=['\"]([^'\"]+)").matcher(xml);
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            setResult(998, e.toString());
            return null;
        }
    }
}
