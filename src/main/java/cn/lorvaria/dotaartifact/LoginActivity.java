/*
 * Signs a user in to the server and keeps the result on the device. Clicking login checks that
 * both fields are filled, shows a progress dialog and posts the URL-encoded name and password
 * through the application's shared Volley queue. setLoginData reads the reply, saves name, uid,
 * login time and the checkbox choices to the "dotaartifact" preferences, and signs the user in to
 * the Changyan comment SDK. It then shows the server message and, on success, sends a local
 * "cn.lorvaria.LOGIN" broadcast and closes. The registration screen can hand a new name and
 * password back through onActivityResult.
 */
package cn.lorvaria.dotaartifact;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.dotaartifact.util.AppManager;
import cn.lorvaria.dotaartifact.util.Md5Tool;
import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.NetAddress;
import cn.lorvaria.dotaartifact.util.NetTool;
import cn.lorvaria.dotaartifact.util.ToastUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class LoginActivity extends Activity {

	private EditText txtUserName;// 用户名输入框
	private EditText txtUserPwd;// 密码输入框
	private CheckBox cb_remember;// 记住密码
	private CheckBox cb_autoLogin;// 自动登录
	private Button btnLogin;// 登录
	private TextView btnRegist;// 注册
	private ImageView back_btn;
	private TextView tvFogatepwd;// 忘记密码
	private SharedPreferences preferences;
	private SharedPreferences.Editor ed; // 数据保存
	private RequestQueue queue;

	private ProgressDialog mProDialog;// 加载动画
	/**
	 * Runs on the main looper, so toast tasks sent to it from response callbacks reach the UI
	 * thread.
	 */
	private Handler messageHandler;

	private LocalBroadcastManager localBroadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		// Reads the queue that MainApplication.onCreate creates, which runs before any activity
		// starts.
		queue = MainApplication.queue;
		preferences = getSharedPreferences("dotaartifact",
				Context.MODE_PRIVATE);
		ed = preferences.edit();

		findView();
		initView();

		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 找View
	 */
	private void findView() {

		txtUserName = (EditText) findViewById(R.id.usermanage_username);
		txtUserPwd = (EditText) findViewById(R.id.usermanage_passwd);
		cb_remember = (CheckBox) findViewById(R.id.check_rememberpwd);
		cb_autoLogin = (CheckBox) findViewById(R.id.check_autologin);
		back_btn = (ImageView) findViewById(R.id.back_btn);
		btnRegist = (TextView) findViewById(R.id.usermanage_btn_reg);
		btnLogin = (Button) findViewById(R.id.usermanage_btn_login);
		tvFogatepwd = (TextView) findViewById(R.id.tv_login_fogatepwd);

	}

	/**
	 * 初始化系统数据，控件事件
	 */
	private void initView() {
		txtUserName.setText(preferences.getString("userName", ""));
		// 设置hint的显示问题
		txtUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// Focus is always gained before it is lost, so the tag holds the hint saved by
					// the else branch below; restoring it makes the hint show again.
					txtUserName.setHint(txtUserName.getTag().toString());
				} else {
					String hint = txtUserName.getHint().toString();
					// The hint is kept in the view's tag while it is cleared, so the field looks
					// empty during typing.
					txtUserName.setTag(hint);
					txtUserName.setHint("");
				}
			}
		});
		// 设置hint的显示问题
		txtUserPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					txtUserPwd.setHint(txtUserPwd.getTag().toString());
				} else {
					String hint = txtUserPwd.getHint().toString();
					txtUserPwd.setTag(hint);
					txtUserPwd.setHint("");
				}
			}
		});

		// The password is only filled in when the last successful login had "remember password"
		// ticked.
		if (preferences.getBoolean("isRemember", false)) {
			txtUserPwd.setText(preferences.getString("password", ""));
		}

		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**
		 * 注册
		 */
		btnRegist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 0; onActivityResult only looks at the result code, and code 1 fills
				// both fields.
				startActivityForResult(new Intent(LoginActivity.this,
						UserRegistPage.class), 0);
			}
		});

		/**
		 * 忘记密码
		 */
		tvFogatepwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(LoginActivity.this,
						UserReturnPwdPage.class));
			}
		});

		/**
		 * 正常登录按钮事件
		 */
		btnLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (txtUserName.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, "用户名不能为空！",
							Toast.LENGTH_LONG).show();
					return;
				} else if (txtUserPwd.getText().toString().equals("")) {
					Toast.makeText(LoginActivity.this, "密码不能为空！",
							Toast.LENGTH_LONG).show();
					return;
				}

				// 加载动画(取消后置空, 再点登录会重新显示, 结果也照常处理)
				if (mProDialog == null) {
					// The dialog can be cancelled; cancelling only clears the field, so the
					// request goes on and its reply is still handled.
					mProDialog = ProgressDialog.show(LoginActivity.this, null,
							"正在登录,请稍等...", true, true,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									mProDialog = null;
								}
							});
				} else if (mProDialog.isShowing()) {
					// A visible dialog means a login is already running, so a second tap sends
					// nothing.
					return;
				}

				if (NetTool.isConnecting(LoginActivity.this)) {

					String usernameEncode = "";
					String pwdEncode = "";
					try {
						// Encoding keeps '&' and '=' in the input from splitting the form body;
						// for example "a b&c" becomes "a+b%26c".
						usernameEncode = URLEncoder.encode(txtUserName
								.getText().toString(), "UTF-8");
						pwdEncode = URLEncoder.encode(txtUserPwd.getText()
								.toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					// 用户名和密码放在POST请求体里, 不进URL
					String body = "passUserid=" + usernameEncode + "&passPwd="
							+ pwdEncode;
					// The query carries the current Md5Tool.time and a double MD5 hash built from
					// Md5Tool.keyvalue and that time.
					String url = NetAddress
							.getUserLogin(new String[][] {
									{ "gamedogkey",
											Md5Tool.md5(Md5Tool
													.md5(Md5Tool.keyvalue)
													+ Md5Tool.time) },
									{ "time", Md5Tool.time + "" } });

					JsonObjectRequest jor = new JsonObjectRequest(
							Request.Method.POST, url, body,
							new Response.Listener<JSONObject>() {
								@Override
								public void onResponse(JSONObject response) {
									setLoginData(response);
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									if (mProDialog != null) {
										mProDialog.dismiss();
										mProDialog = null;
									}
									Toast.makeText(LoginActivity.this,
											"请检查网络是否正常,登录失败", Toast.LENGTH_LONG)
											.show();
								}
							}) {
						// 2000 ms first timeout, up to 10 retries (11 attempts), and backoff
						// multiplier 1, so Volley doubles the timeout after each retry: 2 s, 4 s,
						// 8 s and so on.
						RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 10, 1);

						@Override
						public RetryPolicy getRetryPolicy() {
							return retryPolicy;
						}

						@Override
						public String getBodyContentType() {
							// JsonObjectRequest would label the body as JSON; this header makes
							// the server read it as a form.
							return "application/x-www-form-urlencoded; charset=UTF-8";
						}
					};
					// Caching is off so every attempt reaches the server.
					jor.setShouldCache(false);
					queue.add(jor);

				} else {
					// With no network, the dialog that was just shown is closed and the failure
					// toast is sent through the handler.
					if (mProDialog == null || mProDialog.isShowing()) {
						if (mProDialog != null) {
							mProDialog.dismiss();
							mProDialog = null;
						}
						Message msg = Message.obtain();
						msg.obj = new MessageHandler.HandlerMission() {
							@Override
							public void exec() {
								Toast.makeText(LoginActivity.this,
										"请检查网络是否正常,登录失败", Toast.LENGTH_LONG)
										.show();
							}
						};
						messageHandler.sendMessage(msg);
					}
				}

			}
		});
	}

	/**
	 * 用 uid 和用户名登录畅言评论账号：登录成功后，以及自动登录时启动界面用它。
	 */
	static void signInComments(final Context context, int uid, String userName) {
		// The user's uid becomes the SDK's external account id, and the avatar URL is built from
		// the same uid.
		AccountInfo account = new AccountInfo();
		account.isv_refer_id = uid + "";
		account.nickname = userName;
		account.img_url = NetAddress.getUserInfoFace(uid);
		// Package-private and static, so other classes can sign in to the comments with a stored
		// uid and no open login screen.
		CyanSdk.getInstance(context).setAccountInfo(account,
				new CallBack() {
					@Override
					public void success() {
						ToastUtils.show(context.getApplicationContext(), "畅言登录成功");
					}

					@Override
					public void error(CyanException e) {
						ToastUtils.show(context.getApplicationContext(), "畅言登录失败");
					}
					
				});
	}

	// 处理登录返回数据
	private void setLoginData(final JSONObject response) {

		// The parsed reply holds the status as an Integer at index 0, the uid as a String at index
		// 1 and the server message at index 2; a status of 1 means success.
		Object[] object = NetAddress.getUserLoginData(response);
		final int status = (Integer) object[0];
		final String msg = (String) object[2];
		if (status == 1) {
			final int uid = Integer.valueOf((String) object[1]);

			// 保存用户登录信息
			if (cb_remember.isChecked()) {
				ed.putBoolean("isRemember", true);
				// When the box is unticked the old password stays stored, but isRemember false
				// stops initView from filling it in.
				ed.putString("password", txtUserPwd.getText().toString());
			} else {
				ed.putBoolean("isRemember", false);
			}
			if (cb_autoLogin.isChecked()) {
				ed.putBoolean("isAutoLogin", true);
			} else {
				ed.putBoolean("isAutoLogin", false);
			}
			ed.putString("userName", txtUserName.getText().toString());
			ed.putInt("uid", uid);
			ed.putLong("logintime", System.currentTimeMillis());
			// commit writes at once, so the data is saved before signInComments runs and before
			// the screen closes.
			ed.commit();

			signInComments(LoginActivity.this, uid, txtUserName.getText().toString());

		}

		// This skips only when the dialog exists but is hidden; a cancelled (null) dialog still
		// gets the message and the success handling.
		if (mProDialog == null || mProDialog.isShowing()) {
			if (mProDialog != null) {
				mProDialog.dismiss();
				mProDialog = null;
			}
			Message message = Message.obtain();
			message.obj = new MessageHandler.HandlerMission() {
				@Override
				public void exec() {
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_LONG).show();
					if (status == 1) {
						// 发送登录广播
						localBroadcastManager.sendBroadcast(new Intent()
								.setAction("cn.lorvaria.LOGIN"));
						// Closing happens inside the task, after the broadcast, so listeners are
						// told before the screen goes away.
						finish();
					}
				}
			};
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * 做注册跳转时使用
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 means the registration screen returned its extras with the new "username"
		// and "password".
		switch (resultCode) {
		case 1:
			Bundle bundle = data.getExtras();
			txtUserName.setText(bundle.getString("username"));
			txtUserPwd.setText(bundle.getString("password"));

			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are paired across onResume and onPause so the analytics time each
		// visit to this screen.
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the list that onCreate added it to.
		AppManager.getAppManager().finishActivity(this);
	}
}
