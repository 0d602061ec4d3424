package com.britenex.share.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Test
    public void zipThenUnzipRestoresFilesBesideArchive() throws Exception {
        File dir = Files.createTempDirectory("zip").toFile(), other = new File(dir, "sub");
        File a = new File(dir, "b.data"), b = new File(other, "b.xml"), zip = new File(dir, "b.msz");
        assertTrue(FileUtils.writeText(a, "db", false, false).endsWith("b.data"));
        FileUtils.writeText(b, "<x/>", false, false);
        assertTrue(ZipUtils.zip(zip, new String[] { a.getPath(), b.getPath() }));
        assertTrue(FileUtils.delete(a) && FileUtils.delete(b));

        assertTrue(ZipUtils.unzip(zip));
        assertEquals("db", FileUtils.readText(a));
        assertEquals("<x/>", FileUtils.readText(new File(dir, "b.xml")));
        assertFalse(ZipUtils.unzip(a));
    }

    @Test
    public void writeTextReportsFailure() {
        assertTrue(FileUtils.writeText(new File("/proc/none/x.txt"), "x", false, false).startsWith("Failed!"));
    }
}
