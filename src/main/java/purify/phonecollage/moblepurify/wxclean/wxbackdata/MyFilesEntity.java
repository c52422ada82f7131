/*
 * Mutable holder for one row of the clean-up lists: a category summary carrying its total size and
 * path list, a per-day title row, or one file row. WxCleanTaskImpl writes the public fields
 * directly, and title rows and file rows are told apart by fileRecycleItemType.
 */
package purify.phonecollage.moblepurify.wxclean.wxbackdata;

import java.util.List;

public class MyFilesEntity {
    /**
     * 文件大小
     */
    public long fileSize;
    /**
     * 页面UI显示文件大小
     */
    public String fileShowSizeText = "0B";
    /**
     * 文件类型标记
     */
    public int fileType;
    /**收条模块左边图片*/
    public int leftFileIcon;
    /**显示的文件名称*/
    public String showTypeText;
    /**
     * 显示文件更新时间
     */
    public String showFileUpdateTime = "";

    /**
     * Date and time to the second of the same modification time, beside the date-only
     * showFileUpdateTime that groups files by day.
     */
    public String showFullFileUpdateTime = "";
    /**
     * 文件更新系统时间
     */
    public long fileUpdateTime;
    /**条目详情描述*/
    public String itemDetailText;
    /**是否选中*/
    public boolean isSelect;
    /**ItemType类型 0 表示时间  1 表示内容*/
    public int fileRecycleItemType;
    /**文件排列顺序号*/
    public int showContentType;
    /**条目id*/
    public int itemId;
    /**下来后显示的文件大小*/
    public String fileSizeRecycleItemText;
    /**文件在本地路径地址*/
    public String filePath;
    /**通过type取对应的资源信息*/
    public int fileTypeResource;
    /**文件的集合**/
    public List<String> fileItemPathList;
}
