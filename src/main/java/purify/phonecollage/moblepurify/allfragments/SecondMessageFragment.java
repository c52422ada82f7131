/*
 * Loads app entries from CleanAppBackData into a five-column grid and plays ExplosionAnimator
 * animations kept in the shared SaveAnimalData list. initView creates the handler, wires the begin
 * button to start every stored animator, builds the list and adapter, and only then starts the
 * load. Results return through callBackListData, which appends them through the handler and starts
 * all stored animators again one second later.
 */
package purify.phonecollage.moblepurify.allfragments;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.R;
import purify.phonecollage.moblepurify.appcleandata.AppEntity;
import purify.phonecollage.moblepurify.appcleandata.CleanAppBackData;
import purify.phonecollage.moblepurify.appcleandata.IAppDataCallBack;
import purify.phonecollage.moblepurify.appcleandata.SaveAnimalData;
import purify.phonecollage.moblepurify.baseviews.ExplosionAnimator;
import purify.phonecollage.moblepurify.cleandata.RecycleViewAdapter;

public class SecondMessageFragment extends BaseFragment implements IAppDataCallBack {

    private RecyclerView mRecycleView;
    private List<AppEntity> bitmapListBack;
    private RecycleViewAdapter mRecycleViewAdapter;
    private Handler handler;

    private CleanAppBackData mCleanAppBackData;

    @Override
    public int setContentView() {
        return R.layout.fragment_message_second;
    }

    @Override
    public void initView(View view) {

        // Bound to the looper of the thread running initView, so posts from callBackListData run
        // on that thread.
        handler=new Handler();

        view.findViewById(R.id.begin).setOnClickListener(view1->{
            for (ExplosionAnimator explosionAnimator:SaveAnimalData.getSaveAnimalData().getList()){
                explosionAnimator.start();
            }
        });
        mRecycleView=view.findViewById(R.id.recycleviews);
        mRecycleView.setLayoutManager(new GridLayoutManager(getActivity(),5));
        mCleanAppBackData=new CleanAppBackData(this);
        bitmapListBack=new ArrayList<>();
        mRecycleViewAdapter=new RecycleViewAdapter(bitmapListBack);
        mRecycleView.setAdapter(mRecycleViewAdapter);

        // Called last, after the handler, list and adapter exist, because callBackListData uses
        // all three.
        mCleanAppBackData.loadOtherAppList(getActivity());

    }

    @Override
    public void setListeners() {

    }

    @Override
    public void bind() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public void unBind() {

    }

    @Override
    public void callBackListData(List<AppEntity> appEntityList) {
        // Posted through the main-thread handler, which still works once the fragment is detached.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // addAll appends, so a second callback adds to the entries already shown instead
                // of replacing them.
                bitmapListBack.addAll(appEntityList);
                mRecycleViewAdapter.notifyDataSetChanged();

                // One second after the refresh, every animator in the shared list is started, the
                // same as tapping begin, including animators from earlier loads.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (ExplosionAnimator explosionAnimator:SaveAnimalData.getSaveAnimalData().getList()){
                            explosionAnimator.start();
                        }
                    }
                },1000);


            }
        });
    }
}
