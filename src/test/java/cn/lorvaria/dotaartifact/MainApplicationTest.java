/*
 * Checks that the Application Robolectric creates from the manifest is a MainApplication and that
 * its static gApp, preferences and queue are set. It then gives the comment SDK an account and
 * expects the success callback to have run by the time setAccountInfo returns. That shows the SDK
 * was set up while the application started.
 */
package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as Android starts it: the manifest's Application is created and set up. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

	@Test
	public void applicationFromManifestIsSetUp() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MainApplication);
		// gApp must be the very instance the framework created, not another MainApplication.
		assertSame(app, MainApplication.gApp);
		assertNotNull(MainApplication.preferences);
		assertNotNull(MainApplication.queue);
		// the comment SDK was registered: it takes an account
		final boolean[] signedIn = { false };
		AccountInfo account = new AccountInfo();
		account.isv_refer_id = "7";
		CyanSdk.getInstance(app).setAccountInfo(account, new CallBack() {
			@Override
			public void success() {
				// The flag is an array element because the anonymous callback can only write
				// through an effectively final local.
				signedIn[0] = true;
			}

			@Override
			public void error(CyanException e) {
			}
		});
		assertTrue(signedIn[0]);
	}
}
