package purify.phonecollage.moblepurify.onclickclean.cleantaskdata;

/**
 * Expend的item点击选择事件回调
 */

public interface IExpandItemSelect {
    //参数1：group的index  参数2：child的index
    void expandItemClickSelect(int groupPosition,int childPosition);
}
