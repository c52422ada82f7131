/*
 * Receives the sorted app list built by CleanAppBackData, on its worker thread.
 */
package purify.phonecollage.moblepurify.appcleandata;

import java.util.List;

public interface IAppDataCallBack {
     void callBackListData(List<AppEntity> list);
}
