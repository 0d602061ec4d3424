/*
 * Packs the listed files into one flat archive, and unpacks such an archive into the folder that
 * holds it. Both copy the bytes with FileUtils.copy and report any failure as false instead of
 * throwing.
 */
package com.britenex.share.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/** Zip archives whose entries are the plain file names; unzip writes them beside the archive. */
public class ZipUtils {

    public static boolean zip(File zipFile, String[] paths) {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : paths) {
                File f = new File(path);
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    FileUtils.copy(in, out);
                }
                out.closeEntry();
            }
            return true;
        } catch (Exception e) {
            // A failed zip removes the partly written archive, so no truncated file is left
            // behind.
            zipFile.delete();
            return false;
        }
    }

    public static boolean unzip(File zipFile) {
        File dir = zipFile.getAbsoluteFile().getParentFile();
        boolean any = false;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            // any becomes true after each entry, directory entries included, so only an archive
            // without entries returns true-less false.
            for (ZipEntry e; (e = in.getNextEntry()) != null; any = true) {
                if (e.isDirectory()) continue;
                // Only the last segment of the entry name is kept, so nested entries land flat
                // beside the archive, and a later entry with the same base name replaces the
                // earlier file.
                try (OutputStream out = new FileOutputStream(new File(dir, new File(e.getName()).getName()))) {
                    FileUtils.copy(in, out);
                }
            }
            return any;
        } catch (Exception e) {
            return false;
        }
    }
}
