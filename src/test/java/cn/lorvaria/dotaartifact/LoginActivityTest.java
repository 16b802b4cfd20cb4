/*
 * Drives the login and lost-password screens against the StandIn rule's sign-in server: a
 * remembered, auto-login sign-in that saves preferences and sends a local broadcast, a sign-in
 * repeated after a cancelled progress dialog, local checks on empty fields and email format, and
 * the server's refusals and network failures. Preferences live in the "dotaartifact" file, and
 * restart() mimics a fresh app start so the auto-login path can be seen through its toast.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.CheckBox;
import android.widget.EditText;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import java.lang.reflect.Field;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in and lost password, against the stand-in sign-in server (account test@example.com / 123456). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * A one-element array so the anonymous receiver can count broadcasts from inside its method.
	 */
	private final int[] broadcasts = new int[1];

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Fills both fields, then presses login; the checks for empty fields run at once, but a
	 * request answers later, so callers wait on its toast.
	 */
	private static void fill(LoginActivity login, String user, String pwd) {
		((EditText) login.findViewById(R.id.usermanage_username)).setText(user);
		((EditText) login.findViewById(R.id.usermanage_passwd)).setText(pwd);
		login.findViewById(R.id.usermanage_btn_login).performClick();
	}

	@Test
	public void logsInSavesTheChoicesBroadcastsAndFinishes() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts[0]++;
			}
		}, new IntentFilter("cn.lorvaria.LOGIN"));
		LoginActivity login = open();
		((CheckBox) login.findViewById(R.id.check_rememberpwd)).setChecked(true);
		((CheckBox) login.findViewById(R.id.check_autologin)).setChecked(true);
		fill(login, "test@example.com", "123456");
		// Both conditions are needed: the page finishes and exactly one "cn.lorvaria.LOGIN"
		// broadcast has arrived.
		StandIn.waitFor(() -> login.isFinishing() && broadcasts[0] == 1);
		assertTrue(ShadowToast.showedToast("恭喜，您已经登录成功！"));
		// a POST: the password is in its body, not in the request line
		assertTrue(standIn.server.requests.stream().anyMatch(l -> l.startsWith("POST http://pass.example/user/loginjsonp/")));
		// No request line contains the password field's name.
		assertFalse(standIn.server.requests.stream().anyMatch(l -> l.contains("passPwd")));
		SharedPreferences prefs = app.getSharedPreferences("dotaartifact", Context.MODE_PRIVATE);
		// The server's uid 10086, the user name and the auto-login choice are all kept after a
		// success.
		assertEquals(10086, prefs.getInt("uid", -1));
		assertEquals("test@example.com", prefs.getString("userName", ""));
		assertTrue(prefs.getBoolean("isAutoLogin", false));
		// remembered: the next login page comes filled in
		LoginActivity again = open();
		assertEquals("test@example.com", ((EditText) again.findViewById(R.id.usermanage_username)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.usermanage_passwd)).getText().toString());

		// auto login: a new start signs the comment account in again and keeps the uid
		restart();
		assertTrue(ShadowToast.showedToast("畅言登录成功"));
		assertEquals(10086, prefs.getInt("uid", -1));
		((CheckBox) again.findViewById(R.id.check_autologin)).setChecked(false);
		fill(again, "test@example.com", "123456");
		StandIn.waitFor(again::isFinishing);
		restart(); // without it the uid is dropped, so the gift screens ask for a login
		assertFalse(ShadowToast.showedToast("畅言登录成功"));
		// Signing in with auto login off leaves the next start without the comment login and with
		// no uid stored.
		assertFalse(prefs.contains("uid"));
	}

	/** A new start of the app: no comment account yet, then the launcher. */
	private static void restart() throws Exception {
		// CyanSdk keeps its singleton in a private static "instance"; setting it to null by
		// reflection makes the next start set the SDK up again, and resetting the toasts leaves
		// showedToast only this start's toasts.
		Field instance = CyanSdk.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		ShadowToast.reset();
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void logsInAfterACancelledDialogAndShowsAFailure() {
		LoginActivity login = open();
		fill(login, "test@example.com", "123456");
		// Cancelling the dialog does not end the sign-in; the second press shows a new dialog and
		// the page still finishes after success.
		ShadowDialog.getLatestDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		login.findViewById(R.id.usermanage_btn_login).performClick(); // again
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		StandIn.waitFor(login::isFinishing);
		assertTrue(ShadowToast.showedToast("恭喜，您已经登录成功！"));
		// With the server stopped, the failure toast appears and the dialog is dismissed.
		standIn.server.stop();
		fill(open(), "test@example.com", "123456");
		StandIn.waitFor(() -> "请检查网络是否正常,登录失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refusesEmptyFieldsAndShowsTheServersMessageForAWrongPassword() {
		LoginActivity login = open();
		fill(login, "", "123456");
		// Empty fields are refused at once, without a wait, so they are checked before any
		// request.
		assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
		fill(login, "测试玩家", "");
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		fill(login, "测试玩家", "654321");
		// The server's own message is shown, the page stays open and no uid is saved.
		StandIn.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertEquals(-1, login.getSharedPreferences("dotaartifact", Context.MODE_PRIVATE).getInt("uid", -1));
	}

	@Test
	public void lostPasswordSendsForAKnownEmailOnly() {
		LoginActivity login = open();
		login.findViewById(R.id.tv_login_fogatepwd).performClick();
		Intent started = shadowOf(login).getNextStartedActivity();
		assertEquals(UserReturnPwdPage.class.getName(), started.getComponent().getClassName());
		UserReturnPwdPage page = Robolectric.buildActivity(UserReturnPwdPage.class, started).setup().get();
		EditText email = (EditText) page.findViewById(R.id.usermanage_username_returnpwd);
		page.findViewById(R.id.btn_login_returnpwd_submit).performClick();
		assertEquals("注册邮箱不能为空！", ShadowToast.getTextOfLatestToast());
		// An empty address and "test@" are both refused locally; an unknown address gets the
		// server's answer and the page stays open.
		email.setText("test@");
		page.findViewById(R.id.btn_login_returnpwd_submit).performClick();
		assertEquals("注册邮箱输入不正确!", ShadowToast.getTextOfLatestToast());
		email.setText("nobody@example.com");
		page.findViewById(R.id.btn_login_returnpwd_submit).performClick();
		StandIn.waitFor(() -> "该邮箱未注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(page.isFinishing());
		email.setText("test@example.com");
		page.findViewById(R.id.btn_login_returnpwd_submit).performClick();
		StandIn.waitFor(page::isFinishing);
		// Only the start of the success toast is compared, so its ending can vary.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("密码成功发送您邮箱"));
	}

	@Test
	public void lostPasswordAnswersAfterACancelledDialogAndShowsAFailure() {
		UserReturnPwdPage page = Robolectric.buildActivity(UserReturnPwdPage.class).setup().get();
		((EditText) page.findViewById(R.id.usermanage_username_returnpwd)).setText("test@example.com");
		// The click and the cancel both happen inside the block, before the test lets go of its
		// lock on standIn.server; the page must still finish once the answer arrives.
		synchronized (standIn.server) { // the answer comes after the cancel
			page.findViewById(R.id.btn_login_returnpwd_submit).performClick();
			ShadowDialog.getLatestDialog().cancel();
			shadowOf(Looper.getMainLooper()).idle();
		}
		StandIn.waitFor(page::isFinishing);
		standIn.server.stop();
		UserReturnPwdPage offline = Robolectric.buildActivity(UserReturnPwdPage.class).setup().get();
		((EditText) offline.findViewById(R.id.usermanage_username_returnpwd)).setText("test@example.com");
		offline.findViewById(R.id.btn_login_returnpwd_submit).performClick();
		// With the server stopped, the failure toast appears and the dialog is no longer showing.
		StandIn.waitFor(() -> "请检查网络是否正常,密码找回失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
