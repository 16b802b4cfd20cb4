/*
 * Builds a floating panel that steps a target process's speed among three levels (-1, 0 and +1)
 * and sends each change as a "speed <pid> <factor>" shell command, using factors 0.5, 1 and 2. The
 * pid, shell and process all come from static fields of GameToysService. They must be set before
 * the panel is built, because the constructor can already send a command. The views are inflated
 * first, and then the listeners are attached and any saved level is restored. Save stores the
 * shown level in preferences. Cancel and outside touches close the panel through FloatViewManager.
 */
package cn.lorvaria.dotaartifact.speed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorvaria.dotaartifact.R;
import cn.lorvaria.dotaartifact.services.GameToysService;
import cn.lorvaria.dotaartifact.util.ToastUtils;

public class SpeedFloatView extends LinearLayout {

	private final Context mContext;
	private ImageButton mGoback;
	private ImageButton mGoahead;
	private final FloatViewManager floatViewManager;
	private TextView mSpeedvalue;
	/**
	 * Current level: -1, 0 or 1. The go-back and go-ahead handlers read it to choose the next step
	 * and to refuse moving past either end.
	 */
	private int speedValue = 0;
	private TextView cancle;
	private TextView save;
	/**
	 * Preferences file "dotaartifact". Its key "savespeed" holds the level label text exactly as
	 * shown.
	 */
	private final SharedPreferences preferences;

	public SpeedFloatView(Context context) {
		super(context);
		mContext = context;
		floatViewManager = FloatViewManager.getInstance(mContext);
		preferences = mContext.getSharedPreferences("dotaartifact", Context.MODE_PRIVATE);
		findview();
		initClick();
	}

	private void findview() {
		// Inflates with a null root and then adds the result, so the whole layout becomes a single
		// child of this LinearLayout.
		View v = inflate(mContext, R.layout.speedview, null);
		mGoback = (ImageButton) v.findViewById(R.id.ib_speed_goback);
		mGoahead = (ImageButton) v.findViewById(R.id.ib_speed_goahead);
		mSpeedvalue = (TextView) v.findViewById(R.id.ib_speed_value);
		cancle = (TextView) v.findViewById(R.id.cancle);
		save = (TextView) v.findViewById(R.id.save);
		addView(v);
	}

	private void initClick() {
		cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				floatViewManager.dismissSpeed();
			}
		});

		save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = preferences.edit();
				// Stores the label text, not speedValue, so a restore has to parse "-1", "0" or
				// anything else (such as "+1") back into a level.
				editor.putString("savespeed", mSpeedvalue.getText().toString());
				editor.commit();
				floatViewManager.dismissSpeed();
			}
		});

		mGoback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] strCmd;
				// A pid of 0 counts as no changeable target: only a toast is shown, and no command
				// is sent or level changed.
				if (GameToysService.iPid == 0) {
					ToastUtils.show(mContext, "系统应用不能改");
				} else if (speedValue == 1) {
					mSpeedvalue.setText("0");
					strCmd = new String[] { "speed " + GameToysService.iPid
							+ " 1" };
					try {
						// Click listeners run on the main thread, so this 500 ms sleep holds it
						// before the command goes out.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					GameToysService.shell.invokeShellCmd(GameToysService.process,
							strCmd);
					speedValue = 0;
				} else if (speedValue == 0) {
					mSpeedvalue.setText("-1");
					strCmd = new String[] { "speed " + GameToysService.iPid
							+ " " + 0.5 };
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					GameToysService.shell.invokeShellCmd(GameToysService.process,
							strCmd);
					speedValue = -1;
				} else {
					ToastUtils.show(mContext, "已经是最慢了...");
				}

			}

		});
		
		// Runs once, during construction: a saved speed is shown, becomes the current level and its
		// factor is sent again. Any text other than "-1" or "0" sends factor 2.
		if (!preferences.getString("savespeed", "").equals("")) {
			String[] strCmd;
			mSpeedvalue.setText(preferences.getString("savespeed", ""));
			// Maps the saved label to a level, so "-1" gives -1, "0" gives 0 and "+1" gives 1.
			speedValue = mSpeedvalue.getText().equals("-1") ? -1 : mSpeedvalue.getText().equals("0") ? 0 : 1;
			if (mSpeedvalue.getText().equals("-1")){
				strCmd = new String[] { "speed " + GameToysService.iPid
						+ " " + 0.5 };
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				GameToysService.shell.invokeShellCmd(GameToysService.process,
						strCmd);
			}else if (mSpeedvalue.getText().equals("0")){
				strCmd = new String[] { "speed " + GameToysService.iPid
						+ " 1" };
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				GameToysService.shell.invokeShellCmd(GameToysService.process,
						strCmd);
			}else{
				strCmd = new String[] { "speed " + GameToysService.iPid
						+ " 2" };
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				GameToysService.shell.invokeShellCmd(GameToysService.process,
						strCmd);
			}
			
		}
		
		mGoahead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] strCmd ;
				if (GameToysService.iPid == 0) {
					ToastUtils.show(mContext, "系统应用不能改");
				} else if (speedValue == 0) {
					mSpeedvalue.setText("+1");
					strCmd = new String[] { "speed " + GameToysService.iPid
							+ " 2" };
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					GameToysService.shell.invokeShellCmd(GameToysService.process,
							strCmd);
					speedValue = 1;
				} else if (speedValue == -1) {
					mSpeedvalue.setText("0");
					strCmd = new String[] { "speed " + GameToysService.iPid
							+ " 1" };
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					GameToysService.shell.invokeShellCmd(GameToysService.process,
							strCmd);
					speedValue = 0;
				} else {
					ToastUtils.show(mContext, "已经是最快了...");
				}
			}

		});

	};

	/**
	 * A touch outside the panel closes it and brings the float view back. Returning true consumes
	 * every touch event this view receives.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			floatViewManager.dismissSpeed();
			floatViewManager.showFloatView();
		}
		return true;
	}

}
