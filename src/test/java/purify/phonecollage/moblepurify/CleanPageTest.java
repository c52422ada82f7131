/*
 * Checks MainActivity's two tabs and the rows of its clean page under Robolectric. The clean list
 * is filled from a worker thread. row therefore waits until the adapter holds at least six items,
 * scrolls the wanted position into view and idles the looper so the row's holder is bound before
 * its views are read. The tests cover tab enabling, the header's percentage figure and the
 * footer's day count. They also cover the image row, a row that asks for storage, a shortcut toast
 * and the clean button killing a background process.
 */
package purify.phonecollage.moblepurify;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.filemanagerbackdata.FourSdCardFileMsg;
import purify.phonecollage.moblepurify.sdcardfilemanager.SDcardItemManagerActivity;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;
import purify.phonecollage.moblepurify.utils.ShearUtils;

/** The two pages of MainActivity and the clean page. */
@RunWith(RobolectricTestRunner.class)
public class CleanPageTest {
    /**
     * One day in milliseconds (86,400,000), used to back-date the saved first install time.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Advances the main looper's clock by the given time, running any posts that come due within
     * it.
     */
    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The clean list's row at position, once the worker thread's rows are in the list. */
    private static View row(MainActivity activity, int position) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.first_clean_recycleview);
        // The tests read positions 0 to 5, so six items are waited for.
        AppHost.waitFor(() -> list.getAdapter().getItemCount() >= 6);
        // Rows off screen have no view holder; scrolling first and then idling 100 ms lets a
        // layout pass bind the row before findViewHolderForAdapterPosition reads it.
        list.scrollToPosition(position);
        idle(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String figureText(MainActivity activity) throws InterruptedException {
        // The header row at position 0 holds the percentage text.
        return ((TextView) row(activity, 0).findViewById(R.id.first_progress)).getText().toString();
    }

    @Test
    public void tabsSwitchPagesAndDisableTheShownOne() {
        MainActivity activity = AppHost.launchMain(true).get();
        ViewPager pager = activity.findViewById(R.id.mainviewpager);
        View cleanTab = activity.findViewById(R.id.main_clean_text);
        View fileTab = activity.findViewById(R.id.main_file_text);
        // The clean page starts as the current page and its own tab is disabled; each tap below
        // swaps which tab is disabled.
        assertEquals(0, pager.getCurrentItem());
        assertFalse(cleanTab.isEnabled());

        fileTab.performClick();
        // One second of looper time lets the pager settle on the new page before getCurrentItem is
        // read.
        idle(1000);
        assertEquals(1, pager.getCurrentItem());
        assertFalse(fileTab.isEnabled());
        assertTrue(cleanTab.isEnabled());

        cleanTab.performClick();
        idle(1000);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(cleanTab.isEnabled());
        assertTrue(fileTab.isEnabled());
    }

    @Test
    public void headerShowsTheFigureAfterOpening() throws InterruptedException {
        MainActivity activity = AppHost.launchMain(true).get();
        // After 1.5 s of looper time, the header text must equal the application's figure followed
        // by a percent sign.
        idle(1500);
        assertEquals(MyApplication.getInstance().firstCleanData + "%", figureText(activity));
    }

    @Test
    public void footerGreetsWithDaysSinceInstall() throws InterruptedException {
        String appName = MyApplication.getInstance().getString(R.string.app_name);
        // Ten days and one second ago shows as 10天, padded to two digits.
        ShearUtils.getShearUtils().saveFirstInstallTime(System.currentTimeMillis() - 10 * DAY - 1000);
        MainActivity activity = AppHost.launchMain(true).get();
        assertEquals(appName + "已陪伴您10天", ((TextView) row(activity, 5).findViewById(R.id.bottom_hop_text)).getText().toString());

        // An install time of now shows 01, not 00; the new launch reads the saved time again.
        ShearUtils.getShearUtils().saveFirstInstallTime(System.currentTimeMillis());
        activity = AppHost.launchMain(true).get();
        assertEquals(appName + "已陪伴您01天", ((TextView) row(activity, 5).findViewById(R.id.bottom_hop_text)).getText().toString());
    }

    @Test
    public void imageRowWithPermissionOpensImageFiles() throws InterruptedException {
        AppHost.grantStorage();
        MainActivity activity = AppHost.launchMain(true).get();
        // With storage granted, a tap on position 3 starts the file list for the image category,
        // pointing at the external images content URI.
        row(activity, 3).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SDcardItemManagerActivity.class.getName(), started.getComponent().getClassName());
        // The category travels as a serializable extra under file_entity.
        FourSdCardFileMsg entity = (FourSdCardFileMsg) started.getSerializableExtra("file_entity");
        assertEquals(FileManagerUtils.FileType.IMAGES, entity.fileType);
        assertEquals(MediaStore.Images.Media.getContentUri("external").toString(), entity.fileIntentForUri);
    }

    @Test
    public void wechatRowWithoutPermissionRequestsIt() throws InterruptedException {
        // The first-run dialog is up, so nothing has asked for the permission yet.
        MainActivity activity = AppHost.launchMain(false).get();
        // Storage is not granted here, so a tap on position 1 asks for write storage instead of
        // opening anything.
        row(activity, 1).performClick();

        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void wechatShortcutWithoutWechatShowsToast() throws InterruptedException {
        AppHost.grantStorage();
        MainActivity activity = AppHost.launchMain(true).get();
        // The header shortcut needs an app that is not installed here, so it toasts no_install_wx
        // and starts nothing.
        row(activity, 0).findViewById(R.id.weixincleanicon).performClick();

        assertEquals(activity.getString(R.string.no_install_wx), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void beginCleanKillsBackgroundAppAndLowersFigure() throws InterruptedException {
        // A process from another package is the only running process reported, so a clean has
        // exactly one package to kill.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo("com.other.game", 4242, new String[]{"com.other.game"});
        ActivityManager am = (ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(other));
        MainActivity activity = AppHost.launchMain(true).get();
        // Waits for the rows, then lets 1.5 s of looper time pass so the figure has settled before
        // it is recorded.
        row(activity, 0);
        idle(1500);
        int before = MyApplication.getInstance().firstCleanData;

        row(activity, 0).findViewById(R.id.beginclean).performClick();
        // The kill runs off the main thread, so this polls on the wall clock, up to 500 times at
        // 10 ms, until the ActivityManager shadow records a killed background package.
        for (int i = 0; i < 500 && shadowOf(am).getBackgroundPackage() == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("com.other.game", shadowOf(am).getBackgroundPackage());
        // Three seconds of looper time let the result reach the UI; the figure must drop, and the
        // header must show the new value.
        idle(3000);
        int after = MyApplication.getInstance().firstCleanData;
        assertTrue(after < before);
        assertEquals(after + "%", figureText(activity));
    }
}
