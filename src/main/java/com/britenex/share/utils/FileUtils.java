package com.britenex.share.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** File copy, delete, text read/write. */
public class FileUtils {

    public static boolean copyFile(File src, File dst) {
        File parent = dst.getParentFile();
        if (parent != null) parent.mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Copies the stream and closes both. */
    public static void copyFile(FileInputStream in, FileOutputStream out) throws java.io.IOException {
        try (InputStream i = in; OutputStream o = out) { copy(i, o); }
    }

    public static boolean copyFile(String src, String dst) {
        return copyFile(new File(src), new File(dst));
    }

    static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    }

    public static boolean delete(File file) {
        return file != null && file.delete();
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    /** Deletes the files of dir whose names match regex (all files when null); returns the count. */
    public static int deleteFiles(String dir, String regex) {
        File[] files = new File(dir).listFiles();
        int count = 0;
        if (files != null) for (File f : files)
            if (f.isFile() && (regex == null || f.getName().matches(regex)) && f.delete()) count++;
        return count;
    }

    public static int cleanFolder(String dir, String regex) {
        return deleteFiles(dir, regex);
    }

    /** deleteFiles, then removes dir itself when it is left empty. */
    public static int deleteDirectory(String dir, String regex) {
        if (dir == null) return 0;
        int count = deleteFiles(dir, regex);
        new File(dir).delete();
        return count;
    }

    /** The name for a copy of name into dir: the time stamp of millis, "_", the name; unique in dir. */
    public static String makeFileName(String dir, String name, long millis) {
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(millis);
        String result = stamp + "_" + name;
        for (int i = 1; new File(dir, result).exists(); i++) result = stamp + "_" + i + "_" + name;
        return result;
    }

    /** Writes text as UTF-8 (with a byte order mark when bom); returns the path, or "Failed! " and the reason. */
    public static String writeText(File file, String text, boolean append, boolean bom) {
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        try (Writer w = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            if (bom) w.write('\uFEFF');
            w.write(text);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return "Failed! " + e.getMessage();
        }
    }

    public static String writeStringToFile(File file, String text, boolean append, boolean bom) {
        return writeText(file, text, append, bom);
    }

    /** The file's text, or null when it can't be read. */
    public static String readText(File file) {
        try (InputStream in = new FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
