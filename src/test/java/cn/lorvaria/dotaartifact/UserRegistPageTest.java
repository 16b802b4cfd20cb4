/*
 * Checks UserRegistPage, reached from LoginActivity for a result, and the agreement page it opens.
 * The submit helper fills the four fields and the agreement box, clicks register, and returns the
 * latest toast. Tests cover a registration that stores the uid, returns its result and lets the
 * login page sign in. They also cover a cancelled progress dialog, a server held silent by locking
 * it, each validation message and a taken e-mail, and the agreement page.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register (started from the login page for its result) and the agreement page. */
@RunWith(RobolectricTestRunner.class)
public class UserRegistPageTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * The returned toast is the validation message when the page refuses the form at once. A
	 * server answer arrives later, so callers wait for those toasts themselves.
	 */
	private static String submit(UserRegistPage reg, String email, String pwd, String nick, boolean agree) {
		((EditText) reg.findViewById(R.id.et_usermanage_username)).setText(email);
		((EditText) reg.findViewById(R.id.et_regist_passwd)).setText(pwd);
		((EditText) reg.findViewById(R.id.et_usermanage_nickname)).setText(nick);
		((CheckBox) reg.findViewById(R.id.check_zhucexieyi)).setChecked(agree);
		reg.findViewById(R.id.btn_usermanage_btn_reg).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String field(LoginActivity login, int id) {
		return ((EditText) login.findViewById(id)).getText().toString();
	}

	@Test
	public void registersAndReturnsToTheLoginPageFilledIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.usermanage_btn_reg).performClick();
		// The register button starts the page for a result, which the login page later receives.
		ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(UserRegistPage.class.getName(), started.intent.getComponent().getClassName());
		// Built with the intent the login page started, as Android would.
		UserRegistPage reg = Robolectric.buildActivity(UserRegistPage.class, started.intent).setup().get();
		submit(reg, "new@example.com", "abc123", "新玩家", true);
		// The page finishes only after the server accepts the registration.
		StandIn.waitFor(reg::isFinishing);
		assertEquals("恭喜，您已注册成功！", ShadowToast.getTextOfLatestToast());
		// The uid the server gives the new account is stored in the app's preferences.
		assertEquals(10087, reg.getSharedPreferences("dotaartifact", Context.MODE_PRIVATE).getInt("uid", -1));
		// a POST: the password is in its body, not in the request line
		assertTrue(standIn.server.requests.stream().anyMatch(l -> l.startsWith("POST http://pass.example/api2/reg/")));
		// No logged request line contains the word password.
		assertFalse(standIn.server.requests.stream().anyMatch(l -> l.contains("password")));
		assertEquals(1, shadowOf(reg).getResultCode());
		Intent result = shadowOf(reg).getResultIntent();
		// receiveResult hands the result to the login page, as onActivityResult would.
		shadowOf(login).receiveResult(started.intent, 1, result);
		// The login page fills its user name with the new nickname and its password with the
		// registered one.
		assertEquals("新玩家", field(login, R.id.usermanage_username));
		assertEquals("abc123", field(login, R.id.usermanage_passwd));
		// the new account logs in by its nickname
		login.findViewById(R.id.usermanage_btn_login).performClick();
		StandIn.waitFor(login::isFinishing);
		assertEquals(10087, login.getSharedPreferences("dotaartifact", Context.MODE_PRIVATE).getInt("uid", -1));
	}

	@Test
	public void reportsTheRegistrationAfterACancelledDialog() {
		UserRegistPage reg = Robolectric.buildActivity(UserRegistPage.class).setup().get();
		// Cancelling the dialog and idling the looper while the lock is held make both happen
		// before any answer can come; the registration still completes afterwards.
		synchronized (standIn.server) { // the answer comes after the cancel
			submit(reg, "new@example.com", "abc123", "新玩家", true);
			ShadowDialog.getLatestDialog().cancel();
			shadowOf(Looper.getMainLooper()).idle();
		}
		StandIn.waitFor(reg::isFinishing);
		assertEquals("恭喜，您已注册成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSlowServerGetsOneRequestAndTheFailureIsShown() {
		UserRegistPage reg = Robolectric.buildActivity(UserRegistPage.class).setup().get();
		synchronized (standIn.server) { // while the test holds it, the server answers nothing
			submit(reg, "new@example.com", "abc123", "新玩家", true);
			// Waiting while still holding the lock means the failure comes from the client giving
			// up, not from an answer.
			StandIn.waitFor(() -> "请检查网络是否正常,注册失败".equals(ShadowToast.getTextOfLatestToast()));
		}
		// The progress dialog is closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Exactly one registration request was logged, so the page did not retry.
		assertEquals(1, standIn.server.requests.stream().filter(l -> l.contains("/api2/reg/")).count());
	}

	@Test
	public void refusesEachIncompleteFormWithItsMessage() {
		UserRegistPage reg = Robolectric.buildActivity(UserRegistPage.class).setup().get();
		// The checks run in this order: e-mail empty, e-mail form, password, nickname, agreement
		// box. Each case breaks only one rule, so it gets that rule's message.
		assertEquals("注册邮箱不能为空！", submit(reg, "", "abc123", "新玩家", true));
		assertEquals("注册邮箱输入不正确!", submit(reg, "new.example.com", "abc123", "新玩家", true));
		assertEquals("密码不能为空！", submit(reg, "new@example.com", "", "新玩家", true));
		assertEquals("昵称不能为空！", submit(reg, "new@example.com", "abc123", "", true));
		assertEquals("请勾选同意并已阅读注册协议!", submit(reg, "new@example.com", "abc123", "新玩家", false));
		// an e-mail already taken: the server's refusal, and the page stays
		submit(reg, "test@example.com", "abc123", "新玩家", true);
		StandIn.waitFor(() -> "该邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.isFinishing());
	}

	@Test
	public void showsTheAgreementAndGoesBack() {
		UserRegistPage reg = Robolectric.buildActivity(UserRegistPage.class).setup().get();
		reg.findViewById(R.id.tv_login_registargen).performClick();
		Intent started = shadowOf(reg).getNextStartedActivity();
		assertEquals(UserRegistAgreePage.class.getName(), started.getComponent().getClassName());
		UserRegistAgreePage agree = Robolectric.buildActivity(UserRegistAgreePage.class, started).setup().get();
		String text = ((TextView) agree.findViewById(R.id.tv_login_regagreen)).getText().toString();
		// The agreement text runs from clause 1 to clause 15.
		assertTrue(text.startsWith("\t\t1.服务条款的确认和接纳\n"));
		assertTrue(text.contains("\t\t15.法律\n"));
		// The continue button closes the agreement page.
		agree.findViewById(R.id.btn_reg_contic).performClick();
		assertTrue(agree.isFinishing());
	}
}
