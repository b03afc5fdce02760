/*
 * Holds the app's shared string constants: a key, algorithm and transformation names, screen
 * extras keys, a column name, a date pattern, a digest name, file suffixes, battery extras keys, a
 * package URI prefix and path segments. It also holds twenty-one strings produced at class load,
 * each by passing a byte array and decryptionKey to AppUtils.decrypt and wrapping the returned
 * bytes in a String. Static fields are set in textual order, so decryptionKey already holds its
 * value when the static block runs. If any decrypt call throws, class initialization fails and
 * every later use of this class fails with it.
 */
package com.telveza.mtool;

import android.os.BatteryManager;

import com.telveza.mtool.util.AppUtils;

public class StringConstants {
	// Key passed to AppUtils.decrypt for every encoded value below
	public static final String decryptionKey = new String(new byte[]{});
	
	/**
	 * Built straight from bytes with the platform charset, which is UTF-8 on Android, rather than
	 * through AppUtils.decrypt, so it needs no key; the same holds for cipherTransformation and
	 * decryptionKey.
	 */
	public static final String keyAlgorithm = new String(new byte[]{});
	public static final String cipherTransformation = new String(new byte[]{});
	// The store installer whose apps the app scan leaves out
	public static final String excludedInstaller = "com.android.vending";
	// Extras keys of the file list screens
	public static final String keyTitle = "title";
	public static final String keyItems = "items";
	// The clean time is stored under keyTime and read under timeColumn: both name the same column
	public static final String timeColumn = "time";
	/**
	 * A constant expression, so keyTime and timeColumn are both compile-time constants that
	 * callers inline; after changing the literal, callers must be recompiled to see it.
	 */
	public static final String keyTime = timeColumn;
	/**
	 * A date pattern with minutes but no seconds; HH runs 0 to 23, so a quarter past two in the
	 * afternoon prints as 14:15.
	 */
	public static final String defaultDateFormat = "yyyy-MM-dd HH:mm";
	/**
	 * The standard digest name accepted by MessageDigest.getInstance; an MD5 digest is always 16
	 * bytes, 32 hex characters.
	 */
	public static final String digestAlgorithm = "MD5";
	/**
	 * The leading dot is part of the value, so a suffix test against it does not match a name that
	 * merely ends in the letters apk.
	 */
	public static final String apkSuffix = ".apk";
	public static final String archiveSuffix = ".zip";
	public static final String archiveSuffixSecond = ".rar";
	public static final String archiveSuffixThird = ".7z";
	/**
	 * Names the integer extra in a battery status intent that carries the current charge level,
	 * read on the scale given by the separate scale extra.
	 */
	public static final String batteryLevelKey = BatteryManager.EXTRA_LEVEL;
	/**
	 * The battery intent carries temperature in tenths of a degree Celsius, so a reading of 315
	 * means 31.5 degrees.
	 */
	public static final String batteryTemperatureKey = BatteryManager.EXTRA_TEMPERATURE;
	/**
	 * Joined with a package name to make a package URI, for example package:com.example.app.
	 */
	public static final String packageUriPrefix = "package:";
	// Under the data directory: the folder whose entries are package names, and a cache folder
	public static final String packageDataRoot = "user";
	/**
	 * Kept as a string so it can be joined into a path without conversion.
	 */
	public static final String packageDataDir = "0";
	public static final String cacheRoot = "local";
	public static final String cacheDir = "tmp";
	/**
	 * Blank finals: Java requires each to be assigned exactly once in the static block, so
	 * deleting or duplicating an assignment line there stops the class compiling.
	 */
	public static final String decodedFirst;
	public static final String decodedSecond;
	public static final String decodedThird;
	public static final String decodedFourth;
	public static final String decodedFifth;
	public static final String decodedSixth;
	public static final String decodedSeventh;
	public static final String decodedEighth;
	public static final String decodedNinth;
	public static final String decodedTenth;
	public static final String decodedEleventh;
	public static final String decodedTwelfth;
	public static final String decodedThirteenth;
	public static final String decodedFourteenth;
	public static final String decodedFifteenth;
	public static final String decodedSixteenth;
	public static final String decodedSeventeenth;
	public static final String decodedEighteenth;
	public static final String decodedNineteenth;
	public static final String decodedTwentieth;
	public static final String decodedTwentyFirst;

	// The values decoded without assignment are discarded
	static {
		// Each call, kept or not, runs at class load in the order written, so every discarded call
		// still takes time and can still throw.
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		// The first kept result follows three discarded calls; the kept fields are assigned in
		// name order, first through twenty-first.
		decodedFirst = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedSecond = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedThird = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedFourth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedFifth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedSixth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedSeventh = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedEighth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedNinth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedTenth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedEleventh = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedTwelfth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedThirteenth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedFourteenth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedFifteenth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedSixteenth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedSeventeenth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedEighteenth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		// Three kept results are assigned back to back here, with no discarded calls between them.
		decodedNineteenth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedTwentieth = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		decodedTwentyFirst = new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
		// The final call's result is discarded, so decodedTwentyFirst, assigned just above, is the
		// last field this block sets.
		new String(AppUtils.decrypt(new byte[]{}, decryptionKey));
	}
}
