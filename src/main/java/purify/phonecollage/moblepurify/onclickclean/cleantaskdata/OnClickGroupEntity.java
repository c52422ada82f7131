package purify.phonecollage.moblepurify.onclickclean.cleantaskdata;

/**
 * 一键清理数据Group信息
 */

public class OnClickGroupEntity {
    //父数据
    public int groupId;//根据此id判断是什么类型
    public int titleLeftIcon;//图标
    public String titleDefName;//默认名称
    /**
     * "0B" until a scan fills in the formatted size.
     */
    public String titleShowSize="0B";//显示文件大小
    public long titleSize;//byte文件大小
    /**
     * groupId equals the index in oneclick_clean_def_text and icons.
     */
    public boolean titleIsSelect;//此条目中的所有item 是否都是选中状态
}
