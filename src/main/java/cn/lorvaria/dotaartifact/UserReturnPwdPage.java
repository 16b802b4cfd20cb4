/*
 * Sends a password-recovery request for an email address. The submit button checks that the field
 * is non-empty and looks like an email, and shows a cancellable ProgressDialog that also blocks
 * repeat taps. When the device is online it issues a GET built by NetAddress.getUserPwd, whose
 * reply NetAddress.getUserPwdData turns into a status and a message. The message is toasted, and
 * the page finishes only when the status is positive.
 */
package cn.lorvaria.dotaartifact;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.NetAddress;
import cn.lorvaria.dotaartifact.util.NetTool;
import cn.lorvaria.dotaartifact.util.StringUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class UserReturnPwdPage extends Activity {
	private ImageView mBack;
	private EditText mReturnpwd;
	private Button mReturnpwdSubmit;
	private RequestQueue queue;
	private ProgressDialog mProDialog;
	private Handler messageHandler;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_main_login_returnpwd);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		queue = MainApplication.queue;

		mBack = (ImageView) findViewById(R.id.back_btn_returnpwd);
		mReturnpwd = (EditText) findViewById(R.id.usermanage_username_returnpwd);
		mReturnpwdSubmit = (Button) findViewById(R.id.btn_login_returnpwd_submit);
		mBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserReturnPwdPage.this.finish();
			}
		});

		mReturnpwdSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The empty check comes before the format check, so each case gets its own toast.
				if (mReturnpwd.getText().toString().equals("")) {
					Toast.makeText(UserReturnPwdPage.this, "注册邮箱不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (!StringUtils.isEmail(mReturnpwd.getText().toString())) {
					Toast.makeText(UserReturnPwdPage.this, "注册邮箱输入不正确!",
							Toast.LENGTH_LONG).show();
				} else {
					// 取消后置空, 再点提交会重新显示, 结果也照常处理
					if (mProDialog == null) {
						mProDialog = ProgressDialog.show(UserReturnPwdPage.this,
								null, "正在发送,请稍等...", true, true,
								new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										mProDialog = null;
									}
								});
					} else if (mProDialog.isShowing()) {
						// A dialog that is still showing means a request is already pending, so
						// the tap is dropped.
						return;
					}
					if (NetTool.isConnecting(UserReturnPwdPage.this)) {
						// The raw, unencoded email text is handed to NetAddress.getUserPwd to
						// build the URL.
						String messageURL = NetAddress.getUserPwd(mReturnpwd
								.getText().toString());

						// With a null body, this Volley constructor sends a GET.
						JsonObjectRequest jrequest = new JsonObjectRequest(
								messageURL, null, new Response.Listener<JSONObject>() {

									public void onResponse(JSONObject response) {
										Object[] obj = NetAddress
												.getUserPwdData(response);
										// obj[0] is the status and obj[1] is the server message
										// shown to the user.
										final int status = (Integer) obj[0];
										final String msg = (String) obj[1];

										// Runs when the dialog is still up or was cancelled
										// (null), and clears the dialog before the toast is
										// posted.
										if (mProDialog == null
												|| mProDialog.isShowing()) {
											if (mProDialog != null) {
												mProDialog.dismiss();
												mProDialog = null;
											}
											Message message = Message.obtain();
											message.obj = new MessageHandler.HandlerMission() {
												@SuppressLint("NewApi")
												public void exec() {

													Toast.makeText(
															UserReturnPwdPage.this
																	.getApplicationContext(),
															msg,
															Toast.LENGTH_LONG)
															.show();
													// A non-positive status keeps the page open, so the
													// user can correct the address and submit again.
													if (status > 0) {
														UserReturnPwdPage.this
																.finish();
													}
												}
											};
											messageHandler.sendMessage(message);
										}
									}

								}, new Response.ErrorListener() {

									@Override
									public void onErrorResponse(VolleyError error) {
										// Clearing the field lets the next tap show a fresh
										// dialog; the toast is shown directly from the callback.
										if (mProDialog != null) {
											mProDialog.dismiss();
											mProDialog = null;
										}
										Toast.makeText(UserReturnPwdPage.this,
												"请检查网络是否正常,密码找回失败",
												Toast.LENGTH_LONG).show();
									}
								}) {
							// 每次请求都会发一封邮件, 不重发, 超时即失败
							RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 0, 1.0f);

							@Override
							public RetryPolicy getRetryPolicy() {
								return retryPolicy;
							}
						};
						// Not cached, so a repeated submit goes to the server rather than
						// replaying a stored reply.
						jrequest.setShouldCache(false);
						queue.add(jrequest);
					} else {
						// Offline path, using the same dialog condition as the response path, then
						// a toast saying that recovery failed.
						if (mProDialog == null || mProDialog.isShowing()) {
							if (mProDialog != null) {
								mProDialog.dismiss();
								mProDialog = null;
							}
							Message msg = Message.obtain();
							msg.obj = new MessageHandler.HandlerMission() {

								public void exec() {

									Toast.makeText(UserReturnPwdPage.this,
											"请检查网络是否正常,密码找回失败",
											Toast.LENGTH_LONG).show();
								}
							};
							messageHandler.sendMessage(msg);
						}
					}
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserReturnPwdPage");
		// 统计时长
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserReturnPwdPage");
		MobclickAgent.onPause(this);
	}
}
