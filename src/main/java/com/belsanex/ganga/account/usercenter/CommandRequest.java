package com.belsanex.ganga.account.usercenter;

/**
 * A request that starts with its command, followed by the fields of that command.
 */
public final class CommandRequest extends RequestPacket {

	/** The send-code request: type 2 mails the code to the bound email, 4 texts it to the bound phone. */
	public CommandRequest(String cmd, String account, int type) {
		writeString(cmd, 2);
		writeString(account, 2);
		setType(type);
	}

	public CommandRequest(String cmd, String account, String code, String password) {
		writeString(cmd, 2);
		writeString(account, 2);
		writeString(code, 2);
		writeString(password, 2);
	}

	public CommandRequest(String cmd, RequestParams params) {
		writeString(cmd, 2);
		writeString(params.username, 2);
		writeString(params.password, 2);
		setType(params.type);
	}

	public CommandRequest(String method, String flag) {
		writeString(method, 2);
		writeString(flag, 2);
	}
}
