/*
 * Builds directory and file path strings by appending fixed suffixes to rootPath, and to a base
 * path derived from it, in the static initializers of two nested holder classes. Each nested class
 * copies the current value of rootPath when it is first used, so rootPath must be assigned before
 * DirPaths or FilePaths is touched. A later change to rootPath, or to any base field, does not
 * update the paths already built.
 */
package com.igexin.push.util;

import apkmanager.stringen.v1.StringDecoder;

public final class PathConstants {
	/**
	 * Public and mutable; the nested classes read it only once, at their own initialization.
	 */
	public static String rootPath = "";

	/**
	 * Initialization follows declaration order, so sharedRoot must stay first: a field that came
	 * before it would read it as null and turn it into the text "null".
	 */
	public static final class DirPaths {
		/**
		 * Every other shared path is built from this value, so reassigning it later leaves them
		 * pointing at the old root.
		 */
		public static String sharedRoot = rootPath + StringDecoder._se_v1("").intern();
		public static String sharedData = sharedRoot + StringDecoder._se_v1("").intern();
		public static String sharedCache = sharedRoot + StringDecoder._se_v1("").intern();
		public static String sharedTemp = sharedRoot + StringDecoder._se_v1("").intern();
	}

	/**
	 * Forcing this class to load, for example by reading any field, fixes all of its paths at once
	 * from the rootPath value at that moment.
	 */
	public static final class FilePaths {
		/**
		 * Must stay the first declaration here, because every later field reads baseDir while the
		 * class is being initialized.
		 */
		public static String baseDir = rootPath + StringDecoder._se_v1("").intern();
		public static String dataDir = baseDir + StringDecoder._se_v1("").intern();
		public static String cacheDir = baseDir + StringDecoder._se_v1("").intern();
		public static String filesDir = baseDir + StringDecoder._se_v1("").intern();
		public static String logDir = baseDir + StringDecoder._se_v1("").intern();
		public static String tempDir = baseDir + StringDecoder._se_v1("").intern();
		public static String imageDir = baseDir + StringDecoder._se_v1("").intern();
		public static String audioDir = baseDir + StringDecoder._se_v1("").intern();
		public static String videoDir = baseDir + StringDecoder._se_v1("").intern();
		public static String docDir = baseDir + StringDecoder._se_v1("").intern();
		public static String archiveDir = baseDir + StringDecoder._se_v1("").intern();
		public static String configDir = baseDir + StringDecoder._se_v1("").intern();
		public static String backupDir = baseDir + StringDecoder._se_v1("").intern();
		public static String exportDir = baseDir + StringDecoder._se_v1("").intern();
		public static String importDir = baseDir + StringDecoder._se_v1("").intern();
		public static String stateDir = baseDir + StringDecoder._se_v1("").intern();
		public static String pluginDir = baseDir + StringDecoder._se_v1("").intern();
		public static String scriptDir = baseDir + StringDecoder._se_v1("").intern();
		public static String themeDir = baseDir + StringDecoder._se_v1("").intern();
		public static String fontDir = baseDir + StringDecoder._se_v1("").intern();
		public static String iconDir = baseDir + StringDecoder._se_v1("").intern();
		public static String soundDir = baseDir + StringDecoder._se_v1("").intern();
		public static String patchDir = baseDir + StringDecoder._se_v1("").intern();
		public static String updateDir = baseDir + StringDecoder._se_v1("").intern();
		public static String installDir = baseDir + StringDecoder._se_v1("").intern();
		public static String downloadDir = baseDir + StringDecoder._se_v1("").intern();
		public static String uploadDir = baseDir + StringDecoder._se_v1("").intern();
		public static String mediaDir = baseDir + StringDecoder._se_v1("").intern();
		public static String thumbDir = baseDir + StringDecoder._se_v1("").intern();
		public static String previewDir = baseDir + StringDecoder._se_v1("").intern();
		public static String exportCacheDir = baseDir + StringDecoder._se_v1("").intern();
		public static String rotateDir = baseDir + StringDecoder._se_v1("").intern();
		public static String trashDir = baseDir + StringDecoder._se_v1("").intern();
		public static String lockDir = baseDir + StringDecoder._se_v1("").intern();
		public static String indexDir = baseDir + StringDecoder._se_v1("").intern();
		public static String syncDir = baseDir + StringDecoder._se_v1("").intern();
		/**
		 * Adding a new path follows the same pattern: declare it after baseDir so that baseDir is
		 * already set when the new field is built.
		 */
		public static String mirrorDir = baseDir + StringDecoder._se_v1("").intern();
	}
}
