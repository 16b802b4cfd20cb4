/*
 * Writes log lines under one tag. Debug and error messages are padded to 50 characters and
 * followed by the calling code's location. Exceptions are printed with their cause chain, and
 * frames shared with the enclosing trace are folded. Because logLevel is DEBUG and LOGGER is true,
 * debug, info, warn and error all pass their checks, while verbose has an empty body.
 */
package cn.lorvaria.dotaartifact.util;

import android.util.Log;

public class LogUtil {

	private static final String LOG_TAG = "LogUtils";
	private static final boolean LOGGER = true;
	private static final int logLevel = Log.DEBUG;

	public static void verbose(String verbose) {
	}

	public static void debug(String debug) {
		if (LOGGER && Log.DEBUG >= logLevel) {
			// In a new exception's trace, frame 0 is this method and frame 1 is its caller. The
			// log line therefore ends with the caller's class, method, file and line.
			RuntimeException e = new RuntimeException();
			Log.d(LOG_TAG, String.format("%-50s", debug)
					+ "\t\t\t@" + e.getStackTrace()[1]);
		}
	}
        public static void debug(String debug,boolean br) {
                if (LOGGER && Log.DEBUG >= logLevel) {
                        RuntimeException e = new RuntimeException();
                        // This variant puts the message on its own line and the caller location on
                        // the next line, after 50 spaces.
                        Log.d(LOG_TAG, debug + "\n"+String.format("%-50s", "")
                                        + "\t\t\t@" + e.getStackTrace()[1]);
                }
        }
	public static void info(String info) {
		if (LOGGER && Log.INFO >= logLevel) {
			Log.i(LOG_TAG, info);
		}
	}

	public static void warn(String warn) {
		if (LOGGER && Log.WARN >= logLevel) {
			Log.w(LOG_TAG, warn);
		}
	}

	public static void error(String error) {
		if (LOGGER && Log.ERROR >= logLevel) {
			RuntimeException e = new RuntimeException();
			Log.e(LOG_TAG, String.format("%-50s", error)
					+ "\t\t\t@" + e.getStackTrace()[1]);
		}
	}

        public static void error(String error,boolean br) {
                if (LOGGER && Log.ERROR >= logLevel) {
                        RuntimeException e = new RuntimeException();
                        Log.e(LOG_TAG, error + "\n"+String.format("%-50s", "")
                                        + "\t\t\t@" + e.getStackTrace()[1]);
                }
        }

	/**
	 * Unlike the string overloads, this checks only the level and not LOGGER.
	 */
	public static void error(Exception e) {
		if (Log.ERROR >= logLevel) {
			Log.e(LOG_TAG, getStackTracePrintText(e));
		}
	}
        /**
         * Logs "key-->value" at info level with no level or LOGGER check.
         */
        public static void i(String key,String value) {
                Log.i(LOG_TAG,key+"-->"+value);
        }
	

	public static String getStackTracePrintText(Exception e) {
		StringBuilder ePrintText = new StringBuilder();
		ePrintText.append(e.toString() + "\n");
		StackTraceElement[] child = e.getStackTrace();
		for (StackTraceElement container : child) {
			ePrintText.append("\tat " + container + "\n");
		}

		// parent always holds the trace of the previous throwable in the chain, so each cause is
		// compared only with the one that wrapped it.
		StackTraceElement[] parent = child;
		for (Throwable cause = e.getCause(); cause != null; cause = cause
				.getCause()) {
			ePrintText.append("Caused by: ");
			ePrintText.append(cause + "\n");

			child = cause.getStackTrace();

			// For example, if a cause has 10 frames and its last 7 equal the parent's last 7, 3
			// frames are printed followed by "... 7 more".
			int duplicates = countDuplicates(child, parent);
			for (int i = 0, n = child.length - duplicates; i < n; i++)
				ePrintText.append(("\tat " + child[i]) + "\n");

			if (duplicates > 0)
				ePrintText.append(("\t... " + duplicates + " more") + "\n");

			parent = child;
		}
		return ePrintText.toString();
	}

	private static int countDuplicates(StackTraceElement[] child,
			StackTraceElement[] parent) {

		int childIndex = child.length;
		int parentIndex = parent.length;
		int result = 0;
		// Walks both arrays backward from the end and counts equal frames. It stops at the first
		// mismatch or when either array runs out.
		while (--childIndex >= 0 && --parentIndex >= 0) {
			StackTraceElement childLine = child[childIndex];
			if (childLine.equals(parent[parentIndex])) {
				result++;
			} else {
				break;
			}
		}
		return result;
	}

}
