/*
 * Tests the file page's seven category counts and its pie chart, and the per-category file list
 * screen it opens. setUp calls AppHost.registerMediaStore and grants storage, and make writes
 * files of a given size and modified time under external storage. openFilePage switches to the
 * file tab and waits for the category grid, and openImages taps the grid's first category and
 * builds the started list screen. waitForFiles polls until that list shows a given number of file
 * rows, not counting day title rows. The tests cover counts, ordering by day, edit-mode deletion,
 * refresh, viewing through a content URI and loading a second page.
 */
package purify.phonecollage.moblepurify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static purify.phonecollage.moblepurify.AppHost.idle;
import static purify.phonecollage.moblepurify.AppHost.row;
import static purify.phonecollage.moblepurify.AppHost.waitFor;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.GregorianCalendar;
import java.util.List;

import purify.phonecollage.moblepurify.filemanagerbackdata.FourSdCardFileMsg;
import purify.phonecollage.moblepurify.sdcardfilemanager.SDcardItemManagerActivity;
import purify.phonecollage.moblepurify.sdcardfilemanager.VideoAndImageAdapter;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;

/**
 * The file page's categories counted from the MediaStore stand-in, and the files of
 * one category opened from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SdCardFilesTest {
	/**
	 * GregorianCalendar months start at zero, so DAY1 is 1 March 2024 at 10:00 and DAY2 is the
	 * next day at the same hour.
	 */
	private static final long DAY1 = new GregorianCalendar(2024, 2, 1, 10, 0).getTimeInMillis();
	private static final long DAY2 = new GregorianCalendar(2024, 2, 2, 10, 0).getTimeInMillis();
	private File sd;

	@Before
	public void setUp() {
		AppHost.registerMediaStore();
		AppHost.grantStorage();
		// edit mode is a static flag that only a destroyed list screen resets
		FileManagerUtils.FILELISTISEDIT = false;
		sd = Environment.getExternalStorageDirectory();
	}

	@Test
	public void filePageCountsCategoriesFillsPieAndOpensOnlyNonEmptyOnes() throws Exception {
		make("DCIM/a.jpg", 10, DAY1);
		make("DCIM/b.png", 10, DAY1);
		make("Movies/c.mp4", 10, DAY1);
		make("Documents/d.txt", 10, DAY1);
		make("Download/e.apk", 10, DAY1);
		make("Download/f.zip", 10, DAY1);
		MainActivity main = AppHost.launchMain(true).get();
		RecyclerView grid = openFilePage(main);
		// images, videos, music, documents, apps, downloads, archives
		int[] counts = {2, 1, 0, 1, 1, 2, 1};
		for (int i = 0; i < counts.length; i++) {
			// Each category cell reads 共 N 个文件, with N its expected count.
			assertEquals("共 " + counts[i] + " 个文件", text(grid, i, R.id.numbertext));
		}
		// The pie view's private mData list is read by reflection; 8 files in all give 2 / 8 * 360
		// = 90 degrees for images and 1 / 8 * 360 = 45 for videos.
		List<FourSdCardFileMsg> pie = ReflectionHelpers.getField(main.findViewById(R.id.sd_pieview), "mData");
		assertEquals(90f, pie.get(0).angle, 0.01f);
		assertEquals(45f, pie.get(1).angle, 0.01f);

		// Music has no files, so the tap toasts and starts nothing.
		row(grid, 2).performClick();
		assertEquals("文件夹为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		row(grid, 1).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(SDcardItemManagerActivity.class.getName(), open.getComponent().getClassName());
		SDcardItemManagerActivity list = Robolectric.buildActivity(SDcardItemManagerActivity.class, open).setup().get();
		RecyclerView files = waitForFiles(list, 1);
		// Position 0 is the day title row, so the single file is at position 1.
		assertEquals("c.mp4", text(files, 1, R.id.file_names));

		// Downloads holds e.apk and f.zip, so its list shows two file rows.
		row(grid, 5).performClick();
		open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		waitForFiles(Robolectric.buildActivity(SDcardItemManagerActivity.class, open).setup().get(), 2);
	}

	@Test
	public void categoryListsFilesNewestDayFirstUnderTitlesWithDayTotal() throws Exception {
		// Images from two days, plus one audio file that must not show in the images list.
		make("DCIM/old.jpg", 500, DAY1);
		make("DCIM/a.jpg", 1000, DAY2);
		make("DCIM/b.jpg", 2000, DAY2 + 3600_000);
		make("Music/song.mp3", 700, DAY2);
		// Three file rows plus two day titles, five positions in all.
		RecyclerView files = waitForFiles(openImages(), 3);
		assertEquals("2024年03月02日", text(files, 0, R.id.show_time_text));
		// The DAY2 total is 1000 + 2000 = 3000 bytes, shown as 2.9KB since 3000 / 1024 is about
		// 2.93.
		assertEquals("2.9KB", text(files, 0, R.id.end_show_size_text));
		// Within a day, newer files come first: b.jpg at 11:00 before a.jpg at 10:00.
		assertEquals("b.jpg", text(files, 1, R.id.file_names));
		assertEquals("11:00", text(files, 1, R.id.dir_number_or_file_time));
		assertEquals("a.jpg", text(files, 2, R.id.file_names));
		// The older day follows with its own title and a 500B total.
		assertEquals("2024年03月01日", text(files, 3, R.id.show_time_text));
		assertEquals("500B", text(files, 3, R.id.end_show_size_text));
		assertEquals("old.jpg", text(files, 4, R.id.file_names));
	}

	@Test
	public void withoutCategoryShowsNoDataAndCloses() {
		// Started without a category extra, the screen toasts and finishes at once.
		SDcardItemManagerActivity list = Robolectric.buildActivity(SDcardItemManagerActivity.class).setup().get();
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertTrue(list.isFinishing());
	}

	@Test
	public void editSelectAndConfirmedDeleteRemovesFileFromDiskAndList() throws Exception {
		File keep = make("DCIM/keep.jpg", 10, DAY1);
		File gone = make("DCIM/gone.jpg", 10, DAY2);
		SDcardItemManagerActivity list = openImages();
		RecyclerView files = waitForFiles(list, 2);
		// Edit mode shows the bottom bar that holds the delete button.
		list.findViewById(R.id.right_edit_text).performClick();
		assertEquals(View.VISIBLE, list.findViewById(R.id.bottom_layout).getVisibility());
		// Deleting with nothing selected toasts and opens no confirm dialog.
		list.findViewById(R.id.deletetext).performClick();
		assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// Position 1 is gone.jpg, the row under the newer DAY2 title.
		row(files, 1).performClick();
		idle();
		assertTrue(row(files, 1).findViewById(R.id.edit_image).isSelected());
		list.findViewById(R.id.deletetext).performClick();
		// Confirms in the dialog; the delete finishes asynchronously, so the test waits for the
		// success toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonDelete).performClick();
		waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		files = waitForFiles(list, 1);
		assertTrue(keep.exists());
		assertTrue(!gone.exists());
		assertEquals("keep.jpg", text(files, 1, R.id.file_names));
		// After the delete the screen leaves edit mode and hides the bottom bar, and keep.jpg is
		// now at position 1.
		assertEquals(View.GONE, list.findViewById(R.id.bottom_layout).getVisibility());
	}

	@Test
	public void refreshDropsTheSelectionAndAFileLeftBehindReportsFailure() throws Exception {
		File stuck = make("DCIM/stuck.jpg", 10, DAY1);
		SDcardItemManagerActivity list = openImages();
		RecyclerView files = waitForFiles(list, 1);
		list.findViewById(R.id.right_edit_text).performClick();
		row(files, 1).performClick();
		SwipeRefreshLayout swipe = list.findViewById(R.id.layout_swipe_refresh);
		// The SwipeRefreshLayout's listener is read by reflection from its private mListener field
		// and called directly, in place of a swipe gesture.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
		waitFor(() -> !swipe.isRefreshing());
		list.findViewById(R.id.deletetext).performClick();
		// The refresh cleared the selection made before it.
		assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// the listed file has become a folder with a file in it, which delete leaves in place
		row(files, 1).performClick();
		stuck.delete();
		// File.delete returns false for a non-empty directory, so the delete cannot remove this
		// entry.
		AppHost.makeFile(new File(stuck, "inner"), 1, DAY1);
		list.findViewById(R.id.deletetext).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.buttonDelete).performClick();
		waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tapOutsideEditModeViewsFileThroughFileProvider() throws Exception {
		make("DCIM/photo.jpg", 10, DAY1);
		SDcardItemManagerActivity list = openImages();
		row(waitForFiles(list, 1), 1).performClick();
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Both flags must be set; the mask lets other flags be present too.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION;
		assertEquals(flags, view.getFlags() & flags);
		assertEquals("image/jpeg", view.getType());
		// The URI is built from the provider authority and the file's path under external storage.
		assertEquals("content://purify.phonecollage.moblepurify.authority/external/DCIM/photo.jpg", view.getDataString());
	}

	@Test
	public void moreThanOnePageLoadsTheRestAtTheBottom() throws Exception {
		for (int i = 0; i < 35; i++) {
			// Modified times one second apart give each file a distinct place in the order.
			make("DCIM/p" + i + ".jpg", 10, DAY1 + i * 1000L);
		}
		SDcardItemManagerActivity list = openImages();
		// The first load shows 30 file rows; scrolling far down reaches the bottom, which loads
		// the remaining 5.
		waitForFiles(list, 30).scrollBy(0, 100_000);
		waitForFiles(list, 35);
	}

	private File make(String path, int size, long modified) throws IOException {
		return AppHost.makeFile(new File(sd, path), size, modified);
	}

	/** Shows the file page from the bottom tab and waits for its seven categories. */
	private RecyclerView openFilePage(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.main_file_text).performClick();
		RecyclerView grid = main.findViewById(R.id.file_recycleview);
		// Waits for an adapter holding all seven categories and at least one laid-out cell.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 7 && grid.getChildCount() > 0);
		return grid;
	}

	/** Opens the images category the way the file page does. */
	private SDcardItemManagerActivity openImages() throws InterruptedException {
		RecyclerView grid = openFilePage(AppHost.launchMain(true).get());
		// Position 0 is the images category.
		row(grid, 0).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<SDcardItemManagerActivity> controller = Robolectric.buildActivity(SDcardItemManagerActivity.class, open);
		return controller.setup().get();
	}

	/** Waits until the list holds the given number of file rows. */
	private RecyclerView waitForFiles(SDcardItemManagerActivity list, int fileRows) throws InterruptedException {
		RecyclerView files = list.findViewById(R.id.item_recycleivews);
		waitFor(() -> {
			int found = 0;
			for (int i = 0; i < files.getAdapter().getItemCount(); i++) {
				// Only NORMAL_TYPE rows are files; day title rows have another type and are
				// skipped.
				if (files.getAdapter().getItemViewType(i) == VideoAndImageAdapter.NORMAL_TYPE) {
					found++;
				}
			}
			// The count must match exactly, and the list must be visible.
			return found == fileRows && files.getVisibility() == View.VISIBLE;
		});
		return files;
	}

	private static String text(RecyclerView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}
}
