/*
 * Installs packages until the device has exactly 150, with every other one flagged as a system
 * app. It then checks that two collectors each hand them out as a batch of 100, a batch of 50 and
 * then null. In those batches apptype must be 0 for system apps and 1 for user apps.
 */
package com.fentenix.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.fentenix.openid.applist.AppListCollector;
import com.fentenix.openid.device.DeviceInfo;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstalledAppCollectorTest {

	@Before
	public void install150Packages() {
		Application app = RuntimeEnvironment.getApplication();
		DeviceInfo.getInstance().init(app);
		int present = app.getPackageManager().getInstalledPackages(0).size();
		// Counting starts from the packages already present, so the total is exactly 150 whatever
		// the environment installs.
		for (int i = present; i < 150; i++) {
			PackageInfo info = new PackageInfo();
			info.packageName = "pkg.n" + i;
			info.versionName = "1." + i;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = info.packageName;
			// Even numbers become system apps and odd ones user apps; assertBatches checks apptype
			// against this rule.
			info.applicationInfo.flags = (i % 2 == 0) ? ApplicationInfo.FLAG_SYSTEM : 0;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
	}

	static void assertBatches(JSONArray first, JSONArray second, JSONArray third) throws Exception {
		// After 150 packages in batches of 100, the third poll must find nothing left and give
		// null.
		assertEquals(100, first.length());
		assertEquals(50, second.length());
		assertNull(third);
		for (JSONArray batch : new JSONArray[] {first, second}) {
			for (int i = 0; i < batch.length(); i++) {
				String pkg = batch.getJSONObject(i).getString("pkgname");
				// Only the packages installed here follow the even/odd rule, so others are
				// skipped; substring(5) drops the pkg.n prefix, so pkg.n42 gives 42 and must carry
				// apptype 0.
				if (pkg.startsWith("pkg.n")) {
					int n = Integer.parseInt(pkg.substring(5));
					assertEquals(n % 2 == 0 ? "0" : "1", batch.getJSONObject(i).getString("apptype"));
				}
			}
		}
	}

	@Test
	public void installedAppsComeInBatchesOf100() throws Exception {
		InstalledAppCollector collector = new InstalledAppCollector();
		collector.collectInstalledApps();
		assertBatches(collector.pollBatch(), collector.pollBatch(), collector.pollBatch());
	}

	@Test
	public void appListComesInBatchesOf100() throws Exception {
		AppListCollector collector = new AppListCollector();
		collector.collect();
		assertBatches(collector.pollBatch(), collector.pollBatch(), collector.pollBatch());
	}
}
