/*
 * Registers an account from an email, password and nickname. The register button runs its checks
 * in order and reuses one cancellable ProgressDialog to block repeat taps. When the device is
 * online it POSTs the fields form-encoded to a URL signed with an MD5 key and a timestamp. A
 * positive status in the response is stored as uid, along with the email, in the "dotaartifact"
 * preferences, and the page then finishes with result code 1, carrying the nickname and password
 * for the login screen; any other status only shows the server message.
 */
package cn.lorvaria.dotaartifact;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.lorvaria.dotaartifact.util.Md5Tool;
import cn.lorvaria.dotaartifact.util.MessageHandler;
import cn.lorvaria.dotaartifact.util.NetAddress;
import cn.lorvaria.dotaartifact.util.NetTool;
import cn.lorvaria.dotaartifact.util.StringUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class UserRegistPage extends BaseActivity {
	private ImageView btnBack;
	private EditText etPassword;
	private CheckBox checkShowpwd;
	private TextView tvRegistagree;
	private Button btnRegist;
	private EditText etUsername;
	private EditText etNickname;
	private CheckBox checkRegistagr;
	private RequestQueue queue;
	private ProgressDialog mProDialog;
	private Handler messageHandler;
	/**
	 * Private "dotaartifact" preferences; editor is created once in onCreate and reused by the
	 * success callback.
	 */
	public SharedPreferences preferences;
	public SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_main_regist_page);
		messageHandler = new MessageHandler(Looper.getMainLooper());
		queue = MainApplication.queue;

		preferences = getSharedPreferences("dotaartifact", MODE_PRIVATE);
		editor = preferences.edit();
		initView();
		initClick();
	}

	private void initView() {
		btnBack = (ImageView) findViewById(R.id.btn_regist_back);
		etPassword = (EditText) findViewById(R.id.et_regist_passwd);
		checkShowpwd = (CheckBox) findViewById(R.id.check_xianshipwd);
		tvRegistagree = (TextView) findViewById(R.id.tv_login_registargen);
		btnRegist = (Button) findViewById(R.id.btn_usermanage_btn_reg);
		etUsername = (EditText) findViewById(R.id.et_usermanage_username);
		etNickname = (EditText) findViewById(R.id.et_usermanage_nickname);
		checkRegistagr = (CheckBox) findViewById(R.id.check_zhucexieyi);
	}

	private void initClick() {
		// 返回按钮
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserRegistPage.this.finish();
			}
		});

		// 显示可见密码按钮
		checkShowpwd
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							// Checked shows plain text; unchecked restores the text class combined
							// with the password variation, so input is masked again.
							etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
						} else {
							etPassword.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						}
					}
				});

		// 注册协议按钮
		tvRegistagree.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(UserRegistPage.this,
						UserRegistAgreePage.class));
			}
		});

		// 请求注册
		btnRegist.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks stop at the first failure and show a toast, in this order: empty email,
				// bad email format, empty password, empty nickname, then the unticked agreement
				// box.
				if (etUsername.getText().toString().equals("")) {
					Toast.makeText(UserRegistPage.this, "注册邮箱不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (!StringUtils.isEmail(etUsername.getText().toString())) {
					Toast.makeText(UserRegistPage.this, "注册邮箱输入不正确!",
							Toast.LENGTH_LONG).show();
				} else if (etPassword.getText().toString().equals("")) {
					Toast.makeText(UserRegistPage.this, "密码不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (etNickname.getText().toString().equals("")) {
					Toast.makeText(UserRegistPage.this, "昵称不能为空！",
							Toast.LENGTH_LONG).show();
				} else if (!checkRegistagr.isChecked()) {
					Toast.makeText(UserRegistPage.this, "请勾选同意并已阅读注册协议!",
							Toast.LENGTH_LONG).show();
				} else {
					// 取消后置空, 再点注册会重新显示, 结果也照常处理
					if (mProDialog == null) {
						// The final true makes the dialog cancellable, and cancelling runs the
						// listener below, which clears the field.
						mProDialog = ProgressDialog.show(UserRegistPage.this,
								null, "正在注册,请稍等...", true, true,
								new DialogInterface.OnCancelListener() {
									public void onCancel(DialogInterface dialog) {
										mProDialog = null;
									}
								});
					} else if (mProDialog.isShowing()) {
						// A dialog that is still showing means a request is in flight, so the
						// extra tap does nothing.
						return;
					}
					// Offline, no request is sent and the else branch below reports the failure.
					if (NetTool.isConnecting(UserRegistPage.this)) {
						String nicknametext = "";
						String emailtext = "";
						String pwdtext = "";
						try {
							nicknametext = URLEncoder.encode(etNickname.getText()
									.toString(), "UTF-8");
							emailtext = URLEncoder.encode(etUsername.getText()
									.toString(), "UTF-8");
							pwdtext = URLEncoder.encode(etPassword.getText()
									.toString(), "UTF-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						// 邮箱、密码和昵称放在POST请求体里, 不进URL
						String body = "email=" + emailtext + "&password="
								+ pwdtext + "&username=" + nicknametext;
						// gamedogkey is the MD5 of MD5(keyvalue) followed by time, and time is
						// sent as a separate parameter; both are read from Md5Tool at the moment
						// of the tap.
						String messageURL = NetAddress
								.getUserRegist(new String[][] {
										{ "gamedogkey",
												Md5Tool.md5(Md5Tool
														.md5(Md5Tool.keyvalue)
														+ Md5Tool.time) },
										{ "time", "" + Md5Tool.time } });

						JsonObjectRequest jrequest = new JsonObjectRequest(
								Request.Method.POST, messageURL, body,
								new Response.Listener<JSONObject>() {
									public void onResponse(JSONObject response) {

										Object[] obj = NetAddress
												.getUserRegistData(response);
										// obj[0] is the status, whose positive values are the new
										// uid, and obj[1] is the message text from the server.
										final int status = (Integer) obj[0];
										final String msg = (String) obj[1];
										if (status > 0) {
											// Saved on any positive status, even if the dialog was
											// cancelled; "name" holds the email field's text, not
											// the nickname.
											editor.putInt("uid", status);
											editor.putString("name", etUsername
													.getText().toString());
											editor.commit();/*
															 * 提交修改
															 */
										}

										// Runs when the dialog is still up or was cancelled
										// (null); the dialog is dismissed and cleared before the
										// UI mission is sent.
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
															UserRegistPage.this
																	.getApplicationContext(),
															msg,
															Toast.LENGTH_LONG)
															.show();
													if (status > 0) {
														Intent intent = new Intent(
																UserRegistPage.this,
																LoginActivity.class);
														// The result carries the trimmed nickname under
														// "username" and the trimmed password, and result
														// code 1 lets the opener recognise a successful
														// registration.
														Bundle datas = new Bundle();
														datas.putString(
																"username",
																etNickname
																		.getText()
																		.toString()
																		.trim());
														datas.putString(
																"password",
																etPassword
																		.getText()
																		.toString()
																		.trim());
														intent.putExtras(datas);
														setResult(1, intent);
														UserRegistPage.this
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
										// Clears the dialog so the next tap shows a new one; the
										// failure toast is shown directly from the callback.
										if (mProDialog != null) {
											mProDialog.dismiss();
											mProDialog = null;
										}
										Toast.makeText(UserRegistPage.this,
												"请检查网络是否正常,注册失败",
												Toast.LENGTH_LONG).show();
									}
								}) {
							// 注册不能重发(重发会被当成已注册), 超时即失败
							RetryPolicy retryPolicy = new DefaultRetryPolicy(2000, 0, 1.0f);

							@Override
							public RetryPolicy getRetryPolicy() {
								return retryPolicy;
							}

							// JsonObjectRequest would otherwise label the body as JSON, and this
							// makes the server read the email=...&password=...&username=... string
							// as form fields.
							@Override
							public String getBodyContentType() {
								return "application/x-www-form-urlencoded; charset=UTF-8";
							}
						};
						// Not cached, so a repeated attempt always reaches the server.
						jrequest.setShouldCache(false);
						queue.add(jrequest);
					} else {
						// Offline path, using the same dialog condition as the response path, then
						// a toast saying that registration failed.
						if (mProDialog == null || mProDialog.isShowing()) {
							if (mProDialog != null) {
								mProDialog.dismiss();
								mProDialog = null;
							}
							Message msg = Message.obtain();
							msg.obj = new MessageHandler.HandlerMission() {

								public void exec() {
									Toast.makeText(UserRegistPage.this,
											"请检查网络是否正常,注册失败",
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

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserRegistPage");
		// 统计时长
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserRegistPage");
		MobclickAgent.onPause(this);
	}
}
