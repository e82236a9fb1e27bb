/*
 * Handles the server reply to a quick registration, which may carry both a registration chunk and
 * an auto-login chunk. When the registration result and the login result are both 0, the generated
 * credentials and session fields go into UserInfo and the dialog is dismissed with code 1. Result
 * 7 resets the UUID and reports code 10. Every other path also resets the UUID and reports code 3
 * for a network error or 6 otherwise.
 */
package com.belsanex.ganga.account.usercenter;

import com.belsanex.ganga.usercenter.info.UserInfo;

import org.apache.http.ProtocolException;

/**
 * 快速注册请求返回
 *
 */
final class QuickRegisterResponse implements BinaryResponseCallback {

    private AccountHintDialog owner;
    
    QuickRegisterResponse(AccountHintDialog parent){
        owner = parent;
    }
    
    @Override
    public final void response(boolean ok, ServerResponse response,
            String error) {
        if (ok) {
            Logger.log("sendRegisterMessage response: #result=" + ok);
            PacketParser oParser = new PacketParser();
            // Both handlers must be registered on the same parser, because the login result is
            // read from the same packet.
            QuickRegPacketHandler quickRegHandler = new QuickRegPacketHandler();
            oParser.registerHandler(ApiConstants.QUICK_REG, quickRegHandler);
            AutoLoginPacketHandler loginHandler = new AutoLoginPacketHandler();
            oParser.registerHandler(ApiConstants.AUTO_LOGIN, loginHandler);
            try {
                DecodedPacket oPacket = oParser.parse(response.reader.bytes);
                if(oPacket != null){
                    QuickRegResultChunk oChunk = (QuickRegResultChunk) oPacket
                    .getChunk(ApiConstants.QUICK_REG);
                    if(oChunk != null){
                        Logger.log("sendRegisterMessage response: #quickRegChunk.result="
                            + oChunk.result);
                        if (oChunk.result == 0) {
                                // The user name and password are stored before the login chunk is
                                // checked; this method does not clear them when the login later
                                // fails.
                                UserInfo.setUserName(oChunk.userName);
                                UserInfo.setPassword(oChunk.password);
                                AutoLoginResult loginRespChunk = (AutoLoginResult) oPacket
                                        .getChunk(ApiConstants.AUTO_LOGIN);
                                if (loginRespChunk != null) {
                                    Logger.log("sendRegisterMessage response: #loginRespChunk.result="
                                            + loginRespChunk.result);
                                    if (loginRespChunk.result == 0) {
                                        UserInfo.setSessionId( loginRespChunk.sessionId);
                                        UserInfo
                                        .setUserId(loginRespChunk.userId);
                                        UserInfo
                                        .setNickName(loginRespChunk.nickName);
                                        UserInfo.setRegState(loginRespChunk.regState);
                                        UserInfo.setSex(loginRespChunk.sex);
                                        UserInfo.setAge(loginRespChunk.age);
                                        // The login chunk's user name overwrites the one set
                                        // earlier from the registration chunk.
                                        UserInfo
                                        .setUserName(loginRespChunk.userName);
                                        owner.dismiss();
                                        owner.notifyResult(1, "");
                                        return;
                                    }
                                }
                        }else if(oChunk.result == 7){
                            // Like the failure paths below, this resets the UUID, but it reports
                            // its own code 10 and does not dismiss the dialog.
                            UserInfo.resetUUID();
                            owner.notifyResult(10, "");
                            return;
                        }
                    }
                }
            } catch (ProtocolException e) {
                e.printStackTrace();
            }
        }

        // Reached on request failure, a parse error, missing chunks, or a registration or login
        // result not handled above; the UUID is reset on both branches.
        if (error != null && error.equals("networkerror")) {
            UserInfo.resetUUID();
            owner.notifyResult(3, "");
        } else {
            UserInfo.resetUUID();
            owner.notifyResult(6, "");
        }
    }
}
