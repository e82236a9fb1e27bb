/*
 * Pins SdkHelper's input rules by example. An email needs a dotted domain, and a one-character
 * name before the at sign is rejected. A password takes 6 to 20 characters inclusive. Text counts
 * as Chinese when any character is in range, including the em dash.
 */
package com.belsanex.ganga.account.usercenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SdkHelperTest {
	@Test
	public void validationRules() {
		assertTrue(SdkHelper.isValidEmail("a.b_c@mail-x.com"));
		assertFalse(SdkHelper.isValidEmail("ab@mail"));
		assertFalse(SdkHelper.isValidEmail("a@mail.com"));
		assertFalse(SdkHelper.isValidPassword("12345"));
		assertTrue(SdkHelper.isValidPassword("123456"));
		assertTrue(SdkHelper.isValidPassword("12345678901234567890"));
		assertFalse(SdkHelper.isValidPassword("123456789012345678901"));
		assertTrue(SdkHelper.isChineseText("ab中"));
		assertTrue(SdkHelper.isChineseText("\u2014"));
		assertFalse(SdkHelper.isChineseText("abc"));
	}
}
