/*
 * Each resume asks CleanAppBackData to reload the app list, and the answer arrives in
 * callBackListData, which refills mAdapterList and sorts it. The sort type lives in the static
 * AppUtils.adapterSelectType, so a reload keeps the order the user last picked. Row taps only flip
 * isSelect, and the uninstall button reads those flags.
 */
package purify.phonecollage.moblepurify;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import purify.phonecollage.moblepurify.appcleandata.AppEntity;
import purify.phonecollage.moblepurify.appcleandata.AppManagerAdapter;
import purify.phonecollage.moblepurify.appcleandata.CleanAppBackData;
import purify.phonecollage.moblepurify.appcleandata.IAppDataCallBack;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.interfaces.IRecycleViewItemClick;
import purify.phonecollage.moblepurify.utils.AppUtils;

/**
 * Lists the user apps, sorts them by install time, update time or size, and uninstalls the
 * selected ones. The list loads again on every resume, so uninstalled apps drop out.
 */
public class AppManagerActivity extends Activity implements IAppDataCallBack, IRecycleViewItemClick, View.OnClickListener {
    /**
     * Only changed in place (clear, addAll, sort) and never reassigned.
     */
    private final List<AppEntity> mAdapterList = new ArrayList<>();
    private AppManagerAdapter mAppManagerAdapter;
    private CleanAppBackData mCleanAppBackData;
    private TextView mNoDataText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.transparencyBar(this, false);
        setContentView(R.layout.activity_app_manager);
        findViewById(R.id.title_backs).setOnClickListener(this);
        findViewById(R.id.sort_install).setOnClickListener(this);
        findViewById(R.id.sort_update).setOnClickListener(this);
        findViewById(R.id.sort_size).setOnClickListener(this);
        findViewById(R.id.uninstall).setOnClickListener(this);
        mNoDataText = findViewById(R.id.no_data_text);
        RecyclerView mRecyclerView = findViewById(R.id.app_recycleview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAppManagerAdapter = new AppManagerAdapter(mAdapterList, this);
        mRecyclerView.setAdapter(mAppManagerAdapter);
        mCleanAppBackData = new CleanAppBackData(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes this activity as the IAppDataCallBack, so the result comes back through
        // callBackListData.
        mCleanAppBackData.loadOtherAppList(this);
    }

    /**
     * Comes on the loader thread; the list is swapped on the main thread.
     */
    @Override
    public void callBackListData(List<AppEntity> list) {
        runOnUiThread(() -> {
            mAdapterList.clear();
            mAdapterList.addAll(list);
            // Sorts with the stored type, so a reloaded list keeps the user's chosen order.
            sortAndShow(AppUtils.adapterSelectType);
        });
    }

    private void sortAndShow(int showType) {
        // Stored statically so the next reload in callBackListData uses this type.
        AppUtils.adapterSelectType = showType;
        for (AppEntity appEntity : mAdapterList) {
            // Every entity gets the type before Collections.sort, which orders them by AppEntity's
            // own compareTo.
            appEntity.adapterShowType = showType;
        }
        Collections.sort(mAdapterList);
        // An empty list shows the no-data text in place of the rows.
        mNoDataText.setVisibility(mAdapterList.isEmpty() ? View.VISIBLE : View.GONE);
        mAppManagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void recycleItemClick(int position) {
        AppEntity appEntity = mAdapterList.get(position);
        appEntity.isSelect = !appEntity.isSelect;
        // Redraws only the tapped row.
        mAppManagerAdapter.notifyItemChanged(position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_backs) {
            finish();
        } else if (id == R.id.sort_install) {
            sortAndShow(AppUtils.appshow_firstinstalltime);
        } else if (id == R.id.sort_update) {
            sortAndShow(AppUtils.appshow_lastupdatetime);
        } else if (id == R.id.sort_size) {
            sortAndShow(AppUtils.appshow_appsize);
        } else if (id == R.id.uninstall) {
            // Stays false unless at least one entity is selected, which decides whether the toast
            // shows.
            boolean hasSelect = false;
            for (AppEntity appEntity : mAdapterList) {
                if (!appEntity.isSelect) continue;
                hasSelect = true;
                // Starts one system uninstall request per selected app. Selections are not cleared
                // here; the list reloads in onResume when the user comes back.
                startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appEntity.packageName)));
            }
            if (!hasSelect) ToastView.getInstance().showUtilsToast(R.string.select_files);
        }
    }
}
