/*
 * Static helpers for inspecting and tidying a device: querying installed packages and APK files,
 * launching or uninstalling apps, and walking storage to collect package files, large old files,
 * leftover app data and cache entries. Others read battery, memory and storage figures, format
 * sizes and dates, hash ids and decrypt Base64 data. Most methods catch every exception and return
 * a fallback such as null, 0, -1 or a default array instead of throwing, so callers must check
 * what comes back. Sizes from getFileSize or getTotalSize are meant for formatSize, and showToast
 * reuses one shared Toast.
 */
package com.telveza.mtool.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Base64;
import android.view.animation.OvershootInterpolator;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.telveza.mtool.App;
import com.telveza.mtool.R;
import com.telveza.mtool.StringConstants;
import com.telveza.mtool.callback.FileCallback;
import com.telveza.mtool.model.AppInfo;
import com.sefford.circularprogressdrawable.CircularProgressDrawable;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {
    /**
     * One Toast shared by every showToast call, created on first use so that later messages
     * replace its text instead of queuing new toasts.
     */
    static Toast toast;

    /**
     * Builds an AppInfo for every installed package except this app itself, resolving each
     * installer's label through getInstalledPackageInfo. Any exception while building the list
     * returns null rather than a partial list.
     */
    public static final List<AppInfo> getInstalledApps(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pkgs = packageManager.getInstalledPackages(0);
            List<AppInfo> appInfos = new ArrayList<>();
            String unknownName = context.getString(R.string.manager_app_detail_info_text_unknown);
            for (PackageInfo packageInfo : pkgs) {

                if (!packageInfo.packageName.equals(context.getPackageName())) {
                    String installer = packageManager.getInstallerPackageName(packageInfo.packageName);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setSystem((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
                    appInfo.setPackageName(packageInfo.packageName);
                    appInfo.setLabel(packageInfo.applicationInfo.loadLabel(packageManager));
                    appInfo.setVersionName(packageInfo.versionName);
                    appInfo.setInstallTime(packageInfo.firstInstallTime);
                    appInfo.setIcon(packageInfo.applicationInfo.loadIcon(packageManager));
                    if (!TextUtils.isEmpty(installer)) {
                        appInfo.setInstaller(installer);
                    }
                    // A null or empty installer name makes getInstalledPackageInfo return null, so
                    // such apps get the unknown label.
                    PackageInfo installerInfo = getInstalledPackageInfo(context, installer);
                    if (installerInfo != null) {
                        appInfo.setInstallerLabel(installerInfo.applicationInfo.loadLabel(packageManager));
                    } else {
                        appInfo.setInstallerLabel(unknownName);
                    }
                    appInfos.add(appInfo);
                }
            }
            return appInfos;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Returns the package's info, or null for a null context, a null or empty name, or any lookup
     * failure such as a package that is not installed.
     */
    public static final PackageInfo getInstalledPackageInfo(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName) && context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                return pm.getPackageInfo(packageName, 0);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * True only when that lookup succeeds, so a null or empty name counts as not installed.
     */
    public static final boolean isPackageInstalled(Context context, String packageName) {
        return getInstalledPackageInfo(context, packageName) != null;
    }

    /**
     * Parses an APK's package info only for a path that exists and is a regular file; a directory,
     * a missing path or an unreadable archive gives null.
     */
    public static final PackageInfo getArchiveInfo(Context context, String archiveFilePath) {
        if (!TextUtils.isEmpty(archiveFilePath) && context != null) {
            try {
                File file = new File(archiveFilePath);
                if (file.exists() && file.isFile()) {
                    PackageManager pm = context.getPackageManager();
                    return pm.getPackageArchiveInfo(archiveFilePath, 0);
                }
                return null;
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Any failure to start the package's launch activity shows the not-supported toast instead of
     * throwing.
     */
    public static final void launchApp(Context context, String packageName) {
        try {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } catch (Exception e) {
            AppUtils.showToast(R.string.manager_app_not_support_launch);
        }
    }

    /**
     * Builds a package URI from the prefix constant and sends ACTION_DELETE so the system asks the
     * user to confirm the uninstall; failures are silently ignored.
     */
    public static final void uninstallApp(Context context, String packageName) {
        try {
            Uri uri = Uri.parse(StringConstants.packageUriPrefix + packageName);
            context.startActivity(new Intent(Intent.ACTION_DELETE, uri));
        } catch (Exception e) {
        }
    }

    public static final boolean isArchive(File file) {
        if (file == null) {
            return false;
        } else {
            // The path is lower-cased before the suffix checks, so the match ignores case only as
            // far as the suffix constants are themselves lower case.
            String path = file.getAbsolutePath().toLowerCase();
            return path.endsWith(StringConstants.archiveSuffix) || path.endsWith(StringConstants.archiveSuffixSecond) || path.endsWith(StringConstants.archiveSuffixThird);
        }
    }

    public static final boolean isApk(File file) {
        if (file == null) {
            return false;
        } else {
            // Unlike isArchive, the path is not lower-cased here, so this suffix test is
            // case-sensitive.
            String path = file.getAbsolutePath();
            return path.endsWith(StringConstants.apkSuffix);
        }
    }

    /**
     * Returns 0 for null, and File.length itself reports 0 for a file that does not exist.
     */
    public static final long getFileSize(File file) {
        if (file == null) {
            return 0L;
        }
        long result = 0L;
        try {
            result = file.length();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Sums the file lengths. A null or empty list gives 0, and an exception from any element
     * throws away the partial sum and also gives 0.
     */
    public static final long getTotalSize(List<File> files) {
        try {
            if (files != null && !files.isEmpty()) {
                long size = 0L;
                for (File file : files) {
                    size = size + file.length();
                }
                return size;
            }
        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * Picks the unit from 1024-based thresholds and prints one decimal place. For example, 512
     * gives 512.0B, 1536 gives 1.5KB, and 3000000 gives 3000000/1048576 = 2.86, shown as 2.9M.
     */
    public static final String formatSize(float data) {
        if (data < 1024.0F) {
            return formatDecimal(data) + "B";
        } else {
            return data < 1048576.0F ? formatDecimal(data / 1024.0F) + "KB" : (data < 1.0737418E9F ? formatDecimal(data / 1048576.0F) + "M" : formatDecimal(data / 1.0737418E9F) + "G");
        }
    }

    /**
     * Takes a string resource id and uses the application instance, so no activity context is
     * needed.
     */
    public static final void showToast(int text) {
        if (toast == null) {
            toast = Toast.makeText(App.instance, text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * The pattern 0.0 always shows one decimal digit and at least one integer digit, so 0.04 comes
     * out as 0.0.
     */
    public static final String formatDecimal(float data) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(data);
    }

    /**
     * Falls back to the default pattern when format is null or empty, and formats in the default
     * locale and time zone.
     */
    public static final String formatDate(long date, String format) {
        if (TextUtils.isEmpty(format)) {
            format = StringConstants.defaultDateFormat;
        }
        return new SimpleDateFormat(format).format(new Date(date));
    }

    /**
     * Hashes a random UUID joined with the current millisecond time, giving a lowercase hex id
     * twice as long as the digest in bytes.
     */
    public static final String generateRandomId() {
        return digestHex(UUID.randomUUID().toString() + System.currentTimeMillis());
    }

    /**
     * Writes each digest byte as two hex digits. A negative byte such as -1 is shifted by 256 to
     * 255 and written ff, and a value below 16 such as 10 gets a leading zero, giving 0a.
     */
    public static String digestHex(String data) {
        String hex = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringConstants.digestAlgorithm);
            // The bytes come from the platform default charset, so non-ASCII input hashes
            // according to that charset.
            md.update(data.getBytes());
            byte[] b = md.digest();
            StringBuffer toHexString = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                int tmp = b[i];
                if (tmp < 0) {
                    tmp = tmp + 256;
                }
                if (tmp < 16) {
                    toHexString.append("0");
                }
                toHexString.append(Integer.toHexString(tmp));
            }
            hex = toHexString.toString();
        } catch (NoSuchAlgorithmException e) {

        }
        return hex.toLowerCase();
    }

    /**
     * Walks f depth first and reports every visited file and directory, the root included, to
     * fileCallback before examining it. APK files go to packageFiles, and large files older than
     * the age threshold go to bigFiles.
     */
    public static final void scanFiles(@NonNull Context context, @NonNull File f, @NonNull List<File> packageFiles, @NonNull List<File> bigFiles, FileCallback fileCallback){
        try {
            if ((context != null) && (f != null) && (packageFiles != null)) {
                if (fileCallback != null) {
                    fileCallback.onFileSelected(f);
                }
                if (f.isFile()) {
                    if (f.getAbsolutePath().endsWith(StringConstants.apkSuffix)) {
                        PackageInfo packageInfo = AppUtils.getArchiveInfo(context, f.getAbsolutePath());
                        // Archives whose package is not installed are skipped entirely
                        if ((packageInfo != null) && !AppUtils.isPackageInstalled(context, packageInfo.packageName)) {
                            return;
                        }
                        // An APK whose archive cannot be parsed, so that packageInfo is null, is
                        // still added here.
                        packageFiles.add(f);
                    }

                    // Old files larger than 20 MB
                    if ((System.currentTimeMillis() - 889032704L) > f.lastModified() && f.length() > 1024*1024*20) {
                        // A file already in packageFiles never goes into bigFiles too, so the two
                        // lists do not overlap. The size limit 1024*1024*20 is 20971520 bytes.
                        if (!packageFiles.contains(f)) {
                            bigFiles.add(f);
                        }
                    }
                } else {
                    // An unreadable directory makes listFiles return null and is skipped. Each
                    // recursive call has its own catch, so one failing entry does not stop its
                    // siblings.
                    File[] files = f.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            scanFiles(context, file, packageFiles, bigFiles, fileCallback);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds each entry of the package data folder under the data directory whose name matches no
     * installed package.
     */
    public static final void collectOrphanData(@NonNull Context context, @NonNull List<File> fileList){
        try {
            if ((context != null) && (fileList != null)) {
                File data = new File(Environment.getDataDirectory(), StringConstants.packageDataRoot);
                if (!data.exists()) {
                    return;
                }
                File dataDir = new File(data, StringConstants.packageDataDir);
                if (!dataDir.exists()) {
                    return;
                }
                File[] packageDirs = dataDir.listFiles();
                // If listFiles returns null, for example when the folder cannot be read, the loop
                // throws, the catch ends the call and nothing is added.
                for (File packageDir : packageDirs) {
                    if (!AppUtils.isPackageInstalled(context, packageDir.getName())) {
                        fileList.add(packageDir);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Adds every direct child of the cache folder under the data directory, without recursing. A
     * missing folder at either level, or a null listing, leaves the list unchanged.
     */
    public static final void collectCacheFiles(@NonNull List<File> fileList){
        try {
            if (fileList == null) {
                return;
            }
            File data = new File(Environment.getDataDirectory(), StringConstants.cacheRoot);
            if (!data.exists()) {
                return;
            }
            File dataDir = new File(data, StringConstants.cacheDir);
            if (!dataDir.exists()) {
                return;
            }
            File[] files = dataDir.listFiles();
            fileList.addAll(Arrays.asList(files));
        } catch (Exception e) {
        }
    }

    /**
     * Reads the last sticky battery broadcast, since registerReceiver with a null receiver
     * registers nothing and just returns that intent. The result is {level, temperature}, with 0
     * for a missing extra, or {100, 25} if anything fails.
     */
    public static final int[] getBatteryInfo(Context context){
        try {
            Intent batteryInfo = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            return new int[]{batteryInfo.getIntExtra(StringConstants.batteryLevelKey, 0), batteryInfo.getIntExtra(StringConstants.batteryTemperatureKey, 0)};
        } catch (Exception e) {
            return new int[]{100, 25};
        }
    }

    /**
     * Returns {available, total} memory in bytes from ActivityManager, or {0, 0} on failure.
     */
    public static final long[] getMemoryInfo(Context context) {
        try {
            ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            manager.getMemoryInfo(outInfo);
            return new long[]{outInfo.availMem, outInfo.totalMem};
        } catch (Exception e) {
            return new long[]{0L, 0L};
        }
    }

    /**
     * Total size of external storage, computed as block size times block count. API 18 and later
     * use the long getters; older releases use the int getters, whose results are widened to long
     * before multiplying so the product cannot overflow an int. A failure returns -1.
     */
    public static final long getTotalStorage(){
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize;
            long totalBlocks;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                totalBlocks = stat.getBlockCountLong();
            } else {
                blockSize = stat.getBlockSize();
                totalBlocks = stat.getBlockCount();
            }
            return blockSize * totalBlocks;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Same calculation over the available blocks, but a failure returns 0 rather than the -1 of
     * getTotalStorage.
     */
    public static final long getAvailableStorage(){
        try {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize;
            long availableBlocks;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            return availableBlocks * blockSize;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Animates the drawable's progress from 0 to targetProgress/100 over three seconds, so 75 ends
     * at 0.75. ObjectAnimator sets the value through a setProgress(float) method, and the
     * overshoot interpolator carries it briefly past the target before it settles.
     */
    public static final void animateProgress(final CircularProgressDrawable progressView, final float targetProgress) {
        AnimatorSet set = new AnimatorSet();
        OvershootInterpolator interpolator = new OvershootInterpolator();
        ObjectAnimator progressAnimator = ObjectAnimator.ofFloat(progressView, "progress", 0.0F, targetProgress/100.0F);
        progressAnimator.setDuration(3000L);
        progressAnimator.setInterpolator(interpolator);
        set.playTogether(progressAnimator);
        set.start();
    }

    // Returns the input unchanged when decryption fails
    public static final byte[] decrypt(byte[] value, String key) {
        try {
            // The key string's default-charset bytes form the key, so its length has to suit the
            // key algorithm.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), StringConstants.keyAlgorithm);
            Cipher cipher = Cipher.getInstance(StringConstants.cipherTransformation);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            // value holds Base64 text without line breaks, so it is decoded before decrypting.
            byte[] oriValue = Base64.decode(value, Base64.NO_WRAP);
            return cipher.doFinal(oriValue);
        } catch (Exception e) {
            return value;
        }
    }
}
