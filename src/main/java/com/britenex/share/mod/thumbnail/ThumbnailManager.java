package com.britenex.share.mod.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Thumbnails of attached photos, kept in thumbDir as "<entry id>_<image file name>", scaled to
 * at most SIZE pixels a side.
 */
public class ThumbnailManager {

    static final int SIZE = 240;
    protected final Context context;
    protected final String thumbDir;

    public ThumbnailManager(Context context, String thumbDir) {
        this.context = context;
        this.thumbDir = thumbDir;
    }

    File thumbFile(String imagePath, long entryId) {
        return new File(thumbDir, entryId + "_" + new File(imagePath).getName());
    }

    /** 1 when the thumbnail was written, 0 when the image can't be read or written. */
    public int createThumbnail(String imagePath, long entryId) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, o);
        if (o.outWidth <= 0 || o.outHeight <= 0) return 0;
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= SIZE) o.inSampleSize *= 2;
        Bitmap b = BitmapFactory.decodeFile(imagePath, o);
        if (b == null) return 0;
        float scale = Math.min(1f, (float) SIZE / Math.max(b.getWidth(), b.getHeight()));
        Bitmap t = Bitmap.createScaledBitmap(b, Math.max(1, Math.round(b.getWidth() * scale)),
                Math.max(1, Math.round(b.getHeight() * scale)), true);
        File f = thumbFile(imagePath, entryId);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            return t.compress(Bitmap.CompressFormat.JPEG, 85, out) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Deletes the entry's thumbnail of the image; the count deleted. */
    public int deleteThumbnails(String imagePath, long entryId) {
        return thumbFile(imagePath, entryId).delete() ? 1 : 0;
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /** Length of an audio or video file in seconds; 0 when unknown. */
    public static int getDuration(String path) {
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(path);
            String ms = r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                r.release();
            } catch (Exception ignored) {
            }
        }
    }
}
