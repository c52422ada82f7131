/*
 * Pairs a clean-up screen with its worker: CleanPerBack requests scans, cleaning and deletion, and
 * each answer returns through a CleanView method. WxCleanTaskImpl makes these calls from a pool
 * thread, so view code must switch to the main thread itself.
 */
package purify.phonecollage.moblepurify.wxclean.wxbackdata;

import java.util.List;

public interface WxCleanInterface {

    interface CleanView {
        void cleanWeiXinTitleDataBack();
        void initWxAdapterBack(List<MyFilesEntity> mAdapterLists);
        /**
         * null means the folders held no files at all; an empty list means files were found but
         * none were kept.
         */
        void wxOtherFileCallBackData(List<MyFilesEntity> mAdapterLists);
        void deleteDataCallBack(boolean isSuccess);
        void updateWxTitleDataBack(int itemId,MyFilesEntity mData);
    }

    interface CleanPerBack {
        void initBottomWxViewAdapterData();
        void beginCleanWeXtitleData(List<MyFilesEntity> mEntities);
        void loadWxTitleLajiFileData();
        void loadWxOtherFileData(int itemId);
        /**
         * Reports failure when any of the files is still there after its delete.
         */
        void deleteOtherFileListForPath(List<String> deleteList);
    }
}
