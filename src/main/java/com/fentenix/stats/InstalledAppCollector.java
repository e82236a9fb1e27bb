/*
 * Lists every installed package through the PackageManager and turns each into a JSON object with
 * its label, package name, version and whether it is user-installed. The objects are queued as
 * JSON arrays of up to 100 entries, which pollBatch hands out oldest first. The Context comes from
 * DeviceInfo, so DeviceInfo.init must have run. Each collect call appends new batches after any
 * not yet polled.
 */
package com.fentenix.stats;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fentenix.openid.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstalledAppCollector {
	private static InstalledAppCollector instance = null;

	private ArrayList pendingBatches;

	public InstalledAppCollector() {
		this.pendingBatches = new ArrayList();
	}

	/**
	 * Created lazily on first call.
	 */
	public static InstalledAppCollector getInstance() {
		if (instance == null) {
			instance = new InstalledAppCollector();
		}
		return instance;
	}

	//数据收集
	public void collectInstalledApps() {
		// If DeviceInfo was never initialised, the context is null and the next line throws.
		Context context = DeviceInfo.getInstance().getContext();
		PackageManager pm = context.getPackageManager();
		List installedPackages = pm.getInstalledPackages(0);
		try {
			JSONArray apps = new JSONArray();
			for (int i = 0; i < installedPackages.size(); i++) {
				JSONObject app = new JSONObject();

				PackageInfo info = (PackageInfo) installedPackages.get(i);
				app.put("appname", info.applicationInfo.loadLabel(pm)
						.toString());
				app.put("pkgname", info.packageName);
				app.put("version", info.versionName);

				// "1" marks a package without the system flag; "0" marks a system package.
				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					app.put("apptype", "1");
				} else
					app.put("apptype", "0");

				// Each app fills slot i % 100 of the current batch. The batch is queued when slot
				// 99 is filled or the last package is reached, so 250 packages give batches of
				// 100, 100 and 50.
				apps.put(i % 100, app);

				if ((i % 100 != 99) && (i != installedPackages.size() - 1))
					continue;
				this.pendingBatches.add(apps);
				apps = new JSONArray();
			}
		} catch (JSONException e) {
		}
	}

	public int getPendingCount() {
		return this.pendingBatches.size();
	}

	//取出一批数据
	public JSONArray pollBatch() {
		// Removes and returns the oldest queued batch, or null when the queue is empty.
		if (this.pendingBatches.size() > 0) {
			return (JSONArray) this.pendingBatches.remove(0);
		}
		return null;
	}
}
