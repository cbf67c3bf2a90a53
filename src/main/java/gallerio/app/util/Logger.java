/*
 * Wraps android.util.Log so that every tag reads "className.methodName". Each level has forms with
 * and without a Throwable. enter and exit log call arguments and return values at verbose level.
 */
package gallerio.app.util;

import android.util.Log;

public class Logger {
	public static void d(String className, String methodName, String message, Throwable e) {
		Log.d(className + "." + methodName, message, e);
	}
	
	public static void d(String className, String methodName, String message) {
		Log.d(className + "." + methodName, message);
	}
	
	public static void v(String className, String methodName, String message, Throwable e) {
		Log.v(className + "." + methodName, message, e);
	}
	
	public static void v(String className, String methodName, String message) {
		Log.v(className + "." + methodName, message);
	}
	
	public static void e(String className, String methodName, String message, Throwable e) {
		Log.e(className + "." + methodName, message, e);
	}
	
	public static void e(String className, String methodName, String message) {
		Log.e(className + "." + methodName, message);
	}
	
	public static void i(String className, String methodName, String message, Throwable e) {
		Log.i(className + "." + methodName, message, e);
	}
	
	public static void i(String className, String methodName, String message) {
		Log.i(className + "." + methodName, message);
	}
	
	/**
	 * Formats the message with String.format, then logs it at info. A call with a message and one
	 * Throwable resolves to the Throwable overload, not to this one.
	 */
	public static void i(String className, String methodName, String format, Object... params) {
		String msg = String.format(format, params);
		
		i(className, methodName, msg);
	}
	
	public static void w(String className, String methodName, String message, Throwable e) {
		Log.w(className + "." + methodName, message, e);
	}
	
	public static void w(String className, String methodName, String message) {
		Log.w(className + "." + methodName, message);
	}
	
	public static void enter(String className, String methodName, Object... params) {
		// Joins params with ", " and writes null as "null". For example, enter("A", "m", "x",
		// null) logs under tag "A.m" the text "enter with parameters: x, null".
		if (params.length > 0) {
			StringBuilder sb = new StringBuilder();
			
			for (Object p : params) {
				// The separator goes before each item except the first, found by an empty builder.
				// If the first item prints as empty text, the second item gets no separator.
				if (sb.length() > 0) {
					sb.append(", ").append((p != null ? p.toString() : "null"));
				} else {
					sb.append((p != null ? p.toString() : "null"));
				}
			}
			
			v(className, methodName, "enter with parameters: " + sb.toString());
		} else {
			v(className, methodName, "enter with no parameters");
		}
	}
	
	/**
	 * Joins values the same way as enter, after the prefix "exit with return:". With no values it
	 * logs "exit with no return.".
	 */
	public static void exit(String className, String methodName, Object... params) {
		if (params.length > 0) {
			StringBuilder sb = new StringBuilder();
			
			for (Object p : params) {
				if (sb.length() > 0) {
					if (p != null) {
						sb.append(", ").append(p.toString());
					} else {
						sb.append(", null");
					}
				} else {
					if (p != null) {
						sb.append(p.toString());
					} else {
						sb.append("null");
					}
				}
			}
			
			v(className, methodName, "exit with return: " + sb.toString());
		} else {
			v(className, methodName, "exit with no return.");
		}
	}
}
