/*
 * Turns an exception or error into a message string, falling back to toString when the message is
 * missing; isNull treats both null and empty text as missing.
 */
package com.android.velsario.core.tmp_utils;

public class ExceptionHandlingHelper {

	public static String buildMsg(Exception e) {
		String msg = e.getMessage();
		if (isNull(msg)) {
			// With no message, toString gives just the class name, for example
			// "java.io.IOException".
			msg = e.toString();
		} else if (isNull(msg)) {
			msg = e.getClass().toString();
		} else if (isNull(msg)) {
			msg = "Unknown exception occurred";
		}
		
		return msg;
	}
	
	public static String buildMsg(Error e) {
		String msg = e.getMessage();
		if (isNull(msg)) {
			msg = e.toString();
		} else if (isNull(msg)) {
			msg = e.getClass().toString();
		} else if (isNull(msg)) {
			msg = "Unknown error occurred";
		}
		
		return msg;
	}
	
	public static boolean isNull(String str) {
		return str == null || str.equals("");
	}
}
