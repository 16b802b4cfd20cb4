/*
 * Sets up shared services once for the whole process and exposes them through static fields. It
 * opens the "phoneassist" preferences, points the image cache at external storage or at the app's
 * private files folder, registers the Changyan comment SDK with LoginActivity as its login screen,
 * and creates the Volley queue that screens such as LoginActivity use. The static fields stay null
 * until onCreate has run.
 */
package cn.lorvaria.dotaartifact;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import cn.trinea.android.common.service.impl.ImageCache;
import cn.trinea.android.common.util.CacheManager;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.exception.CyanException;

/**
 * 主程序
 */
@SuppressLint("NewApi")
public class MainApplication extends Application {

	public static SharedPreferences preferences;

	public static final ImageCache IMAGE_CACHE = CacheManager.getImageCache();
	public static final String TAG_CACHE = "IMAGE_CACHE";
	public static final String DEFAULT_CACHE_FOLDER = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/gamedogdota/ImageCache";

	public static RequestQueue queue;
	public static Application gApp;

	@SuppressLint("NewApi")
	public void onCreate() {
		super.onCreate();

		preferences = getSharedPreferences("phoneassist",
				Context.MODE_PRIVATE);
		// 初始化和配置图片缓存
		IMAGE_CACHE.initData(getApplicationContext(), TAG_CACHE);

		IMAGE_CACHE.setContext(getApplicationContext());
		// If external storage is not mounted, images are cached in the app's internal files
		// directory.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			IMAGE_CACHE.setCacheFolder(DEFAULT_CACHE_FOLDER);
		} else {

			IMAGE_CACHE
					.setCacheFolder("/data/data/cn.lorvaria.dotaartifact/files");
		}

		
		
		Config config = new Config();
		config.login.SSOLogin = true;
		config.login.SSO_Assets_ICon = "icon.png";
		// With SSO login on, the comment SDK opens this activity when a user must sign in to
		// comment.
		config.login.loginActivityClass = cn.lorvaria.dotaartifact.LoginActivity.class;
		
		config.comment.anonymous_token = "YOUR_CYAN_ANONYMOUS_TOKEN";

		try {
			// A registration failure is only logged, and startup goes on without the comment SDK.
			CyanSdk.register("YOUR_CYAN_APP_ID", "YOUR_CYAN_APP_KEY", "YOUR_CYAN_APP_SECRET", config);
		} catch (CyanException e) {
			e.printStackTrace();
		}

		queue = Volley.newRequestQueue(getApplicationContext());
		gApp = this;
	}
}
