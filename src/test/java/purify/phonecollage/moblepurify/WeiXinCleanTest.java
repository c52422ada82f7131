/*
 * Tests the WeChat clean screen and the WeChat file list of one kind by writing files of chosen
 * sizes and times under WeiXinPathUtils' folders, launching the activities under Robolectric and
 * asserting the texts, selections, toasts and files left on disk. The files on storage are the
 * state the tests share, and emptyStorage clears them before each test. Loading and cleaning
 * finish on worker threads that post back to the main looper. await waits for the end state, while
 * runTasksUntil runs posted tasks one at a time so that a state between two posts can be checked.
 */
package purify.phonecollage.moblepurify;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

import purify.phonecollage.moblepurify.filemanagerbackdata.ImageAndVideoAdapter;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.WeiXinPathUtils;
import purify.phonecollage.moblepurify.wxclean.WeiXinCleanActivity;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.MyFilesEntity;
import purify.phonecollage.moblepurify.wxclean.wxbackdata.WxCleanTaskImpl;

/** WeChat clean and the WeChat files of one kind. */
@RunWith(RobolectricTestRunner.class)
public class WeiXinCleanTest {
    /**
     * A folder under WXLAJBASENAME named by a 32-character hex string, so FRIEND + "f" is a file
     * inside it. The first test expects that file in friend_size_text.
     */
    private static final String FRIEND = WeiXinPathUtils.WXLAJBASENAME + "0123456789abcdef0123456789abcdef/";

    /** WeiXinPathUtils keeps the storage folder of the first test that loaded it: start it empty. */
    @Before
    public void emptyStorage() {
        // listFiles gives null when the folder does not exist, and then there is nothing to clear.
        // The storage folder itself is kept, and only its contents are removed.
        File[] files = new File(WeiXinPathUtils.SDCARDBASE).listFiles();
        if (files != null) {
            for (File file : files) {
                deleteTree(file);
            }
        }
    }

    /**
     * Deletes depth first, because File.delete fails on a folder that still has entries. Failures
     * are not checked.
     */
    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    private static File file(String path, int bytes, long time) throws IOException {
        return AppHost.makeFile(new File(path), bytes, time);
    }

    /** Idles the main looper until done holds, then lets the worker threads finish their posts. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // This stops after at most 500 rounds of about 10 ms each without failing, so a test that
        // times out only fails on its own later asserts.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Work posted after done first holds, such as the last rows of a list, gets 100 ms to
        // arrive and then runs before the caller checks it.
        Thread.sleep(100);
        shadowOf(getMainLooper()).idle();
    }

    /** Runs the main looper's tasks one at a time until done holds, so a state between two posts shows. */
    private static void runTasksUntil(BooleanSupplier done) throws InterruptedException {
        // Unlike await, this fails with "timed out" after 10 seconds.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // While the queue is empty, it sleeps so that worker threads can post. Otherwise it
            // runs exactly one task and checks done again, which stops before any task that comes
            // later.
            if (shadowOf(getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(getMainLooper()).runOneTask();
            }
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Idling first lets the RecyclerView lay out its rows. If the position has no view holder,
        // the lookup gives null and the next step throws.
        shadowOf(getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** One file in each of the five categories: 100B, 2048B, 1024B, 300B and 500B. */
    private static void makeJunk() throws IOException {
        // The sizes add up to 3972 bytes, which the clean screen shows as 3.9KB (3972 / 1024 ≈
        // 3.88).
        long now = System.currentTimeMillis();
        file(FRIEND + "f", 100, now);
        file(WeiXinPathUtils.WEIXINLAJICRASH + "/a.log", 2048, now);
        file(WeiXinPathUtils.WEIXINLAJIWXACACHE + "/b", 1024, now);
        file(WeiXinPathUtils.WEIXINLAJICDNTEMP + "/c", 300, now);
        file(WeiXinPathUtils.QQLAJONE + "d", 500, now);
    }

    private static WeiXinCleanActivity openClean(Intent intent) throws InterruptedException {
        WeiXinCleanActivity activity = Robolectric.buildActivity(WeiXinCleanActivity.class, intent).setup().get();
        // Returns once the category rows are shown, that is, once the first size load has
        // finished.
        await(() -> activity.findViewById(R.id.wx_title_clean_view).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static ImageAndVideoActivity openKind(Intent intent) {
        return Robolectric.buildActivity(ImageAndVideoActivity.class, intent).setup().get();
    }

    private static ImageAndVideoActivity openKind(int kind) {
        // kind is one of the AppUtils SHOWTYPE values and is passed the same way as the clean
        // screen's own intent, as checked in imageKindListsImagesOnlyUnderDateTitles.
        return openKind(new Intent(RuntimeEnvironment.getApplication(), ImageAndVideoActivity.class).putExtra(AppUtils.STARTFILEITEMKEY, kind));
    }

    @Test
    public void shortcutOpensCleanWithSizesAndFirstTwoJunkKindsSelected() throws Exception {
        makeJunk();
        // Storage permission and a package with WeChat's name are set up so that the main page's
        // clean list can offer the WeChat entry this test taps at row 0.
        AppHost.grantStorage();
        PackageInfo wx = new PackageInfo();
        wx.packageName = WeiXinPathUtils.WXPACKAGENAME;
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = WeiXinPathUtils.WXPACKAGENAME;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        MainActivity main = AppHost.launchMain(true).get();
        RecyclerView cleanList = main.findViewById(R.id.first_clean_recycleview);
        // Waits until the list holds at least six items, because row 0 is not ready before that.
        await(() -> cleanList.getAdapter().getItemCount() >= 6);
        row(cleanList, 0).findViewById(R.id.weixincleanicon).performClick();

        // Robolectric only records the started intent, so the test builds the clean activity from
        // it.
        WeiXinCleanActivity activity = openClean(shadowOf(main).getNextStartedActivity());
        assertEquals("100B", text(activity, R.id.friend_size_text));
        assertEquals("2.0KB", text(activity, R.id.nofile_size_text));
        assertEquals("1.0KB", text(activity, R.id.cache_laji_size_text));
        assertEquals("300B", text(activity, R.id.update_file_size_text));
        assertEquals("500B", text(activity, R.id.qqfilesize));
        // The total is 100 + 2048 + 1024 + 300 + 500 = 3972 bytes, shown as 3.9KB.
        assertEquals("3.9KB", text(activity, R.id.wx_file_has_size));
        assertEquals("/3.9KB", text(activity, R.id.title_clean_all_size));
        assertFalse(activity.findViewById(R.id.friendcheck).isSelected());
        assertTrue(activity.findViewById(R.id.nofilecheck).isSelected());
        assertTrue(activity.findViewById(R.id.cache_lajicheck).isSelected());
        // Only the second and third categories start selected: 2048 + 1024 = 3072 bytes = 3.0KB.
        assertEquals("已选:3.0KB", text(activity, R.id.select_size));
    }

    @Test
    public void cleanDeletesSelectedAndLaterTapsUseTheReloadedSizes() throws Exception {
        makeJunk();
        WeiXinCleanActivity activity = openClean(new Intent());
        // This 50-byte file is written after the sizes were loaded, so it only counts once the
        // clean triggers a reload.
        file(FRIEND + "g", 50, System.currentTimeMillis());
        // Selects QQ next to the two preselected categories, so a.log, b and d are cleaned.
        activity.findViewById(R.id.qqcleanview).performClick();
        activity.findViewById(R.id.title_clean).performClick();
        View rows = activity.findViewById(R.id.wx_title_clean_view);
        assertEquals(View.GONE, rows.getVisibility());
        // the clean's callback starts the reload; the rows stay hidden until all five sizes are back
        runTasksUntil(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, rows.getVisibility());
        // Gives the reload's worker threads time to post the five sizes before their tasks are
        // run.
        Thread.sleep(300);
        runTasksUntil(() -> rows.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.qqcleanview).performClick();
        // After the reload, QQ has 0 bytes, so tapping it gives the no_clean_file toast instead of
        // selecting it.
        assertEquals(activity.getString(R.string.no_clean_file), ShadowToast.getTextOfLatestToast());

        assertFalse(new File(WeiXinPathUtils.WEIXINLAJICRASH + "/a.log").exists());
        assertFalse(new File(WeiXinPathUtils.WEIXINLAJIWXACACHE + "/b").exists());
        assertFalse(new File(WeiXinPathUtils.QQLAJONE + "d").exists());
        assertTrue(new File(FRIEND + "f").exists());
        assertFalse(activity.findViewById(R.id.qqfiledata).isSelected());
        assertEquals("0B", text(activity, R.id.nofile_size_text));
        assertEquals("0B", text(activity, R.id.cache_laji_size_text));
        assertEquals("150B", text(activity, R.id.friend_size_text));
        // f (100B) and g (50B) make 150B for friend, plus c's 300B that was not selected, which is
        // 450B.
        assertEquals("450B", text(activity, R.id.wx_file_has_size));

        assertEquals("已选:0B", text(activity, R.id.select_size));
        activity.findViewById(R.id.wxoneview).performClick();
        // The selection uses the reloaded 150B, not the 100B from before the clean.
        assertEquals("已选:150B", text(activity, R.id.select_size));
    }

    @Test
    public void cleanSkipsACategoryWithoutFilesAndCleansTheOthers() throws Exception {
        File qq = file(WeiXinPathUtils.QQLAJONE + "d", 500, System.currentTimeMillis());
        WeiXinCleanActivity activity = openClean(new Intent());
        MyFilesEntity withFiles = new MyFilesEntity();
        withFiles.fileItemPathList = Collections.singletonList(qq.getPath());
        // The first entity has no path list set. The second one still has to be cleaned and the
        // toast still has to show.
        new WxCleanTaskImpl(activity).beginCleanWeXtitleData(Arrays.asList(new MyFilesEntity(), withFiles));
        await(() -> "清理完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(qq.exists());
    }

    @Test
    public void imageKindListsImagesOnlyUnderDateTitles() throws Exception {
        // GregorianCalendar months count from 0, so 2 is March, which gives the titles 2023年03月01日
        // and 2023年03月05日.
        long day1 = new GregorianCalendar(2023, 2, 1, 12, 0).getTimeInMillis();
        long day2 = new GregorianCalendar(2023, 2, 5, 12, 0).getTimeInMillis();
        file(WeiXinPathUtils.WEIXINIMAGEANDVIDEOFILE + "a.jpg", 100, day1);
        file(WeiXinPathUtils.WEIXINIMAGEANDVIDEOFILE + "b.png", 200, day2);
        file(WeiXinPathUtils.WEIXINIMAGEANDVIDEOFILE + "c.mp4", 300, day2);
        file(WeiXinPathUtils.WEIXINIMAGEANDVIDEOFILE + "d.txt", 400, day2);
        WeiXinCleanActivity clean = openClean(new Intent());
        row(clean.findViewById(R.id.recyclview), AppUtils.SHOWTYPE_IMAGE).performClick();
        Intent started = shadowOf(clean).getNextStartedActivity();
        assertEquals(AppUtils.SHOWTYPE_IMAGE, started.getIntExtra(AppUtils.STARTFILEITEMKEY, -1));

        ImageAndVideoActivity activity = openKind(started);
        RecyclerView list = activity.findViewById(R.id.file_recycleview);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Only a.jpg and b.png are listed, each under its own date title, newest day first: title,
        // b.png, title, a.jpg.
        assertEquals(4, list.getAdapter().getItemCount());
        View title = row(list, 0);
        assertEquals("2023年03月05日", ((TextView) title.findViewById(R.id.show_time_text)).getText().toString());
        // The title shows the size of its day's images only, so c.mp4 and d.txt are left out of
        // the 200B.
        assertEquals("200B", ((TextView) title.findViewById(R.id.end_show_size_text)).getText().toString());
        assertEquals("2023年03月01日", ((TextView) row(list, 2).findViewById(R.id.show_time_text)).getText().toString());
        assertEquals(ImageAndVideoAdapter.IMAGEFILEADAPTERCONTENTTYPE, list.getAdapter().getItemViewType(3));
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // A title spans all three columns and an image takes one, so images sit three to a grid
        // row.
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    public void editModeDeletesTheSelectedFileAfterConfirmation() throws Exception {
        long now = System.currentTimeMillis();
        File pdf = file(WeiXinPathUtils.WEIXINJIESHOUFILE + "x.pdf", 100, now);
        // y.txt is one second older, so x.pdf comes first, at row 1 under the date title.
        File txt = file(WeiXinPathUtils.WEIXINJIESHOUFILE + "y.txt", 200, now - 1000);
        ImageAndVideoActivity activity = openKind(AppUtils.SHOWTYPE_FILE);
        RecyclerView list = activity.findViewById(R.id.file_recycleview);
        await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("x.pdf", ((TextView) row(list, 1).findViewById(R.id.filename)).getText().toString());

        activity.findViewById(R.id.right_edit_text).performClick();
        activity.findViewById(R.id.deletetext).performClick();
        // Deleting with nothing selected gives the select_files toast and opens no dialog.
        assertEquals(activity.getString(R.string.select_files), ShadowToast.getTextOfLatestToast());
        row(list, 1).performClick();
        assertTrue(row(list, 1).findViewById(R.id.end_select_image).isSelected());
        activity.findViewById(R.id.deletetext).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonDelete).performClick();
        // After x.pdf is deleted, the date title and y.txt remain.
        await(() -> list.getAdapter().getItemCount() == 2);

        assertFalse(pdf.exists());
        assertTrue(txt.exists());
        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // A successful delete leaves edit mode: the button reads 编辑 again and the delete text is
        // hidden.
        assertEquals("编辑", text(activity, R.id.right_edit_text));
        assertEquals(View.GONE, activity.findViewById(R.id.deletetext).getVisibility());
    }

    @Test
    public void emojiKindWithoutWechatFolderShowsEmptyView() throws Exception {
        // emptyStorage has removed the WeChat folders, so this kind has nothing to list.
        ImageAndVideoActivity activity = openKind(AppUtils.SHOWTYPE_EMOJI);
        await(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.load_views).getVisibility());
    }
}
