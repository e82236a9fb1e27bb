/*
 * Has two roles. The simId constructor looks up the subscriber-info service for a SIM slot through
 * the ServiceManager and IPhoneSubInfo.Stub classes, both reached by reflection, and logs under
 * idle on failure. As a PacketHandler, it decodes a phone-registration check result chunk.
 */
package com.belsanex.ganga.account.usercenter;

import android.os.IBinder;

import java.lang.reflect.Method;

public final class LocalTelephonyManager implements PacketHandler {
	public LocalTelephonyManager() {
	}

	public LocalTelephonyManager(int simId) {
		String serviceName;
		// Slot 1 tries iphonesubinfo2 and then iphonesubinfo1; any other id uses iphonesubinfo.
		if (simId == 1)
			serviceName = "iphonesubinfo2";
		else
			serviceName = "iphonesubinfo";

		try {
			Class serviceManagerClass = Class.forName("android.os.ServiceManager");
			Method getService = serviceManagerClass.getDeclaredMethod("getService",
					new Class[] { String.class });
			getService.setAccessible(true);
			Object service = getService.invoke(null,
					new Object[] { serviceName });

			if ((service == null) && (simId == 1))
				service = getService.invoke(null,
						new Object[] { "iphonesubinfo1" });

			if (service == null) {
				SimStateUtil.logError("idle", "service is null !!!");
				return;
			}
			Class stubClass = Class
					.forName("com.android.internal.telephony.IPhoneSubInfo$Stub");
			Method asInterface = stubClass.getDeclaredMethod(
					"asInterface", new Class[] { IBinder.class });
			asInterface.setAccessible(true);
			asInterface.invoke(null, new Object[] { service });
		} catch (Exception e) {
			// Reflection failures such as a missing class or method are logged rather than thrown,
			// so construction does not fail on them.
			SimStateUtil.logError("idle", "LocalTelephonyManager invoke Error ", e);
		}
	}

	@Override
	public final PacketChunk decode(byte[] data, int position, int available) {
		CheckRegResultChunk chunk = new CheckRegResultChunk(
				ApiConstants.CHECK_PHONE_REG);
		ByteReader reader = new ByteReader(data, position, available);

		// Fields are read in wire order: one result byte, then the phone, username, password and
		// message strings; reordering these lines would misread the chunk.
		chunk.result = reader.readByte();
		chunk.phone = reader.readString(2);
		chunk.username = reader.readString(2);
		chunk.password = reader.readString(2);
		chunk.msg = reader.readString(2);
		return chunk;
	}
}
