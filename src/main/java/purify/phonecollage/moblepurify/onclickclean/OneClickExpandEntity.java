package purify.phonecollage.moblepurify.onclickclean;

import android.graphics.Bitmap;

/**
 * 一键清理数据列表
 */

public class OneClickExpandEntity {
    //父数据
    public int titleLeftIcon;//图标
    /**
     * Fields mirror OnClickGroupEntity for the group row and OnClickChildEntity for the child row.
     */
    public String titleDefName;//默认名称
    public String titleShowSize;//显示文件大小
    public long titleSize;//byte文件大小
    /**
     * Byte count behind titleShowSize; keep the two in step.
     */
    public boolean titleIsSelect;//此条目中的所有item 是否都是选中状态

    //子数据
    public int recycleViewItemType;//item布局类型
    public String bottomFileName;//文件名称
    public String bottomItemShowSize;//显示文件大小
    /**
     * Byte count behind bottomItemShowSize; keep the two in step.
     */
    public long bottomItemSize;//文件大小
    public Bitmap bottomIcon;//文件icon
    public boolean bottomIsSelect;//此item是否选中状态
}
