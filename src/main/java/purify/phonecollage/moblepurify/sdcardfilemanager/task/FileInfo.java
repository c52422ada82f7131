/*
 * Mutable data for one file or one list row, filled on worker threads by the presenter and handed
 * to the view; media title rows reuse it with only recycleViewType, showTitleTimeText and
 * fileShowSizeText set.
 */
package purify.phonecollage.moblepurify.sdcardfilemanager.task;

import android.net.Uri;

public class FileInfo {
    public  String filePath;
    public  String fileName;
    public  boolean isDir;
    public long  fileSize;
    public  String fileSuffix;
    public String fileShowSize;
    public String fileShowSizeText="0B";
    public String fileUpdateTime;
    public int dirNumber;
    public int fileNumber;
    public boolean isSelected=false;//是否选中
    public boolean canRead;
    public boolean canWrite;
    public boolean isHidden;
    public String fileDisplayName;

    public String showTitleTimeText;
    public int showContentType;
    public boolean isMainItemFile=false;
    /**
     * Stays -1 until a search matches; searchKeyEndPosition is then the begin index plus the query
     * length, exclusive.
     */
    public int searchKeyBeginPosition=-1;
    public int searchKeyEndPosition;
    public boolean isDeleteData=false;//删除用
    public boolean isCollection=false;//是否收藏

    public int recycleViewType;
    public int count;
    public long modifiedDate;

    public Uri fileUri;//多媒体文件所在的Uri
    public long dbId;//多媒体文件存在的id
}
