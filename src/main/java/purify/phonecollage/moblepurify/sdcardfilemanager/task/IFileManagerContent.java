/*
 * IPresenter takes load, delete and search requests from a file-manager screen, and IView receives
 * each outcome, which SdCardFileImpl delivers from its pool threads.
 */
package purify.phonecollage.moblepurify.sdcardfilemanager.task;

import android.net.Uri;

import java.util.List;

import purify.phonecollage.moblepurify.sdcardfilemanager.utils.FileManagerUtils;

public interface IFileManagerContent {

    interface IPresenter {
        void loadFileListDataForPath(String path,int type);
        void loadClassFileListDataForPath(Uri fileUri,FileManagerUtils.FileType fileType,boolean isNextPageData);//加载媒体文件
        void onDeleteSelectDataForFilePathList(List<FileInfo> paths);
        void onDestroyThread();
        void searchFileOrDirData(List<FileInfo> paths,String name);
    }

    interface IView {
        /**
         * pos is the list scroll position to restore for the loaded directory.
         */
        void loadFileListLoadSuccess(List<FileInfo> fileInfoList,int pos);
        void loadFileListLoadFail(int pos);
        /**
         * isNextPageData repeats the flag of the request that produced this result.
         */
        void loadFileClassMessageSuccess(List<FileInfo> fileInfoList,boolean isNextPageData);
        void loadFileClassMessageFail(boolean isNextPageData);
        void deleteDataCallBack(boolean success);
        void loadSearchDataSuccess(List<FileInfo> fileInfoList);


    }
}
