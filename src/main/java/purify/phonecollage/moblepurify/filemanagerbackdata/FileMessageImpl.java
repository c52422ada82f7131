/*
 * Counts the files in each category in the device's media store and hands the category list to a
 * FileMsgView. initFirstPagerDirMessage queues one task on a five-thread pool. That task walks the
 * category names, picks a content URI and a selection for each index through getUriByCategoryData
 * and getBuildForSelection, queries only the _id column and keeps the cursor's row count.
 * isLoadingDirFile blocks overlapping loads and is cleared when the task ends. After
 * removeAllBackThread stops the pool, a load request answers with null at once.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.applications.MyApplication;
import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;

public class FileMessageImpl implements IFileManagerBack.FileMsgPerBackData {

    private ExecutorService mExecutorService;
    private IFileManagerBack.FileMsgView mBackView;
    /**
     * Volatile because the pool thread writes it in the finally block while the caller's thread
     * reads it.
     */
    private volatile boolean isLoadingDirFile;
    private boolean isLoadingClassFile;

    private final String ZIPTYPE = "application/zip";

    public FileMessageImpl(IFileManagerBack.FileMsgView mBackView) {
        this.mBackView = mBackView;
        mExecutorService = Executors.newFixedThreadPool(5);
        this.isLoadingDirFile = false;
        this.isLoadingClassFile = false;
    }

    private final String externalName = "external";

    @Override
    public void initFirstPagerDirMessage() {
        // The pool is null after removeAllBackThread. The view then gets null, unlike the possibly
        // empty list that a finished load delivers.
        if (mExecutorService == null) {
            if (mBackView != null) {
                mBackView.initFirstPagerDirMessageViewBack(null);
            }
            return;
        }

        // Set before the task is queued, so a second call made before it starts runs no load.
        if (isLoadingDirFile) {
            return;
        }
        isLoadingDirFile = true;
        mExecutorService.execute(() -> {
            List<FourSdCardFileMsg> mBackList = new ArrayList<>();
            Cursor mCursor = null;
            try {
                String[] nameArray = MyApplication.getInstance().getResources().getStringArray(R.array.mfilemanager_data);
                // These arrays are indexed by the same i as the name array. So the name array,
                // these icons, the FileTypUtils constants and the FileType declaration order must
                // line up. With more than seven names, mImageArray[i] throws and the catch still
                // delivers the rows built so far.
                int[] mImageArray = {R.mipmap.sd_file_type_image, R.mipmap.sd_file_type_video, R.mipmap.sd_file_type_audio, R.mipmap.sd_file_type_files, R.mipmap.sd_file_type_app, R.mipmap.sd_file_type_downloads, R.mipmap.sd_file_type_zip};
                ContentResolver mResolver = MyApplication.getInstance().getContentResolver();
                if (mResolver == null) {
                    // the finally block delivers the empty list
                    return;
                }
                // Only the row count is used, so a single column is enough for each query.
                String[] PROJECTION = {"_id"};
                for (int i = 0; i < nameArray.length; i++) {
                    FourSdCardFileMsg mFileMessage = new FourSdCardFileMsg();
                    mFileMessage.fileItemId = i;
                    mFileMessage.topIcon = mImageArray[i];
                    mFileMessage.dirFileName = nameArray[i];
                    mFileMessage.fileType = FileManagerUtils.FileType.values()[i];
                    // An index with no URI, meaning any index past FILETYPE_ZIP, is skipped and
                    // never added to the list.
                    Uri mUri = getUriByCategoryData(i);
                    if (mUri != null) {
                        mFileMessage.fileIntentForUri = mUri.toString();

                        mCursor = mResolver.query(mUri, PROJECTION, getBuildForSelection(i), null, null);
                        // A null cursor leaves fileNumber at its default of 0, but the category is
                        // still added.
                        if (null != mCursor) {
                            mFileMessage.fileNumber = mCursor.getCount();
                            mCursor.close();
                            // Nulled so the finally block does not close the same cursor a second
                            // time.
                            mCursor = null;
                        }
                        mBackList.add(mFileMessage);
                    }
                }
            } catch (Exception e) {
                // whatever was collected so far is still delivered below
            } finally {
                // Cleared on every exit, including the early return and an exception, so the next
                // call can load again.
                isLoadingDirFile = false;
                if (mCursor != null) {
                    mCursor.close();
                }
                if (mBackView == null) return;
                // Runs on the pool thread, so a view implementation must switch to the main thread
                // before it touches the UI.
                mBackView.initFirstPagerDirMessageViewBack(mBackList);
            }
        });

    }

    private Uri getUriByCategoryData(int position) {
        Uri mUri = null;
        switch (position) {
            case FileTypUtils.FILETYPE_IMAGE:
                mUri = MediaStore.Images.Media.getContentUri(externalName);
                break;
            case FileTypUtils.FILETYPE_VIDEOS:
                mUri = MediaStore.Video.Media.getContentUri(externalName);
                break;
            case FileTypUtils.FILETYPE_MUSIC:
                mUri = MediaStore.Audio.Media.getContentUri(externalName);
                break;
            case FileTypUtils.FILETYPE_DOC:
            case FileTypUtils.FILETYPE_APK:
            case FileTypUtils.FILETYPE_DOWNLOAD:
            case FileTypUtils.FILETYPE_ZIP:
                // These four categories share the generic files collection and are told apart only
                // by their selection string.
                mUri = MediaStore.Files.getContentUri(externalName);
                break;
        }
        return mUri;
    }

    /**
     * A null result means no filter, so image, video and music count every row of their
     * collection.
     */
    public String getBuildForSelection(int position) {
        String selectionStatement = null;
        switch (position) {
            case FileTypUtils.FILETYPE_IMAGE:
                break;
            case FileTypUtils.FILETYPE_VIDEOS:
                break;
            case FileTypUtils.FILETYPE_MUSIC:

                break;
            case FileTypUtils.FILETYPE_DOC:
                selectionStatement = buildDocSelection();

                break;
            case FileTypUtils.FILETYPE_APK:
                // Matches every row whose _data path ends in .apk.
                selectionStatement = "_data LIKE '%.apk'";
                break;
            case FileTypUtils.FILETYPE_DOWNLOAD:
                selectionStatement = FileManagerUtils.getBuildSelection(FileManagerUtils.FileType.DOWNLOAD);
                break;
            case FileTypUtils.FILETYPE_ZIP:
                selectionStatement = "(mime_type == '" + ZIPTYPE + "')";
                break;
        }
        return selectionStatement;
    }

    private String buildDocSelection() {
        StringBuilder stringBuilder = new StringBuilder();
        for (String docType : getDocMimeType()) {
            stringBuilder.append("(mime_type=='");
            stringBuilder.append(docType);
            stringBuilder.append("') OR ");
        }
        // Each type appends "(mime_type=='type') OR ", and cutting just after the last ")" drops
        // the trailing " OR ". With "text/plain" alone, "(mime_type=='text/plain') OR " has its
        // last ")" at index 24, so substring(0, 25) keeps "(mime_type=='text/plain')".
        return stringBuilder.substring(0, stringBuilder.lastIndexOf(")") + 1);
    }

    public List<String> getDocMimeType() {
        List<String> mDocTypeList = new ArrayList<>();
        mDocTypeList.add("text/plain");
        mDocTypeList.add("text/html");
        mDocTypeList.add("application/pdf");
        mDocTypeList.add("application/epub");
        mDocTypeList.add("application/msword");
        mDocTypeList.add("application/vnd.ms-excel");
        mDocTypeList.add("application/vnd.ms-powerpoint");
        return mDocTypeList;
    }

    @Override
    public void showFileClassListDataForUri(int fileType, Uri requestUri, boolean isDefaultLoadAll) {
    }

    @Override
    public void removeAllBackThread() {
        isLoadingClassFile = false;
        // Reset so a later call is not blocked. A running task's finally can still deliver its
        // list, since mBackView is kept.
        isLoadingDirFile = false;
        if (mExecutorService != null) {
            // shutdownNow interrupts a running count and drops queued tasks. Nulling the field
            // makes later initFirstPagerDirMessage calls report null.
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }
    }
}
