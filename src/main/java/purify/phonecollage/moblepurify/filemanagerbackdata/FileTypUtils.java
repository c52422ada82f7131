/*
 * Category indices 0 to 6. FileMessageImpl uses them as switch cases and as positions in its
 * parallel name and icon arrays, so their order matters.
 */
package purify.phonecollage.moblepurify.filemanagerbackdata;

public class FileTypUtils {
    public static final int FILETYPE_IMAGE = 0;//图片
    public static final int FILETYPE_VIDEOS = 1;//视频
    public static final int FILETYPE_MUSIC = 2;//音乐
    public static final int FILETYPE_DOC = 3;//文档
    public static final int FILETYPE_APK = 4;//app
    public static final int FILETYPE_DOWNLOAD = 5;//下载

    public static final int FILETYPE_ZIP = 6;//压缩包
}
