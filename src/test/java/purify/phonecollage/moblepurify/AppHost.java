package purify.phonecollage.moblepurify;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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
		// setup() drives the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	/** A file of the given size and time, with its folders. */
	public static File makeFile(File file, long bytes, long modified) throws IOException {
		// A file with no parent folder throws here; mkdirs returning false for folders that
		// already exist is ignored.
		file.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// setLength sizes the file without writing content, and shrinks one that was larger.
			out.setLength(bytes);
		}
		// Set after the file is closed, since the write above would move the modification time.
		file.setLastModified(modified);
		return file;
	}

	/** Runs what is due on the main looper within the next 100 ms. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Idles the main looper until done holds, while the app's worker threads run; fails after 10 s. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		idle();
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Sleeping in real time lets the app's worker threads progress between idles; the
			// deadline is wall-clock time, not looper time.
			Thread.sleep(20);
			idle();
		}
	}

	/** The list's row at position, scrolled into view. */
	public static View row(RecyclerView list, int position) {
		list.scrollToPosition(position);
		idle();
		// findViewHolderForAdapterPosition is null for a row that is not laid out, which throws
		// here.
		return list.findViewHolderForAdapterPosition(position).itemView;
	}
}
