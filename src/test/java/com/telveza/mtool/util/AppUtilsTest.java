/*
 * Checks three groups of AppUtils helpers under Robolectric: size text that changes unit at each
 * power of 1024, lowercase hex digests and random ids, and a storage scan that sorts .apk files
 * and old large files into two lists while handing the folders and files it visits to a callback.
 */
package com.telveza.mtool.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void formatSizeSwitchesUnitAtEachThreshold() {
        // One byte under 1024 stays in bytes; 1024, 1024² and 1024³ each give 1.0 of the next
        // unit, whose suffixes are KB, M and G.
        assertEquals("1023.0B", AppUtils.formatSize(1023));
        assertEquals("1.0KB", AppUtils.formatSize(1024));
        assertEquals("1.0M", AppUtils.formatSize(1048576));
        assertEquals("1.0G", AppUtils.formatSize(1073741824));
    }

    @Test
    public void digestPadsEachByteToTwoDigits() {
        // MD5 of "" holds the bytes 0x00, 0x04 and 0x09
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", AppUtils.digestHex(""));
        // Random ids must be exactly 32 lowercase hex digits, the same form as the digest.
        assertTrue(AppUtils.generateRandomId().matches("[0-9a-f]{32}"));
    }

    /**
     * Makes a file of the given length, creating parent folders such as deep/ first, then
     * backdates its modified time; ageDays is long so the product does not overflow int, since 30
     * days is 2,592,000,000 ms.
     */
    private static File file(File dir, String name, long length, long ageDays) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        file.setLastModified(System.currentTimeMillis() - ageDays * 24 * 3600 * 1000);
        return file;
    }

    @Test
    public void scanSortsApkAndOldBigFilesAndReportsFolders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File root = Environment.getExternalStorageDirectory();
        // 22,020,096 bytes, used for both old and new large files so that only their age differs.
        long big = 21 * 1024 * 1024;
        File brokenApk = file(root, "broken.apk", 10, 0);
        File oldBig = file(root, "deep/old.bin", big, 30);
        File newBig = file(root, "deep/new.bin", big, 0);
        File oldBigApk = file(root, "deep/old.apk", big, 30);
        List<File> apks = new ArrayList<>();
        List<File> bigFiles = new ArrayList<>();
        List<File> seen = new ArrayList<>();

        AppUtils.scanFiles(context, root, apks, bigFiles, seen::add);

        // Both .apk files land here, the 10-byte one as well as the large 30-day-old one; sorting
        // keeps the check free of the scan's walk order.
        assertEquals(List.of(brokenApk, oldBigApk), apks.stream().sorted().toList());
        // new.bin is as large as old.bin yet left out, so age decides; old.apk is absent although
        // large and old, so an .apk goes only to the apk list.
        assertEquals(List.of(oldBig), bigFiles);
        // The callback also gets the root, the nested folder and files such as new.bin that end up
        // in neither list.
        assertTrue(seen.contains(root) && seen.contains(new File(root, "deep")) && seen.contains(newBig));
    }
}
