/*
 * Writes Android log messages tagged with the calling thread id, source file, method and line,
 * found by walking the current stack trace. Each public method first checks isLoggable, then
 * builds the tag. Null input is printed as the text NULL.
 */
package calvelia.com.net;

import android.util.Log;

public class Logger {
	private static boolean enabled = true;
	private static int level = Log.VERBOSE;

	// 以第一个非本类、非Thread的调用栈帧生成日志标签
	private static String getCallerTag() {
		StackTraceElement[] callerStack = null;
		StackTraceElement[] allStack = Thread.currentThread().getStackTrace();
		if (allStack != null) {
			int offset = 0;
			// The first frame that is not native and belongs to neither Thread nor this class is
			// taken as the caller.
			for (int i = 0; i < allStack.length; i++) {
				StackTraceElement se = allStack[i];
				if (!se.isNativeMethod() && !se.getClassName().equals(Thread.class.getName())
						&& !se.getClassName().equals(Logger.class.getName())) {
					offset = i;
					break;
				}
			}
			if (offset != allStack.length - 1) {
				callerStack = new StackTraceElement[allStack.length - offset];
				for (int cursor = offset; cursor < allStack.length; cursor++) {
					callerStack[cursor - offset] = allStack[cursor];
				}
			}
		}
		StringBuilder result = new StringBuilder();
		if (callerStack == null) {
			result.append("hzg");
		} else {
			result.append("hzg-->").append(Thread.currentThread().getId()).append(":").append(callerStack[0].getFileName()).append("->").append(callerStack[0].getMethodName()).append(":")
					.append(callerStack[0].getLineNumber());
		}
		return result.toString();
	}

	public static void logInfo(Object o) {
		if (isLoggable(Log.INFO)) {
			Log.i(getCallerTag(), o == null ? "NULL" : o.toString());
		}
	}

	public static void logError(Object o) {
		if (isLoggable(Log.ERROR)) {
			Log.e(getCallerTag(), o == null ? "NULL" : o.toString());
		}
	}

	public static void logException(Throwable t) {
		if (isLoggable(Log.ERROR)) {
			if (t == null) {
				Log.e(getCallerTag(), "NULL");
			} else {
				// The message is left empty, so the throwable's stack trace, appended by Log.e,
				// becomes the content.
				Log.e(getCallerTag(), "", t);
			}
		}
	}

	private static boolean isLoggable(int priorityLevel) {
		// While enabled is true, as it is initialised here, every priority passes and level is not
		// consulted.
		return enabled || priorityLevel >= level;
	}
}
