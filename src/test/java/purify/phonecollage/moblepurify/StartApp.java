package purify.phonecollage.moblepurify;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host: registers the MediaStore stand-in, lets Robolectric create
 * MyApplication, launches MainActivity to resumed and prints the texts the screen shows, one per
 * line (the first-run dialog's too while it is open). Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppHost.registerMediaStore();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// the clean page fills its list on a background thread, then on the main thread
		for (int i = 0; i < 20; i++) {
			// The sleep gives the worker thread real time. idleFor then runs its posts and
			// advances the paused main clock by 100ms. 20 rounds give about 1s of real time and 2s
			// of looper time.
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		print(activity.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may already be dismissed.
		if (dialog != null && dialog.isShowing()) {
			print(dialog.getWindow().getDecorView());
		}
	}

	private static void print(View view) {
		// A hidden or fully clipped view prints nothing, and neither do its children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
