/*
 * Tests the first-run dialog that MainActivity shows when launched through launchMain(false).
 * Tapping start saves the choice and asks for write storage, and a refusal toasts and opens the
 * app's settings page. Back leaves the dialog up, and exit finishes the activity without saving
 * the choice. firstRunDialog fetches the latest dialog and asserts that it is a FirstDefDialog and
 * is showing.
 */
package purify.phonecollage.moblepurify;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import purify.phonecollage.moblepurify.baseviews.FirstDefDialog;
import purify.phonecollage.moblepurify.utils.ShearUtils;

/** The start of the app and its first-run dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Dialog firstRunDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FirstDefDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void startSavesChoiceRequestsStorageAndRefusalOpensSettings() {
        MainActivity activity = AppHost.launchMain(false).get();
        Dialog dialog = firstRunDialog();
        // Nothing is requested while the dialog is up; the request follows the start tap.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        dialog.findViewById(R.id.start_app).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(ShearUtils.getShearUtils().getIsShowFirstDialog());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // Calls the result callback directly with a denial, since Robolectric records permission
        // requests but does not answer them.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.no_base_permiss), ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // The saved choice: a second launch shows no dialog.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The shown-dialog count covers the whole test, so 1 means the second MainActivity added
        // no dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void backKeepsDialogAndExitFinishes() {
        MainActivity activity = AppHost.launchMain(false).get();
        Dialog dialog = firstRunDialog();

        // Back is sent as a full down and up pair; the dialog must still be showing afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.exit_app).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        // Exit leaves the choice unsaved, unlike the start button.
        assertFalse(ShearUtils.getShearUtils().getIsShowFirstDialog());
    }
}
