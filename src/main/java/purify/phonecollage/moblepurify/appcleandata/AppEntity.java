/*
 * Holds one installed app's icon, name, package, size, install and update times with their display
 * strings, and selection and system flags, and defines the order used when such apps are sorted.
 */
package purify.phonecollage.moblepurify.appcleandata;

import android.graphics.Bitmap;

import purify.phonecollage.moblepurify.baseviews.ExplosionField;
import purify.phonecollage.moblepurify.utils.AppUtils;

public class AppEntity  implements Comparable<AppEntity> {

    public Bitmap mAppIcon;

    public String appName;
    public long appSize;
    public String showAppSize;

    public String packageName;

    public long firstInstallTime;
    public long lastUpdateTime;


    public String showFirstInstallTime;
    public String showLastUpdateTime;
    public boolean isSelect;

    public ExplosionField mView;
    public boolean isSystemapp;
    public int systemApp;

    /**
     * Orders entities with the larger systemApp first, e.g. 1 before 0; equal values fall through
     * to the field picked by this entity's adapterShowType, and the order stays 0 when no type
     * matches.
     */
    @Override
    public int compareTo(AppEntity o) {
        int order= o.systemApp-this.systemApp;
        if(order==0){
            // descending by the value currently shown in the list
            if(AppUtils.appshow_firstinstalltime==adapterShowType){
                order=Long.compare(o.firstInstallTime,this.firstInstallTime);
            }else if(AppUtils.appshow_lastupdatetime==adapterShowType){
                order=Long.compare(o.lastUpdateTime,this.lastUpdateTime);
            }else if(AppUtils.appshow_appsize==adapterShowType){
                order=Long.compare(o.appSize,this.appSize);
            }
        }
        return order;
    }

    /**
     * Chooses both the sort key in compareTo and the text the list adapter shows; compared against
     * AppUtils constants.
     */
    public int adapterShowType=1;

}
