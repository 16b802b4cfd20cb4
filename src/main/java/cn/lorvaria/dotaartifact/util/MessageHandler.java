/*
 * A Handler that treats each message's obj as a HandlerMission and runs its exec on the handler's
 * looper thread. The no-argument constructor binds to the calling thread's looper.
 */
package cn.lorvaria.dotaartifact.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {

	public MessageHandler() {
		super();
	}

	public MessageHandler(Looper looper) {
		super(looper);
	}

	public static interface HandlerMission {

		public void exec();
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message sent here must carry a HandlerMission: any other obj throws
		// ClassCastException, and a null obj throws NullPointerException on exec.
		HandlerMission mission = (HandlerMission) msg.obj;
		mission.exec();
	}
}
