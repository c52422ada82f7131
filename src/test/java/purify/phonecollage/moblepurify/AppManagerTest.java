/*
 * Drives the app manager screen from end to end. Each test installs fake apps into Robolectric's
 * package manager shadow, opens the main screen, taps the clean page's app manager shortcut and
 * builds the started activity from the captured intent. The list loads off the main thread, so
 * waitForRows polls the RecyclerView's child count while idling the looper. assertRow then reads
 * one row's name and its install-time or size text. The checks cover sorting by install time and
 * by size, the uninstall intent, the reload on resume, and the empty state.
 */
package purify.phonecollage.moblepurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static purify.phonecollage.moblepurify.AppHost.idle;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.GregorianCalendar;

import purify.phonecollage.moblepurify.utils.AppUtils;

/**
 * The app manager opened from the clean page's shortcut, with apps installed in the host.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	/**
	 * Shadow of the application's package manager; install and the uninstall test change the set
	 * of installed apps through it.
	 */
	private ShadowPackageManager packages;

	/**
	 * Resets the sort before each test; otherwise the size sort clicked in one test would still be
	 * chosen in the next.
	 */
	@Before
	public void setUp() {
		// the chosen sort stays in a static field for the whole run
		AppUtils.adapterSelectType = AppUtils.appshow_firstinstalltime;
		packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
	}

	@Test
	public void shortcutListsUserAppsNewestFirstAndSortsBySize() throws Exception {
		// GregorianCalendar months count from zero, so month 2 is March and this app shows
		// 2021年03月05日; it was installed after the big app, so it comes first under the
		// install-time sort.
		install("com.small.app", "小应用", new GregorianCalendar(2021, 2, 5, 12, 0).getTimeInMillis(), 2048, false);
		install("com.big.app", "大应用", new GregorianCalendar(2020, 0, 2, 12, 0).getTimeInMillis(), 3 * 1024 * 1024, false);
		// A system app with the newest install time; it must not appear, so only two rows are
		// expected even though it would sort first.
		install("com.system.app", "系统应用", new GregorianCalendar(2022, 0, 2, 12, 0).getTimeInMillis(), 4096, true);
		ActivityController<AppManagerActivity> controller = openFromCleanPage();
		RecyclerView list = waitForRows(controller.get(), 2);
		assertRow(list, 0, "小应用", "应用首次安装时间：2021年03月05日");
		assertRow(list, 1, "大应用", "应用首次安装时间：2020年01月02日");

		// Size sort reorders the same rows: 3 * 1024 * 1024 = 3145728 bytes shows as 3.0MB and
		// goes first, and 2048 bytes shows as 2.0KB.
		controller.get().findViewById(R.id.sort_size).performClick();
		idle();
		assertRow(list, 0, "大应用", "应用大小：3.0MB");
		assertRow(list, 1, "小应用", "应用大小：2.0KB");
	}

	@Test
	public void uninstallStartsDeleteForSelectedAppOnlyAndReloadsOnResume() throws Exception {
		install("com.one.app", "应用一", new GregorianCalendar(2021, 0, 1, 12, 0).getTimeInMillis(), 100, false);
		install("com.two.app", "应用二", new GregorianCalendar(2020, 0, 1, 12, 0).getTimeInMillis(), 200, false);
		ActivityController<AppManagerActivity> controller = openFromCleanPage();
		AppManagerActivity activity = controller.get();
		RecyclerView list = waitForRows(activity, 2);
		// Selects the second row, com.two.app, which sits after 应用一 because of its older 2020
		// install time.
		list.getChildAt(1).performClick();
		idle();
		assertTrue(list.getChildAt(1).findViewById(R.id.right_select).isSelected());

		activity.findViewById(R.id.uninstall).performClick();
		// The first started intent must be a delete for the selected package only, and the null
		// check below proves no second one follows.
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.two.app", delete.getDataString());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Removing the package plays the part of the user finishing the uninstall; pausing and
		// resuming the screen is what makes it reload, so one row is left.
		packages.deletePackage("com.two.app");
		controller.pause().resume();
		list = waitForRows(activity, 1);
		assertRow(list, 0, "应用一", "应用首次安装时间：2021年01月01日");
	}

	@Test
	public void noUserAppsShowsNoDataAndUninstallAsksForSelection() throws Exception {
		AppManagerActivity activity = openFromCleanPage().get();
		TextView noData = activity.findViewById(R.id.no_data_text);
		// No apps are installed, so this waits for the empty-state text rather than for rows,
		// polling up to 100 times at 20 ms (about 2 s of wall time) and idling the looper each
		// round.
		for (int i = 0; i < 100 && noData.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(View.VISIBLE, noData.getVisibility());

		// With an empty list nothing can be selected, so uninstall only toasts and starts no
		// activity.
		activity.findViewById(R.id.uninstall).performClick();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.select_files), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	/** Taps the app manager shortcut in the clean page header and starts what it asks for. */
	private ActivityController<AppManagerActivity> openFromCleanPage() {
		// Storage is granted before launch; the intent captured from the shortcut tap must name
		// AppManagerActivity, and building from it passes on any extras the shortcut set.
		AppHost.grantStorage();
		MainActivity main = AppHost.launchMain(true).get();
		idle();
		main.findViewById(R.id.appcleanicon).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AppManagerActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(AppManagerActivity.class, intent).setup();
	}

	/** Installs a launchable app whose APK file has the given size. */
	private void install(String pkg, String label, long installTime, int bytes, boolean system) throws Exception {
		// The APK is written to the app's files directory as the given number of zero bytes, so
		// its file length is the size the screen reports; sourceDir and publicSourceDir both point
		// at it.
		File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), pkg + ".apk");
		Files.write(apk.toPath(), new byte[bytes]);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.firstInstallTime = installTime;
		info.lastUpdateTime = installTime;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.publicSourceDir = apk.getPath();
		// FLAG_SYSTEM marks a system app, which the list leaves out.
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		packages.installPackage(info);
		// Each app gets an activity with a MAIN/LAUNCHER filter, so it resolves as a launchable
		// app.
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, filter);
	}

	/** The list loads on a background thread; waits until it shows the given number of rows. */
	private RecyclerView waitForRows(AppManagerActivity activity, int rows) throws Exception {
		RecyclerView list = activity.findViewById(R.id.app_recycleview);
		// Sleeps 20 ms between idles, up to 100 times, so the worker thread can run; the assert
		// fails if the count never matches.
		for (int i = 0; i < 100 && list.getChildCount() != rows; i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(rows, list.getChildCount());
		return list;
	}

	private static void assertRow(RecyclerView list, int row, String name, String timeOrSize) {
		View item = list.getChildAt(row);
		assertEquals(name, ((TextView) item.findViewById(R.id.appname)).getText().toString());
		assertEquals(timeOrSize, ((TextView) item.findViewById(R.id.timeorsize)).getText().toString());
	}
}
