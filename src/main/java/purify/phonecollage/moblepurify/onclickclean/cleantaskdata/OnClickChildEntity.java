package purify.phonecollage.moblepurify.onclickclean.cleantaskdata;

/**
 * 一键清理数据列表Child数据
 */

public class OnClickChildEntity {
    //子数据
    public String bottomFileName;//文件名称
    public String bottomItemShowSize;//显示文件大小
    /**
     * Raw byte count; summed into group totals and the delete progress.
     */
    public long bottomItemSize;//文件大小
    public boolean bottomIsSelect;//此item是否选中状态
    /**
     * Empty means no file backs the row, as with the "后台进程" entry; the delete task then skips
     * File.delete.
     */
    public String filePath = "";//文件路径信息
}
