/*
 * Robolectric tests of the gift detail screen, run under a StandIn rule whose server the last test
 * locks and whose requests it counts. open starts the screen for an aid and waits until its main
 * scroll view shows; codeDialog waits for the dialog holding a claimed code. The tests cover the
 * detail fields and which claim button each gift status shows, and the login detour when no uid is
 * stored. They also cover copying a claimed code and finding it in the user's codes. The last
 * checks that a claim the server never answers is sent once and reports a network error.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import java.time.LocalDate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Gift detail as the gift rows open it (int extra "aid"), and claiming a code. */
@RunWith(RobolectricTestRunner.class)
public class GiftDetailActivityTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Ordered to match the aids array in the first test: index i of one goes with index i of the
	 * other.
	 */
	private static final int[] BUTTONS = { R.id.get_card_btn, R.id.amoy_card_btn, R.id.over_time_card_btn, R.id.wait_open_card_btn };

	static GiftDetailActivity open(int aid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftDetailActivity.class).putExtra("aid", aid);
		GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class, intent).setup().get();
		// The screen counts as loaded once its main scroll view is visible.
		StandIn.waitFor(() -> detail.findViewById(R.id.card_scrollview_main).getVisibility() == View.VISIBLE);
		return detail;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Waits for the copy_gift_number dialog and answers its code. */
	static Dialog codeDialog() {
		// Waits until the newest dialog holds the code view; any other dialog does not count.
		StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.copy_number_value_tv) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void showsTheDetailWithTheOneButtonForItsStatus() {
		GiftDetailActivity detail = open(501);
		View page = detail.getWindow().getDecorView();
		assertEquals("刀塔传奇新手礼包", text(page, R.id.card_title_tv));
		// Built from today's date, so the check holds on whatever day the test runs.
		assertEquals(LocalDate.now().minusDays(10) + "~" + LocalDate.now().plusDays(30),
				text(page, R.id.gift_usetime_value_tv) + "~" + text(page, R.id.gift_usetime_value_to_tv));
		assertEquals("刀塔传奇官方", text(page, R.id.card_company_value_tv));
		assertEquals("76%", text(page, R.id.card_proportion_value_tv)); // 38 of 50 left
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.card_content_wv)).getLastLoadDataWithBaseURL().data.contains("金币×20000"));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.card_way_wv)).getLastLoadDataWithBaseURL().data.contains("兑换码"));
		int[] aids = { 501, 503, 505, 506 }; // claimable, all claimed (淘号), expired, not open
		for (int i = 0; i < aids.length; i++) {
			// The first gift reuses the screen already open; the message aid/j names the pair that
			// failed.
			GiftDetailActivity d = i == 0 ? detail : open(aids[i]);
			for (int j = 0; j < BUTTONS.length; j++) {
				// Each status shows exactly one button, the one whose index equals the gift's.
				assertEquals(aids[i] + "/" + j, i == j ? View.VISIBLE : View.GONE, d.findViewById(BUTTONS[j]).getVisibility());
			}
		}
	}

	@Test
	public void claimWhileLoggedOutLogsInAndThenClaims() {
		GiftDetailActivity detail = open(503);
		detail.findViewById(R.id.amoy_card_btn).performClick();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		// The login screen is built from the very intent the detail screen started, so whatever
		// that intent carries reaches the login.
		Intent started = shadowOf(detail).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
		((EditText) login.findViewById(R.id.usermanage_username)).setText("test@example.com");
		((EditText) login.findViewById(R.id.usermanage_passwd)).setText("123456");
		login.findViewById(R.id.usermanage_btn_login).performClick();
		// After login the claim goes on by itself: the code dialog for this gift appears without a
		// second click.
		Dialog dialog = codeDialog();
		assertEquals("刀塔传奇公会礼包", text(dialog.getWindow().getDecorView(), R.id.copy_number_name_tv));
		// Four upper-case hex characters, a dash, then four more.
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.copy_number_value_tv).matches("[0-9A-F]{4}-[0-9A-F]{4}"));
	}

	@Test
	public void loggedInClaimShowsTheCodeCopiesItAndItIsInMyCodes() {
		// The stored uid is what makes the claim go ahead without the login detour; commit writes
		// it before the screen opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("dotaartifact", Context.MODE_PRIVATE).edit().putInt("uid", 10086).commit();
		GiftDetailActivity detail = open(504); // its single code
		detail.findViewById(R.id.get_card_btn).performClick();
		Dialog dialog = codeDialog();
		String code = text(dialog.getWindow().getDecorView(), R.id.copy_number_value_tv);
		dialog.findViewById(R.id.copy_number_btn).performClick();
		ClipboardManager cm = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		// Copying also closes the dialog.
		assertFalse(dialog.isShowing());
		MyGiftActivity mine = Robolectric.buildActivity(MyGiftActivity.class).setup().get();
		// Waits for the user's code list to load, then checks that it holds only the claimed code.
		StandIn.waitFor(() -> MyGiftActivityTest.codes(mine).size() == 1);
		assertEquals(code, MyGiftActivityTest.codes(mine).get(0).getCardNo());
	}

	@Test
	public void aClaimTheServerDoesNotAnswerIsSentOnceAndFails() {
		RuntimeEnvironment.getApplication().getSharedPreferences("dotaartifact", Context.MODE_PRIVATE).edit().putInt("uid", 10086).commit();
		GiftDetailActivity detail = open(501);
		synchronized (standIn.server) { // while the test holds it, the server answers nothing
			detail.findViewById(R.id.get_card_btn).performClick();
			// Waits inside the lock, so the error shows up while the server still gives no answer.
			StandIn.waitFor(() -> "请检查网络是否正常".equals(ShadowToast.getTextOfLatestToast()));
		}
		// Counted after the lock is released: exactly one getcard request was made, so the claim
		// was not sent again.
		assertEquals(1, standIn.server.requests.stream().filter(l -> l.contains("a=getcard")).count());
	}
}
