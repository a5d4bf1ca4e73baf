/*
 * Downloads images by URL on one background thread and stores each as a file in the app's image
 * cache directory, then reports the local path through a callback. loadImage answers a cache hit
 * at once on the caller's thread. A miss is queued in taskQueue, and the worker is woken through
 * the runnable's monitor. The worker runs downloadImage for each task, stores the path in the task
 * and posts the task to the handler, which invokes the callback. An empty path means the image
 * could not be cached.
 */
package com.renlania.app.customview.image;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.renlania.app.util.AppStorage;
import com.renlania.app.util.Logger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支持异步加载Url图片，返回本地缓存文件地址
 *
 */
public class AsyncImageLoader {
	
	private Runnable loadRunnable;
	private boolean running = false;
	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the singleton, so
	 * callbacks run on that thread, not on the worker.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			LoadTask task = (LoadTask)msg.obj;
			task.callback.onLoaded(task.url, task.localPath);
			
		}
		
	};
	
	private static AsyncImageLoader instance = new AsyncImageLoader();
	
	/**
	 * The queue is filled by loadImage and drained by the worker, so both sides go through the
	 * synchronized wrapper.
	 */
	private List<LoadTask> taskQueue = Collections.synchronizedList(new ArrayList<LoadTask>());
	
	private AsyncImageLoader() {
		loadRunnable = new Runnable() {

			public void run() {
				while (running) {
					while(taskQueue.size() > 0) {
						// Tasks are taken in FIFO order, and each download blocks the worker until
						// it finishes.
						LoadTask task = taskQueue.remove(0);
						String localPath = downloadImage(task.url);
						task.localPath = localPath;
						Logger.info("AsynImageLoader", "长图下载完成：" + localPath);
						if (handler != null) {
							Message msg = handler.obtainMessage();
							msg.obj = task;
							handler.sendMessage(msg);
						}
					}

					// 队列为空时等待新任务唤醒; checked under the lock, so a task added since is not missed
					synchronized (this) {
						try {
							if (taskQueue.isEmpty()) wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				
				}
			}
		};
		// running must be true before the thread starts, or run() would skip its loop and end at
		// once.
		this.running = true;
		new Thread(loadRunnable).start();
	}
	
	public static AsyncImageLoader getInstance(){
		return instance;
	}
	
	/**
	 * Returns the cached path without network access when the file already exists. It returns ""
	 * when no cache file can be resolved or when the transfer fails.
	 */
	public String downloadImage(String url) {
		File file  = getCacheFile(url);
		if (file == null) {
			return "";
		}
		if (file.exists() && !file.isDirectory()) {
			return file.getAbsolutePath();
		}
		try {

			HttpURLConnection conn = (HttpURLConnection) new URL(url)
					.openConnection();
			conn.setDoInput(true);
			conn.connect();

			InputStream in = conn.getInputStream();
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(
					file));
			Log.i("AsynImageLoader", "write file to " + file.getCanonicalPath());
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			in.close();
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partly written file so that a later call does not treat it as a cached
			// hit.
			file.delete();
		}
		return "";
	}
	
	public interface LoadCallback {
		public void onLoaded(String url, String localPath);
	}
	
	
	/**
	 * If getCacheFile returns null, the NullPointerException is caught and the callback falls
	 * through to an empty path.
	 */
	public void loadImage(String url, LoadCallback callback) {
		try {
			File file = getCacheFile(url);
			if (file.exists() && !file.isDirectory()) {
				Logger.debug("AsynImageLoader", "从本地长图缓存中获取：" + file.getAbsolutePath());
				callback.onLoaded(url, file.getAbsolutePath());
				return; 
			}
			
			LoadTask task = new LoadTask();
			task.url = url;
			task.callback = callback;
			Logger.error("AsynImageLoader", "下载长图new Task ：" + url);
			taskQueue.add(task);
			// Inside run(), "this" is the anonymous Runnable, so locking loadRunnable here uses
			// the same monitor the worker waits on.
			synchronized (loadRunnable) {
				loadRunnable.notify();
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached only when the try block threw.
		callback.onLoaded(url, "");
	}

	class LoadTask {
		String url;
		String localPath;
		LoadCallback callback;
		
		@Override
		public boolean equals(Object o) {
			// Two tasks are equal when their URLs match; the path and the callback are ignored.
			return ((LoadTask)o).url.equals(url);
		}
	} 
	
	/**
	 * Returns null when external storage is not mounted or when any step throws.
	 */
	public File getCacheFile(String url){
		File file = null;
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				if( url.contains("_middle")){
					Logger.verbose("AsynImageLoader", url +"包含：_middle");
					// Strips "_middle" so that a medium-size URL and the full-size URL share one
					// cache file.
					url = url.replaceAll("_middle", "");
					Logger.verbose("AsynImageLoader", url);
				}
				String fileName = url.substring(url.lastIndexOf("/"),
						url.length());
				Logger.verbose("AsynImageLoader", "获取本地缓存长图片名称"+fileName);
				File dir = new File(AppStorage.getImageCacheDir());
			
				file = new File(dir, fileName);
				Log.i("AsynImageLoader", "exists:" + file.exists() + ",dir:" + dir + ",file:" + fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AsynImageLoader", "getCacheFileError:" + e.getMessage());
		}
		return file;
	}
}
