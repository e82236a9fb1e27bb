/*
 * Process-wide holder for the signed-in user. Every field is static, so all callers read and write
 * one shared copy, and nothing here synchronizes access. The register and reset flows fill it
 * through the setters, and setUserInfo merges a JSON user record over the current values. The UUID
 * and the register flag move together: initUUID creates an id and sets the flag only when none
 * exists, and resetUUID clears both.
 */
package com.belsanex.ganga.usercenter.info;

import com.belsanex.ganga.account.usercenter.ApiConstants;
import com.belsanex.ganga.account.usercenter.SdkHelper;

import org.json.JSONObject;

public class UserInfo {
	/**
	 * Default value for mLoginType.
	 */
	public static final int LOGIN_TYPE_YIJIE = 0;

	public static String getEmail() {
		return mEmail;
	}
	
	public static String getExtend() {
		return mExtend;
	}

	public static int getLoginType() {
		return mLoginType;
	}

	public static String getNickName() {
		return mNickName;
	}

	public static String getPassword() {
		return mPassword;
	}
	
	public static String getPhoneNum() {
		return mPhoneNum;
	}
	
	public static int getRegState() {
		return mRegState;
	}

	public static int getRegType() {
		return mRegType;
	}

	public static boolean getRegisterFlag() {
		return isRegister;
	}

	public static String getSessionId() {
		return mSessionId;
	}
	
	public static String getUUId() {
		return mUUId;
	}

	public static int getUserAge() {
		return mAge;
	}

	public static int getUserGender() {
		return mGender;
	}

	public static long getUserId() {
		return mUserId;
	}

	public static String getUserName() {
		return mUserName;
	}

	/**
	 * The nick name, or the user name while there is none.
	 */
	public static String getShowNickName() {
		// For example, a nick name of "" or null falls back to the user name.
		return mNickName == null || mNickName.isEmpty() ? mUserName : mNickName;
	}

	/**
	 * An account registered by phone (reg type 4) is shown by its phone number, any other by its
	 * user name.
	 */
	public static String getShowUserName() {
		// For example, reg type 4 with a null or empty phone number still shows the user name.
		return mRegType == 4 && mPhoneNum != null && !mPhoneNum.isEmpty() ? mPhoneNum : mUserName;
	}

	public static int getVCSwitch() {
		return vcSwitch;
	}
	
	public static void initUUID() {
		if (UserInfo.mUUId == null) {
			// Once an id exists, further calls do nothing, so the id and flag stay as they are
			// until resetUUID.
			UserInfo.mUUId = String.valueOf(SdkHelper.getRandom().nextInt());
			setRegisterFlag(true);
		}
	}

	public static void resetUUID() {
		UserInfo.mUUId = null;
		setRegisterFlag(false);
	}

	public static void setAge(int age) {
		mAge = age;
	}
	
	public static void setEmail(String email) {
		mEmail = email;
	}

	public static void setExtend(String extend) {
		mExtend = extend;
	}

	public static void setLoginType(int loginType) {
		mLoginType = loginType;
	}

	public static void setNickName(String nickName) {
		mNickName = nickName;
	}

	public static void setPassword(String password) {
		mPassword = password;
	}

	public static void setPhoneNum(String phoneNum) {
		mPhoneNum = phoneNum;
	}

	public static void setRegState(int state) {
		mRegState = state;
	}
	
	public static void setRegType(int regType) {
		mRegType = regType;
	}

	public static void setRegisterFlag(boolean flag) {
		isRegister = flag;
	}
	
	public static void setSessionId(String sessionId) {
		mSessionId = sessionId;
	}
	
	/**
	 * setSex and getUserGender share mGender.
	 */
	public static void setSex(int sex) {
		mGender = sex;
	}
	
	/**
	 * Sets the id without touching the register flag, unlike initUUID and resetUUID.
	 */
	public static void setUUId(String uuid) {
		UserInfo.mUUId = uuid;
	}
	
	public static void setUserId(long userId) {
		mUserId = userId;
	}
	
	public static void setUserName(String name) {
		mUserName = name;
	}

	/**
	 * Takes the fields of a user info reply; a field the reply lacks keeps its value.
	 */
	public static void setUserInfo(JSONObject info) {
		// Each opt call falls back to the current value, so a reply without the email key keeps
		// the old email. mPassword, mSessionId, mLoginType, mExtend and the UUID are never touched
		// here.
		mUserId = info.optLong(ApiConstants.PARAM_USERID, mUserId);
		mUserName = info.optString(ApiConstants.PARAM_USERNAME, mUserName);
		mNickName = info.optString(ApiConstants.PARAM_NICKNAME, mNickName);
		mEmail = info.optString(ApiConstants.PARAM_EMAIL, mEmail);
		mPhoneNum = info.optString(ApiConstants.PARAM_PHONE, mPhoneNum);
		mRegState = info.optInt(ApiConstants.PARAM_REGSTATE, mRegState);
		mRegType = info.optInt(ApiConstants.PARAM_REGTYPE, mRegType);
		mGender = info.optInt(ApiConstants.PARAM_SEX, mGender);
		mAge = info.optInt(ApiConstants.PARAM_AGE, mAge);
	}
	
	public static void setVCSwitch(int vcSwitch) {
		UserInfo.vcSwitch = vcSwitch;
	}
	
	/**
	 * mExtend, mPassword, mSessionId and mUserName start as "", while mNickName, mEmail, mPhoneNum
	 * and mUUId start null. getShowNickName and getShowUserName check for both cases.
	 */
	private static int mAge;
	private static String mEmail;
	private static String mExtend = "";
	private static int mGender;
	private static int mLoginType = LOGIN_TYPE_YIJIE;
	private static String mNickName;
	private static String mPassword = "";
	private static String mPhoneNum;
	private static int mRegState;
	private static int mRegType;
	private static String mSessionId = "";
	private static long mUserId = 0;
	private static String mUserName = "";
	private static boolean isRegister = false;
	private static String mUUId = null;
	
	/**
	 * Read and written only through getVCSwitch and setVCSwitch.
	 */
	private static int vcSwitch = 0;
}
