/*
 * Native method through which Java sends JSON message strings to Lua.
 */
package org.cocos2dx.lua;

public class QXHelper {
	
	public static native void sendMsgToLua(String msg);
}
