/*
 * Stand-in for Trinea's image cache (android-common, not served by any registry): a small working
 * replacement. get(url, view) fetches the URL over HTTP off the main thread, decodes it, keeps it in
 * memory and in the cache folder, and sets it on the view on the main looper.
 */
package cn.trinea.android.common.service.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageCache {

	private final Map<String, Bitmap> memory = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/** The URL each view waits for: a recycled row shows only its newest image. */
	private final Map<ImageView, String> waiting = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "image-cache");
			thread.setDaemon(true);
			return thread;
		}
	});
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Context context;
	private String cacheFolder;

	/** Sets the context; the tag names this cache's folder under the app's cache directory. */
	public void initData(Context context, String tag) {
		this.context = context;
		this.cacheFolder = new File(context.getCacheDir(), tag).getAbsolutePath();
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCacheFolder(String cacheFolder) {
		this.cacheFolder = cacheFolder;
	}

	/**
	 * Sets the image of url on view: at once when it is in memory (returns true), otherwise after it
	 * is read from the cache folder or fetched (returns false).
	 */
	public boolean get(final String url, final ImageView view) {
		if (url == null || view == null) {
			return false;
		}
		waiting.put(view, url);
		Bitmap bitmap = memory.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return true;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(url);
				if (loaded == null) {
					return;
				}
				memory.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(waiting.get(view))) {
							view.setImageBitmap(loaded);
						}
					}
				});
			}
		});
		return false;
	}

	private Bitmap load(String url) {
		File file = cacheFolder == null ? null : new File(cacheFolder, Integer.toHexString(url.hashCode()));
		try {
			byte[] bytes = file != null && file.isFile() ? read(new FileInputStream(file)) : null;
			if (bytes == null) {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					connection.disconnect();
					return null;
				}
				bytes = read(connection.getInputStream());
				connection.disconnect();
				if (file != null && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
					FileOutputStream out = new FileOutputStream(file);
					out.write(bytes);
					out.close();
				}
			}
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (IOException e) {
			return null;
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
