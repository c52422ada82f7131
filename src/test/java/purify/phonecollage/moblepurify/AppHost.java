package purify.phonecollage.moblepurify;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import host.MediaStoreProvider;
import purify.phonecollage.moblepurify.utils.ShearUtils;

/**
 * The host's part of a run: what a phone gives the app and Robolectric does not. Robolectric itself
 * creates MyApplication from the manifest.
 */
public final class AppHost {
	private AppHost() {
	}

	/** Serves content://media/... from the files under external storage. */
	public static void registerMediaStore() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	public static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Launches MainActivity to resumed; with firstRunDone the first-run dialog counts as accepted
	 * before, else the flag is cleared so the dialog shows.
	 */
	public static ActivityController<MainActivity> launchMain(boolean firstRunDone) {
		// ShearUtils stays for the whole run with the first test's preferences, so the flag is set there.
		SharedPreferences preferences = ReflectionHelpers.getField(ShearUtils.getShearUtils(), "sharedPreferences");
		preferences.edit().putBoolean("first_show_dilaog", firstRunDone).commit();
		return Robolectric.buildActivity(MainActivity.class).setup();
	}
}
