// Stand-in for an account record of the account server (the sign-in service); see AccountServer.
package stubs.server;

import com.belsanex.ganga.account.usercenter.ApiConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One account: reg state bits 2 (email bound) and 4 (phone bound); reg type 1 quick, 3 email,
 * 4 phone. Its user info shows the phone number masked (138****5678), as the service's user info does.
 */
public final class Account {
	public final long id;
	public final String name;
	public String password;
	public String nickName = "";
	public String email = "";
	public String phone = "";
	public int regState;
	public int regType;
	public int sex;
	public int age;
	public String uuid = "";
	/** Set by real-name registration, which also sets age from the id number's birth date. */
	public String realName = "";

	Account(long id, String name, String password, int regType) {
		this.id = id;
		this.name = name;
		this.password = password;
		this.regType = regType;
	}

	JSONObject toJson() throws JSONException {
		return new JSONObject().put(ApiConstants.PARAM_RESULT, 0).put(ApiConstants.PARAM_USERID, id)
				.put(ApiConstants.PARAM_USERNAME, name).put(ApiConstants.PARAM_NICKNAME, nickName)
				.put(ApiConstants.PARAM_EMAIL, email)
				.put(ApiConstants.PARAM_PHONE, phone.length() > 8 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone)
				.put(ApiConstants.PARAM_REGSTATE, regState).put(ApiConstants.PARAM_REGTYPE, regType)
				.put(ApiConstants.PARAM_SEX, sex).put(ApiConstants.PARAM_AGE, age);
	}
}
