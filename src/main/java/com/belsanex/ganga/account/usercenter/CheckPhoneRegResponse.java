/*
 * Handles the server reply to a check of whether phone registration has finished, parsing the
 * binary body into a registration chunk and an optional auto-login chunk. Result 1 stores the
 * returned credentials and passes them to the owning dialog's performLogin. Result 0 posts a retry
 * task to BackgroundLooper after two seconds. Result 3 with a successful login chunk copies the
 * session fields into UserInfo and reports code 1. Every other outcome resets
 * AccountHintDialog.looperIndex, stops the looper, marks the owner as having a result and reports
 * code 3 for a network error or 5 otherwise.
 */
package com.belsanex.ganga.account.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

/**
 * 手机验证注册回调
 *
 */
final class CheckPhoneRegResponse implements BinaryResponseCallback {

    /**
     * Dialog that receives the outcome; its resultReceived flag is set on each path that stops
     * polling.
     */
    final AccountHintDialog owner;
    
    CheckPhoneRegResponse(AccountHintDialog parent){
        owner = parent;
    }
    
    @Override
    public final void response(boolean ok, ServerResponse response,
            String error) {
        // Stays empty unless a registration chunk was decoded, so the final failure report carries
        // the server's msg only when one arrived.
        String message="";
        if (ok) {
            PacketParser oParser = new PacketParser();
            LocalTelephonyManager oRegResultChunk = new LocalTelephonyManager();
            // Both handlers are registered on one parser before parsing, so a single reply can
            // yield the registration chunk and, for result 3, the login chunk.
            oParser.registerHandler(ApiConstants.CHECK_PHONE_REG, oRegResultChunk);
            AutoLoginPacketHandler loginHandler = new AutoLoginPacketHandler();

            oParser.registerHandler(ApiConstants.AUTO_LOGIN, loginHandler);
            try {
                DecodedPacket oPacket = oParser.parse(response.reader.bytes);
                if (oPacket != null) {
                    // The cast assumes the handler registered under CHECK_PHONE_REG produces a
                    // CheckRegResultChunk.
                    CheckRegResultChunk oChunk = (CheckRegResultChunk) oPacket
                            .getChunk(ApiConstants.CHECK_PHONE_REG);
                    if (oChunk != null) {
                        Logger.log("checkPhoneRegResult: #result=" + oChunk.result
                                + " #phone=" + oChunk.phone + " #username="
                                + oChunk.username + " #password=" + "******"
                                + " #msg="+oChunk.msg);
                        SimStateUtil.logDebug("checkPhoneRegResult: #result=" + oChunk.result
                                + " #phone=" + oChunk.phone + " #username="
                                + oChunk.username + " #password=" + "******"
                                + " #msg="+oChunk.msg);
                    	
                    	// Captured before branching, so results other than 0, 1 or a successful 3
                    	// fall through to notifyResult(5, message) with this text.
                    	message = oChunk.msg;
                        // Each path that ends polling sets resultReceived and calls quit; only
                        // result 0 leaves the looper running.
                        if (oChunk.result == 1) {
                        	owner.resultReceived = true;
							BackgroundLooper.getInstance().quit();
                            AccountHintDialog.registerDone = true;
                            // The credentials are stored in UserInfo before performLogin runs with
                            // the same values.
                            UserInfo.setUserName(oChunk.username);
                            UserInfo.setPassword(oChunk.password);
							owner.performLogin(oChunk.username,  oChunk.password);
                            return;
                        } else if (oChunk.result == 0) {
                            // 注册还未完成
                        	AccountHintDialog.looperIndex ++;
                        	Logger.log("checkPhoneRegResult: looperIndex=" + AccountHintDialog.looperIndex);
                            // The retry task is given this callback instance; returning here skips
                            // the failure reporting below and leaves resultReceived unchanged.
                            BackgroundLooper.getInstance().postDelayed(
									new CheckRegRetryTask(this), 2000L);
                            return;
                        } else if (oChunk.result == 3) {
                            // 填入登录信息：登录
                            AutoLoginResult loginResult = (AutoLoginResult) oPacket
                                    .getChunk(ApiConstants.AUTO_LOGIN);
                            // A result 3 whose login chunk is missing or has a nonzero result is
                            // not handled here and falls through to code 5 with the registration
                            // message.
                            if (loginResult != null && loginResult.result == 0) {
                                owner.resultReceived = true;
                                BackgroundLooper.getInstance().quit();
                                UserInfo.setSessionId(loginResult.sessionId);
                                UserInfo.setUserId(loginResult.userId);
                                UserInfo.setNickName(loginResult.nickName);
                                UserInfo.setRegState(loginResult.regState);
                                UserInfo.setSex(loginResult.sex);
                                UserInfo.setAge(loginResult.age);
                                UserInfo.setUserName(loginResult.userName);
                                owner.notifyResult(1, "");
                                return;
                            }
                        }
                    }
                }
            } catch (ProtocolException e) {
            	// Parse errors are only logged, and control reaches the failure report below.
            	Logger.log(e);
                e.printStackTrace();
            }
        }
        // Reached on request failure, a null packet or chunk, an unhandled result or a failed
        // auto-login; both branches end polling the same way and differ only in the reported code
        // and message.
        if(error != null && error.equals("networkerror")){
        	AccountHintDialog.looperIndex=0;
			BackgroundLooper.getInstance().quit();
        	owner.resultReceived = true;
			
        	owner.notifyResult(3, "");
        }else{
        	AccountHintDialog.looperIndex=0;
			BackgroundLooper.getInstance().quit();
        	owner.resultReceived = true;
        	owner.notifyResult(5, message);
        }
    }

}
