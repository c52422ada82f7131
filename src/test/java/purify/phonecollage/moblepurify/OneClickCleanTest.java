/*
 * Covers the privacy page opened from the main screen and the one-click clean screen. The clean
 * screen scans on worker threads, so waitFor alternates idling the main looper with short sleeps
 * until a condition holds. openFromCleanPage taps the clean page's shortcut, builds the started
 * activity and waits for the finished-loading status. The other helpers reach the
 * ExpandableListView, its group entities and freshly bound group rows, whose icons send clicks to
 * the screen's adapter. The tests check group sizes, the selected total, and deletion of only the
 * selected files behind the timed dialog, plus the toasts shown for empty or unfinished states.
 */
package purify.phonecollage.moblepurify;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import purify.phonecollage.moblepurify.onclickclean.OneClickCleanActivity;
import purify.phonecollage.moblepurify.onclickclean.OneClickDialog;
import purify.phonecollage.moblepurify.onclickclean.cleantaskdata.OnClickGroupEntity;
import purify.phonecollage.moblepurify.utils.ShearUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;

/** The privacy page and the one-click clean. */
@RunWith(RobolectricTestRunner.class)
public class OneClickCleanTest {

    /** Idles the main looper until done, while the screen's worker threads run. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Fails after 3000 rounds, about 30 s of sleeping plus idle time; the sleep gives worker
        // threads time to run between idles.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 3000);
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static File file(String name, long size) throws IOException {
        // Files go under a junk folder on external storage, with the current time as their
        // modified time.
        return AppHost.makeFile(new File(Environment.getExternalStorageDirectory(), "junk/" + name), size, System.currentTimeMillis());
    }

    /** Opens the screen as the clean page's one-click shortcut does. */
    private static OneClickCleanActivity openFromCleanPage() throws InterruptedException {
        AppHost.grantStorage();
        MainActivity main = AppHost.launchMain(true).get();
        RecyclerView list = main.findViewById(R.id.first_clean_recycleview);
        // The shortcut sits in a bound row of the clean list, so the lookup waits until that row
        // exists.
        waitFor(() -> list.findViewById(R.id.firstcleanicon) != null);
        list.findViewById(R.id.firstcleanicon).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OneClickCleanActivity.class.getName(), intent.getComponent().getClassName());
        OneClickCleanActivity activity = Robolectric.buildActivity(OneClickCleanActivity.class, intent).setup().get();
        TextView status = activity.findViewById(R.id.scanch_status);
        // The status text becomes 加载完成 when the scan ends; the groups are read only after that.
        waitFor(() -> "加载完成".contentEquals(status.getText()));
        return activity;
    }

    private static ExpandableListView list(OneClickCleanActivity activity) {
        return activity.findViewById(R.id.cleans_recycleview);
    }

    private static OnClickGroupEntity group(OneClickCleanActivity activity, int position) {
        // Groups are OnClickGroupEntity objects; titleSize holds bytes and titleShowSize the
        // formatted text.
        return (OnClickGroupEntity) list(activity).getExpandableListAdapter().getGroup(position);
    }

    /** The row the list shows for a group, bound by the screen's adapter. */
    private static View groupRow(OneClickCleanActivity activity, int position) {
        ExpandableListView list = list(activity);
        // A null convertView makes the adapter inflate and bind a fresh row for the group's
        // current state; clicks on its views reach the listeners the adapter set, even though the
        // row is not attached to the list.
        return list.getExpandableListAdapter().getGroupView(position, list.isGroupExpanded(position), null, list);
    }

    private static String selectedTotal(OneClickCleanActivity activity) {
        return ((TextView) activity.findViewById(R.id.selectfilesize)).getText().toString();
    }

    @Test
    public void privacyLinkLoadsBundledPageAndBackCloses() throws IOException {
        MainActivity main = AppHost.launchMain(true).get();
        main.findViewById(R.id.ystks).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MyPrivateServiceActivity.class.getName(), intent.getComponent().getClassName());

        MyPrivateServiceActivity page = Robolectric.buildActivity(MyPrivateServiceActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // The page loads the bundled asset by file URL; the asset is then read directly to check
        // its text.
        assertEquals("file:///android_asset/privatewebs.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream in = page.getAssets().open("privatewebs.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("后台进程") && html.contains("不会收集、上传或向任何人发送"));
        }

        // The title back button finishes the page.
        page.findViewById(R.id.title_backs).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void scanFillsGroupsSelectionSetsTotalAndCleanDeletesSelected() throws Exception {
        File log = file("a.log", 100);
        File tmp = file("b.tmp", 200);
        File apk = file("c.apk", 300);
        // One byte over 10 MB; it lands in group 6 and shows as 10.0MB, because the extra byte
        // does not change the first decimal.
        File big = file("movie.bin", 10 * 1024 * 1024 + 1);
        // small.bin's 500 bytes appear in none of the asserted totals.
        file("small.bin", 500);
        // No clean in the last 68 s: the background process group comes preselected.
        ShearUtils.getShearUtils().savePrivTime(0);
        OneClickCleanActivity activity = openFromCleanPage();

        // Seven groups: group 1 is empty here, and groups 2, 3 and 4 take the apk, tmp and log
        // files at 300, 200 and 100 bytes.
        assertEquals(7, list(activity).getExpandableListAdapter().getGroupCount());
        assertEquals("0B", group(activity, 1).titleShowSize);
        assertEquals("300B", group(activity, 2).titleShowSize);
        assertEquals("200B", group(activity, 3).titleShowSize);
        assertEquals("100B", group(activity, 4).titleShowSize);
        assertEquals("10.0MB", group(activity, 6).titleShowSize);
        // Only movie.bin is in group 6; small.bin is not.
        assertEquals(1, list(activity).getExpandableListAdapter().getChildrenCount(6));
        long processes = group(activity, 0).titleSize;
        // Group 0 holds the running processes; its size comes from the environment, so the test
        // only checks that it is at least 3000 bytes and that the selected total equals it
        // formatted.
        assertTrue(group(activity, 0).titleIsSelect && processes >= 3000);
        assertEquals(WeiXinPathUtils.byteToStringUnit(processes), selectedTotal(activity));

        // The apk group by its mark, the log file through its opened group.
        groupRow(activity, 2).findViewById(R.id.right_edit_icon).performClick();
        ExpandableListView list = list(activity);
        // Flat position headers + 4 is group 4 because no group is expanded yet; clicking it
        // expands that group.
        list.performItemClick(null, list.getHeaderViewsCount() + 4, 0);
        assertTrue(list.isGroupExpanded(4));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Child 0 of the log group is bound the same way groupRow binds groups.
        View child = adapter.getChildView(4, 0, true, null, list);
        assertEquals("a.log", ((TextView) child.findViewById(R.id.one_item_text)).getText().toString());
        // Selecting the log file, together with the whole apk group above, adds 100 + 300 = 400
        // bytes to the total.
        child.findViewById(R.id.one_item_right_icon).performClick();
        assertEquals(WeiXinPathUtils.byteToStringUnit(processes + 400), selectedTotal(activity));
        // The apk group's mark stays selected after a child in another group is picked.
        assertTrue(groupRow(activity, 2).findViewById(R.id.right_edit_icon).isSelected());

        activity.findViewById(R.id.mastclean).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The clean button shows the timed dialog instead of deleting at once.
        assertTrue(dialog instanceof OneClickDialog && dialog.isShowing());
        // The dialog counts its 8 s on the wall clock: 2 s pass there before the delete starts.
        Thread.sleep(2000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        // Only the selected files go, the apk group and the log file; waitFor keeps idling until
        // both are gone.
        waitFor(() -> !apk.exists() && !log.exists());
        Thread.sleep(300); // the delete task reports its end
        // The tmp and big files were not selected and remain, and the screen stays open during the
        // rest of the dialog time.
        assertTrue(tmp.exists() && big.exists());
        assertFalse(activity.isFinishing());
        // It then waits out the rest of the 8 s, not 8 s more.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(6600));
        // After 2 s of wall time plus 400 ms and 6600 ms of looper time, the success toast is up,
        // the screen is finishing and the dialog is closed.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyGroupAndEmptySelectionOnlyToast() throws Exception {
        // A clean in the last 68 s: no background process row is preselected.
        ShearUtils.getShearUtils().savePrivTime(System.currentTimeMillis());
        // Built directly, with no files created, so every file group is empty.
        OneClickCleanActivity activity = Robolectric.buildActivity(OneClickCleanActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.scanch_status);
        waitFor(() -> "加载完成".contentEquals(status.getText()));
        // Because a recent clean time is saved, group 0 shows 0B.
        assertEquals("0B", group(activity, 0).titleShowSize);

        // Tapping an empty group's mark only toasts no_data and leaves the group unselected.
        groupRow(activity, 1).findViewById(R.id.right_edit_icon).performClick();
        assertEquals(activity.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        assertFalse(group(activity, 1).titleIsSelect);

        // Nothing is selected, so clean toasts select_files and no dialog is shown.
        activity.findViewById(R.id.mastclean).performClick();
        assertEquals(activity.getString(R.string.select_files), ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void clicksWhileScanningOnlyToast() throws Exception {
        // Calls create() only, not setup(); the posted tasks are run by hand below.
        OneClickCleanActivity activity = Robolectric.buildActivity(OneClickCleanActivity.class).create().get();
        ExpandableListView list = list(activity);
        ShadowLooper looper = shadowOf(getMainLooper());
        // Runs posted work one task at a time up to the groups, so the scan result is not yet shown.
        for (int i = 0; list.getExpandableListAdapter().getGroupCount() == 0; i++) {
            assertTrue("timed out", i < 3000);
            // An idle looper means the scan's next post has not arrived, so the loop sleeps and
            // retries; otherwise it runs exactly one task, so it stops as soon as the groups
            // exist.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }

        // A group click while the scan is unfinished toasts loading_datas and leaves group 2
        // collapsed.
        list.performItemClick(null, list.getHeaderViewsCount() + 2, 2);
        assertEquals(activity.getString(R.string.loading_datas), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isGroupExpanded(2));
        activity.findViewById(R.id.mastclean).performClick();
        // The clean button also only toasts while data is loading, and it opens no dialog.
        assertEquals("正在加载数据，请稍后...", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
