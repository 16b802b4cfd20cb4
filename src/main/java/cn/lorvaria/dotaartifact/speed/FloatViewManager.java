/*
 * Manages two overlay windows drawn above other apps: a small icon and, after a tap on it, a
 * panel. showFloatView adds the icon, showSpeed swaps the icon for the panel, and dismissSpeed
 * removes the panel. The two view fields are null whenever their window is detached, so these
 * calls can come in any order and never add or remove a view twice. One shared instance keeps the
 * application context.
 */
package cn.lorvaria.dotaartifact.speed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.lorvaria.dotaartifact.R;

/**
 * 悬浮窗：在其他应用上面显示变速的小图标，点图标换成变速面板。
 */
public class FloatViewManager {

	private static FloatViewManager instance;
	private final Context context;
	private final WindowManager windowManager;
	private ImageView floatView;
	private SpeedFloatView speedView;

	private FloatViewManager(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public static synchronized FloatViewManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so the instance does not hold on to an Activity or
			// Service that may be destroyed later.
			instance = new FloatViewManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Shows the small floating icon; a tap on it opens the speed panel.
	 */
	public void showFloatView() {
		// An icon already on screen is left as it is, so repeated calls add no second icon.
		if (floatView != null) {
			return;
		}
		floatView = new ImageView(context);
		floatView.setImageResource(R.drawable.float_icon);
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSpeed();
			}
		});
		// Not focusable, so key input still reaches the app underneath.
		WindowManager.LayoutParams params = newParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		windowManager.addView(floatView, params);
	}

	/**
	 * Swaps the icon for the speed panel, which is told of touches outside it.
	 */
	public void showSpeed() {
		if (floatView != null) {
			windowManager.removeView(floatView);
			// Cleared so that a later showFloatView adds a fresh icon.
			floatView = null;
		}
		if (speedView == null) {
			speedView = new SpeedFloatView(context);
			// NOT_TOUCH_MODAL lets touches outside the panel reach the app below, and
			// WATCH_OUTSIDE_TOUCH still reports them to the panel as outside events.
			windowManager.addView(speedView, newParams(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH));
		}
	}

	/**
	 * Removes the speed panel.
	 */
	public void dismissSpeed() {
		if (speedView != null) {
			windowManager.removeView(speedView);
			// Only the panel is removed; the icon comes back only when showFloatView is called
			// again.
			speedView = null;
		}
	}

	@SuppressWarnings("deprecation")
	private static WindowManager.LayoutParams newParams(int flags) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// From Android O an overlay window must use TYPE_APPLICATION_OVERLAY; older versions use
		// the phone window type.
		params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = flags;
		params.gravity = Gravity.CENTER;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		return params;
	}
}
