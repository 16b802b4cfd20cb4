/*
 * Shows a short toast from any thread: on the main thread it shows at once, while from any other
 * thread it is posted to the main looper, so the caller returns before it appears.
 */
package cn.lorvaria.dotaartifact.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示：可以在任何线程里调用，提示总在主线程显示
 */
public class ToastUtils {

	public static void show(final Context context, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
