package com.fentenix.openid.applist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.fentenix.openid.device.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppListCollector {
	private static AppListCollector instance;
	private ArrayList batches;

	public AppListCollector() {
		super();
		this.batches = new ArrayList();
	}

	public static AppListCollector getInstance() {
		if (AppListCollector.instance == null) {
			AppListCollector.instance = new AppListCollector();
		}

		return AppListCollector.instance;
	}

	public final void collect() {
		JSONArray batch;
		Context context = DeviceInfo.getInstance().getContext();
		List<PackageInfo> packages = context.getPackageManager()
				.getInstalledPackages(0);
		batch = new JSONArray();

		int i = 0;

		while (true) {
			try {
				if (i >= packages.size()) {
					return;
				}
				JSONObject item = new JSONObject();
				PackageInfo info = packages.get(i);
				item.put("appname",
						info.applicationInfo.loadLabel(context
								.getPackageManager()).toString());
				item.put("pkgname", info.packageName);
				item.put("version", info.versionName);

				if ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					item.put("apptype", "1");
				} else {
					item.put("apptype", "0");
				}
				// Packages are grouped into batches of 100
				int slot = i % 100;
				batch.put(slot, item);
				if (slot != 99) {
					if (i == packages.size() - 1) {
						this.batches.add(batch);
						batch = new JSONArray();
					}
				} else {
					this.batches.add(batch);
					batch = new JSONArray();
				}
			} catch (JSONException e) {
				return;
			}
			++i;
		}

	}

	public final int getBatchCount() {
		return this.batches.size();
	}

	public final JSONArray pollBatch() {
		return this.batches.size() > 0 ? (JSONArray) this.batches
				.remove(0) : null;
	}
}
