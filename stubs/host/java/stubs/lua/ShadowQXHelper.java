// Stand-in for the game's Lua side (the cocos2d-x engine's native QXHelper.sendMsgToLua): a
// Robolectric shadow, registered in robolectric.properties, that records and prints each message.
package stubs.lua;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.cocos2dx.lua.QXHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QXHelper.class)
public class ShadowQXHelper {

	/** Every message that reached Lua, oldest first. */
	public static final List<String> messages = new CopyOnWriteArrayList<>();

	@Implementation
	protected static void sendMsgToLua(String msg) {
		messages.add(msg);
		System.out.println("lua <- " + msg);
	}
}
