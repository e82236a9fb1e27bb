package com.belsanex.ganga.account.usercenter;

/**
 * Names shared by the client and the account server: request commands (the path after the server
 * address), reply chunk types, and JSON parameter, method and URL names.
 */
public final class ApiConstants {
	// Binary calls: the command is the path, the reply is a chunk packet (see PacketParser).
	public static final String LOGIN_CMD = "login";
	public static final String AUTO_LOGIN_CMD = "autologin";
	public static final String QUICK_REG_CMD = "quickreg";
	public static final String PHONE_REG_CMD = "phonereg";
	public static final String CHECK_PHONE_REG_CMD = "checkphonereg";
	public static final String REGISTER_CMD = "register";
	public static final String SESSION_CMD = "session";
	public static final String ACCOUNT_CHECK_CMD = "accountcheck";
	public static final String SEND_CODE_CMD = "sendcode";
	public static final String RESET_PASSWORD_CMD = "resetpassword";
	public static final String BIND_EMAIL_CMD = "bindemail";

	// Reply chunk types. The type a request names is the one the server puts its answer under.
	public static final int AUTO_LOGIN = 1;
	public static final int QUICK_REG = 2;
	public static final int PHONE_REG = 3;
	public static final int CHECK_PHONE_REG = 4;
	public static final int SEND_CODE = 5;
	public static final int RESET_PASSWORD = 6;
	public static final int ACTION = 7;
	public static final int TYPE_RESULT = 8;
	/** The account check reply is not a chunk packet: int result, int bind state, phone, email. */
	public static final int ACCOUNT_CHECK = 9;

	// JSON calls: the URL is the path, the method travels as a parameter.
	public static final String USER_INFO_METHOD = "getUserInfo";
	public static final String USER_INFO_URL = "userinfo";
	public static final String BIND_PHONE_METHOD = "bindPhone";
	public static final String BIND_PHONE_URL = "bindphone";
	public static final String CHECK_BIND_METHOD = "checkBindPhone";
	public static final String CHECK_BIND_URL = "checkbind";
	public static final String UNBIND_METHOD = "unbind";
	public static final String UNBIND_URL = "unbind";
	public static final String GAME_SERVICE_METHOD = "getGameService";
	public static final String GAME_SERVICE_URL = "gameservice";
	public static final String RECHARGE_RECORD_METHOD = "getRechargeRecord";
	public static final String RECHARGE_RECORD_URL = "rechargerecord";
	public static final String MODIFY_PASSWORD_METHOD = "modifyPassword";
	public static final String MODIFY_PASSWORD_URL = "modifypassword";
	public static final String REAL_NAME_METHOD = "realNameRegister";
	public static final String REAL_NAME_URL = "realname";
	public static final String ANTI_ADDICTION_METHOD = "antiAddictionQuery";
	public static final String ANTI_ADDICTION_URL = "antiaddiction";

	// Request parameters that NetworkRequest adds to the address.
	public static final String PARAM_METHOD = "method";
	public static final String PARAM_RESPONSE = "resp";
	public static final String PARAM_APPID = "appid";
	public static final String PARAM_CHANNEL = "channel";
	public static final String PARAM_SESSION = "sessionid";
	public static final String PARAM_UUID = "uuid";

	// JSON reply names.
	public static final String PARAM_RESULT = "result";
	public static final String PARAM_ERROR = "error";
	public static final String PARAM_USERID = "userid";
	public static final String PARAM_USERNAME = "username";
	public static final String PARAM_NICKNAME = "nickname";
	public static final String PARAM_EMAIL = "email";
	public static final String PARAM_PHONE = "phone";
	public static final String PARAM_REGSTATE = "regstate";
	public static final String PARAM_REGTYPE = "regtype";
	public static final String PARAM_SEX = "sex";
	public static final String PARAM_AGE = "age";
	public static final String PARAM_QQ = "qq";
	public static final String PARAM_CODE = "code";
	public static final String PARAM_SMSCHANNEL = "smschannel";
	public static final String PARAM_TYPE = "type";
	public static final String PARAM_RECORDS = "records";
	public static final String PARAM_TRADE = "trade";
	public static final String PARAM_AMOUNT = "amount";
	public static final String PARAM_PAYTYPE = "paytype";
	public static final String PARAM_CREATETIME = "createtime";
	/** Anti-addiction reply: 1 when the user has registered a real name, else 0. */
	public static final String PARAM_REALNAME = "realname";
}
