package com.belsanex.ganga.account.usercenter;

import org.apache.http.ProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a binary reply with a result chunk into a JSON result ({"result": code}, with
 * ApiConstants.PARAM_ERROR when the call failed) and hands it on as BindChangeCallback does.
 */
public final class ResponseAdapter implements BinaryResponseCallback {
	private final RequestCallback callback;

	public ResponseAdapter(ResourceUtils resourceUtils, RequestCallback callback) {
		this.callback = new BindChangeCallback(resourceUtils, callback);
	}

	@Override
	public final void response(boolean ok, ServerResponse response, String error) {
		int code = -1;
		if (ok) {
			PacketParser parser = new PacketParser();
			parser.registerHandler(ApiConstants.TYPE_RESULT, new ResultPacketHandler());
			try {
				ResultPacket result = (ResultPacket) parser.parse(response.reader.bytes)
						.getChunk(ApiConstants.TYPE_RESULT);
				code = result == null ? -1 : result.code;
				error = result == null ? "noresult" : null;
			} catch (ProtocolException e) {
				error = "protocol";
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put(ApiConstants.PARAM_RESULT, code);
			if (code != 0)
				json.put(ApiConstants.PARAM_ERROR, error == null ? String.valueOf(code) : error);
		} catch (JSONException e) {
			Logger.log(e);
		}
		callback.onResult(code, json.toString());
	}
}
