package cn.lorvaria.dotaartifact.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.lorvaria.dotaartifact.speed.FloatViewManager;
import cn.lorvaria.dotaartifact.util.ToastUtils;

import java.io.IOException;
import java.util.List;

/**
 * 游戏变速服务：找到游戏的进程，打开root shell，显示悬浮图标。变速面板读这里的静态字段。
 */
public class GameToysService extends Service {

	/** The game's package, which is also the name of its main process. */
	public static final String GAME_PACKAGE = "com.herocard.dtcq";

	/** The game's process id; 0 when the game is not running. */
	public static int iPid = 0;
	/** The root shell that the speed commands are written to. */
	public static Process process;
	public static RootShell shell = new RootShell();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		iPid = findGamePid();
		if (process == null) {
			try {
				process = Runtime.getRuntime().exec("su");
			} catch (IOException e) {
				ToastUtils.show(this, "没有root权限，不能变速");
			}
		}
		FloatViewManager.getInstance(this).showFloatView();
		return START_STICKY;
	}

	private int findGamePid() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (GAME_PACKAGE.equals(info.processName)) {
					return info.pid;
				}
			}
		}
		return 0;
	}
}
