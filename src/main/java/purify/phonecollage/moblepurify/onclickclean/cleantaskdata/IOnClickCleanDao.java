package purify.phonecollage.moblepurify.onclickclean.cleantaskdata;

import java.util.List;

/**
 * 包装一键清理数据接口类
 */

public interface IOnClickCleanDao {
    //操作数据类
    interface PerTaskData{
        //初始化显示左边list
        void initListViewGroupData();
        //开始扫描文件
        void beginScannerDirFile(List<OnClickGroupEntity> showGroupList);
        //开始删除
        void beginDeleteListData(List<OnClickChildEntity> deleteList);
        //关闭线程
        void destroyThread();
    }

    //和界面的回调
    interface CallBackView{
        //初始化组视图数据
        void initGroupViewCallBack(List<OnClickGroupEntity> groupList);
        //初始化子视图数据 返回一个二维数据
        void refReshChildViewBack(List<List<OnClickChildEntity>> listData);
        //设置清理的进度条
        void cleanProgressBarSize(long progressSize,long needCleanSize);
        //清理完成后回调
        void deleteDataCallBack(boolean isSuccess);//true设置成功  false设置失败
    }




}
