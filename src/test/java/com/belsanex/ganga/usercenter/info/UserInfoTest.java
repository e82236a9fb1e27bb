package com.belsanex.ganga.usercenter.info;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
	@Test
	public void setUserInfoAndShownNames() throws Exception {
		UserInfo.setUserInfo(new JSONObject("{\"userid\":7,\"username\":\"p7\",\"nickname\":\"\",\"phone\":\"138\","
				+ "\"regstate\":4,\"regtype\":4,\"sex\":1,\"age\":20}"));
		assertEquals(7, UserInfo.getUserId());
		assertEquals(4, UserInfo.getRegState());
		assertEquals(20, UserInfo.getUserAge());
		assertEquals("p7", UserInfo.getShowNickName());
		assertEquals("138", UserInfo.getShowUserName());

		UserInfo.setUserInfo(new JSONObject("{\"nickname\":\"Nick\",\"regtype\":1}"));
		assertEquals("Nick", UserInfo.getShowNickName());
		assertEquals("p7", UserInfo.getShowUserName());
		assertEquals(7, UserInfo.getUserId());
	}
}
