/*
 * Pairs a data side, which loads category file counts on a background thread, with a view side
 * that receives the results.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

import android.net.Uri;

import java.util.List;

public interface IFileManagerBack {
    interface FileMsgPerBackData {
        void initFirstPagerDirMessage();

        void showFileClassListDataForUri(int itemId, Uri requestUri, boolean isDirect);

        void removeAllBackThread();
    }

    interface FileMsgView {
        /**
         * Receives null if the loader's pool is already shut down, otherwise the built list.
         */
        void initFirstPagerDirMessageViewBack(List<FourSdCardFileMsg> mFourSdCardFileMsgs);
        void backForClassFileListData(List<MainFile> mainFiles, boolean isChange);
    }
}
