/*
 * Every getter goes through dir, which initialises root on first use, creates the named subfolder
 * when missing and returns its path; a failed mkdirs is not reported, so the path may not exist.
 * copyFile is a standalone byte copy between two files.
 */
package com.renlania.app.util;

import android.content.Context;

import com.renlania.app.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's directories, under its external files dir (its files dir when there is no external
 * storage). The getters initialise it themselves when init() has not run yet.
 */
public class AppStorage {
	private static File root;

	public static void init() {
		Context context = MyApplication.getAppContext();
		File dir = context.getExternalFilesDir(null);
		root = dir != null ? dir : context.getFilesDir();
	}

	private static String dir(String name) {
		if (root == null) {
			init();
		}
		File dir = new File(root, name);
		dir.mkdirs();
		return dir.getPath();
	}

	public static String getDownloadDir() {
		return dir("download");
	}

	public static String getCacheDir() {
		return dir("cache");
	}

	public static String getImageCacheDir() {
		return dir("image_cache");
	}

	public static String getPicDir() {
		return dir("pic");
	}

	/**
	 * Copies in 8 KB chunks and overwrites dst; any IOException, a missing src included, gives
	 * false.
	 */
	public static boolean copyFile(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// true is returned before the finally block closes the streams, and an error while
			// closing is ignored.
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
		}
	}
}
