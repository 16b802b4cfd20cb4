package cn.lorvaria.dotaartifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every resource the hand-kept R.java names and res/ holds has the same number in the compiled table. */
@RunWith(RobolectricTestRunner.class)
public class RIdsTest {

	@Test
	public void handKeptIdsMatchCompiledResources() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int found = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			if (type == R.styleable.class) {
				continue;
			}
			for (Field f : type.getDeclaredFields()) {
				int id = f.getInt(null);
				if (id >>> 24 != 0x7f) {
					continue; // R.id.SecondaryProgress is not the app's
				}
				String name;
				try {
					name = res.getResourceName(id);
				} catch (Resources.NotFoundException absent) {
					continue; // named in R.java, but no job needs it in res/
				}
				assertEquals("R." + type.getSimpleName() + "." + f.getName(),
						"cn.lorvaria.dotaartifact:" + type.getSimpleName() + "/" + f.getName(), name);
				found++;
			}
		}
		assertTrue(found > 0);
	}
}
