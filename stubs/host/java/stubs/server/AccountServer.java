// Stand-in for the account server (a sign-in service): plain HTTP on 127.0.0.1, in memory,
// speaking what NetworkRequest sends and the reply classes read.
package stubs.server;

import com.belsanex.ganga.account.usercenter.ApiConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Binary calls (the path names the command, "resp" the chunk type of the answer) get a chunk
 * packet: magic 35093, a varint chunk count, then per chunk a varint type, a two-byte length and
 * the data. JSON calls ("method") get a JSON object with ApiConstants.PARAM_RESULT. Strings are a
 * two-byte length and UTF-8, numbers big-endian.
 */
public final class AccountServer implements HttpHandler {
	/** The number the app texts registration and bind codes to. */
	public static final String SMS_CHANNEL = "1069000001";

	private final List<Account> accounts = new ArrayList<>();
	private final Map<String, Account> sessions = new HashMap<>();
	/** Account name -> the last code mailed or texted to it for a password reset. */
	private final Map<String, String> resetCodes = new HashMap<>();
	/** Phone registration code -> the new account's name, null while no SMS came. */
	private final Map<String, String> phoneRegs = new HashMap<>();
	/** Bind code -> user id while pending; then "0" bound or "1" the phone has another account. */
	private final Map<String, Object> phoneBinds = new HashMap<>();
	private final Map<String, JSONObject> contacts = new HashMap<>();
	private final Map<Long, List<Object[]>> recharges = new HashMap<>();
	private final Random random = new Random();
	private long nextId = 10001;
	private HttpServer http;

	/** Starts on a free port of 127.0.0.1 and returns the address to give SdkHelper.init. */
	public String start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this);
		http.start();
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/user";
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized Account addAccount(String name, String password) {
		Account a = new Account(nextId++, name, password, 1);
		accounts.add(a);
		return a;
	}

	/** An account by user name, email or phone; null when there is none. */
	public synchronized Account find(String key) {
		for (Account a : accounts) {
			if (key.equals(a.name) || key.equals(a.email) || key.equals(a.phone))
				return a;
		}
		return null;
	}

	/** The last code mailed to the account's email or texted to its phone. */
	public synchronized String resetCode(String name) {
		return resetCodes.get(name);
	}

	public synchronized void setGameService(String appId, String phone, String qq, String email) {
		try {
			contacts.put(appId, new JSONObject().put(ApiConstants.PARAM_RESULT, 0).put(ApiConstants.PARAM_PHONE, phone)
					.put(ApiConstants.PARAM_QQ, qq).put(ApiConstants.PARAM_EMAIL, email));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public synchronized void addRecharge(long userId, int status, String trade, int amountFen, int payType, long time) {
		try {
			JSONObject r = new JSONObject().put(ApiConstants.PARAM_TRADE, trade)
					.put(ApiConstants.PARAM_AMOUNT, String.valueOf(amountFen)).put(ApiConstants.PARAM_PAYTYPE, payType)
					.put(ApiConstants.PARAM_CREATETIME, String.valueOf(time));
			recharges.computeIfAbsent(userId, k -> new ArrayList<>()).add(new Object[] { status, r });
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The SMS inbox: a text to SMS_CHANNEL that carries a pending code completes its job. */
	public synchronized void receiveSms(String from, String to, String text) {
		if (!SMS_CHANNEL.equals(to))
			return;
		if (phoneRegs.containsKey(text) && phoneRegs.get(text) == null) {
			Account a = find(from);
			if (a == null) {
				a = addAccount(from, code());
				a.phone = from;
				a.regState = 4;
				a.regType = 4;
			}
			phoneRegs.put(text, a.name);
		} else if (phoneBinds.get(text) instanceof Long) {
			Account owner = find(from);
			Account user = byId((Long) phoneBinds.get(text));
			if (owner != null && owner != user) {
				phoneBinds.put(text, "1");
			} else {
				user.phone = from;
				user.regState |= 4;
				phoneBinds.put(text, "0");
			}
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String kv : raw == null ? new String[0] : raw.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		String path = ex.getRequestURI().getPath();
		path = path.substring(path.lastIndexOf('/') + 1);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()));
		byte[] reply;
		try {
			synchronized (this) {
				reply = q.containsKey(ApiConstants.PARAM_METHOD)
						? json(q.get(ApiConstants.PARAM_METHOD), q, in).toString().getBytes(StandardCharsets.UTF_8)
						: binary(path, q, in);
			}
		} catch (IOException | JSONException | RuntimeException e) {
			reply = null;
		}
		ex.sendResponseHeaders(reply == null ? 400 : 200, reply == null ? -1 : reply.length);
		if (reply != null) {
			OutputStream out = ex.getResponseBody();
			out.write(reply);
			out.close();
		}
		ex.close();
	}

	private byte[] binary(String cmd, Map<String, String> q, DataInputStream in) throws IOException {
		int resp = Integer.parseInt(q.get(ApiConstants.PARAM_RESPONSE));
		Account user = sessions.get(q.get(ApiConstants.PARAM_SESSION));
		switch (cmd) {
		case ApiConstants.LOGIN_CMD: {
			Account a = find(str(in));
			String password = str(in);
			int result = a == null ? 1 : a.password.equals(password) ? 0 : 2;
			return packet(resp, login(result, a));
		}
		case ApiConstants.AUTO_LOGIN_CMD: {
			long id = in.readLong();
			Account a = sessions.get(str(in));
			return packet(resp, login(a != null && a.id == id ? 0 : 1, a));
		}
		case ApiConstants.QUICK_REG_CMD: {
			String uuid = q.getOrDefault(ApiConstants.PARAM_UUID, "");
			boolean taken = uuid.isEmpty();
			for (Account a : accounts)
				taken |= uuid.equals(a.uuid);
			if (taken)
				return packet(resp, data(7, "", ""));
			Account a = addAccount("u" + nextId, code());
			a.uuid = uuid;
			return packet(resp, data(0, a.name, a.password), ApiConstants.AUTO_LOGIN, login(0, a));
		}
		case ApiConstants.REGISTER_CMD: {
			str(in);
			String name = str(in);
			String password = str(in);
			int type = in.readInt();
			if (find(name) != null)
				return packet(resp, data(2));
			Account a = addAccount(name, password);
			a.email = name;
			a.regState = 2;
			a.regType = type;
			return packet(resp, data(0), ApiConstants.AUTO_LOGIN, login(0, a));
		}
		case ApiConstants.PHONE_REG_CMD: {
			String code = code();
			phoneRegs.put(code, null);
			return packet(resp, data(0, SMS_CHANNEL, code));
		}
		case ApiConstants.CHECK_PHONE_REG_CMD: {
			String code = str(in);
			if (!phoneRegs.containsKey(code))
				return packet(resp, data(2, "", "", "", "unknown code"));
			Account a = phoneRegs.get(code) == null ? null : find(phoneRegs.get(code));
			if (a == null)
				return packet(resp, data(0, "", "", "", ""));
			return packet(resp, data(1, a.phone, a.name, a.password, ""));
		}
		case ApiConstants.SESSION_CMD:
			return packet(resp, data(sessions.containsKey(str(in)) ? 0 : 1));
		case ApiConstants.ACCOUNT_CHECK_CMD: {
			Account a = find(str(in));
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(b);
			out.writeInt(a == null ? 1 : 0);
			if (a != null) {
				out.writeInt(a.regState);
				write(out, a.phone);
				write(out, a.email);
			}
			return b.toByteArray();
		}
		case ApiConstants.SEND_CODE_CMD: {
			str(in);
			Account a = find(str(in));
			int bit = in.readInt();
			if (a == null || (a.regState & bit) == 0)
				return packet(resp, data(a == null ? 1 : 2, (short) 0));
			resetCodes.put(a.name, code());
			System.out.println((bit == 4 ? "sms " + a.phone : "mail " + a.email) + " <- " + resetCodes.get(a.name));
			return packet(resp, data(0, (short) 60));
		}
		case ApiConstants.RESET_PASSWORD_CMD: {
			str(in);
			Account a = find(str(in));
			String code = str(in);
			String password = str(in);
			if (a == null)
				return packet(resp, data(1));
			if (!code.equals(resetCodes.get(a.name)))
				return packet(resp, data(2));
			resetCodes.remove(a.name);
			a.password = password;
			return packet(resp, data(0));
		}
		case ApiConstants.BIND_EMAIL_CMD: {
			String email = str(in);
			Account other = find(email);
			int code = user == null ? 1 : other != null && other != user ? 3 : 0;
			if (code == 0) {
				user.email = email;
				user.regState |= 2;
			}
			return packet(resp, data(code));
		}
		default:
			throw new IOException("unknown command " + cmd);
		}
	}

	private JSONObject json(String method, Map<String, String> q, DataInputStream in) throws IOException, JSONException {
		Account user = sessions.get(q.get(ApiConstants.PARAM_SESSION));
		if (ApiConstants.GAME_SERVICE_METHOD.equals(method)) {
			str(in);
			JSONObject c = contacts.get(q.get(ApiConstants.PARAM_APPID));
			return c != null ? c : error(1, "no contacts for this game");
		}
		if (user == null)
			return error(1, "not signed in");
		switch (method) {
		case ApiConstants.USER_INFO_METHOD:
			return user.toJson();
		case ApiConstants.BIND_PHONE_METHOD: {
			in.readInt();
			String code = code();
			phoneBinds.put(code, user.id);
			return new JSONObject().put(ApiConstants.PARAM_RESULT, 0).put(ApiConstants.PARAM_PHONE, user.phone)
					.put(ApiConstants.PARAM_CODE, code).put(ApiConstants.PARAM_SMSCHANNEL, SMS_CHANNEL)
					.put(ApiConstants.PARAM_TYPE, "1");
		}
		case ApiConstants.CHECK_BIND_METHOD: {
			str(in);
			String code = str(in);
			Object state = phoneBinds.get(code);
			if (state == null)
				return error(2, "unknown code").put(ApiConstants.PARAM_CODE, code).put(ApiConstants.PARAM_TYPE, "1");
			return new JSONObject().put(ApiConstants.PARAM_RESULT, 0)
					.put(ApiConstants.PARAM_CODE, "0".equals(state) ? "0" : code)
					.put(ApiConstants.PARAM_TYPE, "1".equals(state) ? "1" : "0");
		}
		case ApiConstants.UNBIND_METHOD: {
			int type = in.readInt();
			int bit = type == 4 ? 4 : 2;
			if (user.regType == type)
				return error(2, "the account was registered with it");
			if ((user.regState & bit) == 0)
				return error(3, "not bound");
			user.regState &= ~bit;
			if (bit == 4)
				user.phone = "";
			else
				user.email = "";
			return new JSONObject().put(ApiConstants.PARAM_RESULT, 0);
		}
		case ApiConstants.RECHARGE_RECORD_METHOD: {
			String userId = str(in);
			int status = in.readInt();
			if (!userId.equals(String.valueOf(user.id)))
				return error(3, "not your records");
			JSONArray list = new JSONArray();
			for (Object[] r : recharges.getOrDefault(user.id, new ArrayList<>())) {
				if (status == 0 || status == (Integer) r[0])
					list.put(r[1]);
			}
			return new JSONObject().put(ApiConstants.PARAM_RESULT, 0).put(ApiConstants.PARAM_RECORDS, list);
		}
		case ApiConstants.MODIFY_PASSWORD_METHOD: {
			String old = str(in);
			String password = str(in);
			if (!user.password.equals(old))
				return error(2, "wrong password");
			user.password = password;
			return new JSONObject().put(ApiConstants.PARAM_RESULT, 0);
		}
		case ApiConstants.REAL_NAME_METHOD: {
			String name = str(in);
			String id = str(in);
			if (name.isEmpty() || !id.matches("\\d{17}[\\dX]"))
				return error(2, "invalid name or id number");
			user.realName = name;
			user.age = Period.between(LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE),
					LocalDate.now()).getYears();
			return new JSONObject().put(ApiConstants.PARAM_RESULT, 0);
		}
		case ApiConstants.ANTI_ADDICTION_METHOD:
			return new JSONObject().put(ApiConstants.PARAM_RESULT, 0)
					.put(ApiConstants.PARAM_REALNAME, user.realName.isEmpty() ? 0 : 1).put(ApiConstants.PARAM_AGE, user.age);
		default:
			return error(9, "unknown method " + method);
		}
	}

	private static JSONObject error(int result, String text) throws JSONException {
		return new JSONObject().put(ApiConstants.PARAM_RESULT, result).put(ApiConstants.PARAM_ERROR, text);
	}

	private Account byId(long id) {
		for (Account a : accounts) {
			if (a.id == id)
				return a;
		}
		return null;
	}

	private String code() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	/** Login chunk data: result, id, session, name, nick name, reg state, sex, age, third name. */
	private byte[] login(int result, Account a) throws IOException {
		if (result != 0)
			return data(result, 0L, "", "", "", 0, 0, 0, "");
		String session = Long.toHexString(random.nextLong());
		sessions.put(session, a);
		return data(0, a.id, session, a.name, a.nickName, a.regState, a.sex, a.age, "");
	}

	/** Chunk data: an int is one byte, a Short two, a Long eight, a String two plus UTF-8. */
	private static byte[] data(int result, Object... fields) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeByte(result);
		for (Object f : fields) {
			if (f instanceof Long)
				out.writeLong((Long) f);
			else if (f instanceof Short)
				out.writeShort((Short) f);
			else if (f instanceof Integer)
				out.writeByte((Integer) f);
			else
				write(out, (String) f);
		}
		return b.toByteArray();
	}

	/** A reply packet of (type, data) pairs. */
	private static byte[] packet(Object... chunks) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(b);
		out.writeShort(35093);
		varint(out, chunks.length / 2);
		for (int i = 0; i < chunks.length; i += 2) {
			byte[] data = (byte[]) chunks[i + 1];
			varint(out, (Integer) chunks[i]);
			out.writeShort(data.length);
			out.write(data);
		}
		return b.toByteArray();
	}

	private static void varint(DataOutputStream out, int v) throws IOException {
		while ((v & ~0x7f) != 0) {
			out.writeByte((v & 0x7f) | 0x80);
			v >>>= 7;
		}
		out.writeByte(v);
	}

	private static void write(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeShort(b.length);
		out.write(b);
	}

	private static String str(DataInputStream in) throws IOException {
		byte[] b = new byte[in.readUnsignedShort()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
