/*
 * Three swipe direction values: Left, Right and Invalid.
 */
package com.belsanex.ganga.account.usercenter;

public enum SwipeDirection {
	Left, Right, Invalid
}
