/*
 * Holds one crash's message, time and trace and formats them as labelled lines for a crash file.
 */
package com.fentenix.openid.common.applist;

/** 一次崩溃的记录 */
public final class CrashReport {
	private final String message;
	private final String time;
	private final String trace;

	public CrashReport(String message, String time, String trace) {
		this.message = message;
		this.time = time;
		this.trace = trace;
	}

	/** 写入崩溃文件的文本 */
	public String format() {
		// A null trace leaves the trace section empty, while a null message or time prints as
		// null. For example, time t, message boom and no trace give the lines time:t,
		// message:boom, trace: and one blank line.
		return "time:" + time + "\nmessage:" + message + "\ntrace:\n" + (trace == null ? "" : trace) + "\n";
	}
}
