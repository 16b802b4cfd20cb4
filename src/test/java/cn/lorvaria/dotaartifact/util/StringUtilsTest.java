/*
 * Checks StringUtils' email test, toInt with its default, and friendly_time on timestamps in the
 * server's 'yyyy-MM-dd HH:mm:ss' form built relative to now.
 */
package cn.lorvaria.dotaartifact.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Test;

public class StringUtilsTest {

	private static String ago(int field, int amount) {
		Calendar c = Calendar.getInstance();
		// Moves now back by amount in the given field and formats it in the server's pattern, so
		// friendly_time measures it against the current clock.
		c.add(field, -amount);
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(c.getTime());
	}

	@Test
	public void emailRule() {
		assertTrue(StringUtils.isEmail("test@example.com"));
		assertTrue(StringUtils.isEmail("a.b+c@mail.example.cn"));
		assertFalse(StringUtils.isEmail("test@example"));
		assertFalse(StringUtils.isEmail("test.example.com"));
		assertFalse(StringUtils.isEmail("a b@example.com"));
		assertFalse(StringUtils.isEmail(null));
	}

	@Test
	public void toIntFallsBackToTheDefault() {
		// Surrounding spaces are trimmed, while a decimal or null falls back to the default.
		assertEquals(12, StringUtils.toInt(" 12 ", 0));
		assertEquals(0, StringUtils.toInt("1.1", 0));
		assertEquals(-1, StringUtils.toInt(null, -1));
	}

	@Test
	public void friendlyTimeOfTheServersPubdate() {
		assertEquals("刚刚", StringUtils.friendly_time(ago(Calendar.SECOND, 10)));
		assertEquals("5分钟前", StringUtils.friendly_time(ago(Calendar.MINUTE, 5)));
		// Three days back gives '3天前', but exactly two gives '前天'. A date long past prints as its
		// day, and text that is not a date comes back unchanged.
		assertEquals("3天前", StringUtils.friendly_time(ago(Calendar.DAY_OF_MONTH, 3)));
		assertEquals("前天", StringUtils.friendly_time(ago(Calendar.DAY_OF_MONTH, 2)));
		assertEquals("2015-01-01", StringUtils.friendly_time("2015-01-01 12:00:00"));
		assertEquals("不是日期", StringUtils.friendly_time("不是日期"));
	}
}
