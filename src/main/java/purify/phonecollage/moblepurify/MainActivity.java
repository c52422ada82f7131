/*
 * Hosts a two-page ViewPager (a clean page and an SD-card page) under a row of bottom tab texts:
 * tab clicks switch pages, and each page change disables the current page's tab. At start,
 * ShearUtils decides between checking storage permission at once or first showing FirstDefDialog.
 * The dialog answer comes back through firstCallBack: accepting saves a flag and goes on to the
 * permission check, and declining closes the activity. The permission result either sends the user
 * to the app's settings page or tells the SD-card fragment that access was granted.
 */
package purify.phonecollage.moblepurify;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import purify.phonecollage.moblepurify.allfragments.FirstCleanFragment;
import purify.phonecollage.moblepurify.allfragments.FourSdCardClean;
import purify.phonecollage.moblepurify.baseviews.FirstDefDialog;
import purify.phonecollage.moblepurify.baseviews.ToastView;
import purify.phonecollage.moblepurify.interfaces.IFirstdialogBack;
import purify.phonecollage.moblepurify.maindata.MainPagerAdapter;
import purify.phonecollage.moblepurify.utils.AppUtils;
import purify.phonecollage.moblepurify.utils.ShearUtils;

public class MainActivity extends FragmentActivity implements View.OnClickListener ,IFirstdialogBack{
	private ViewPager mPager;
	private TextView mCleanTabText;
	private TextView mMessageTabText;
	private TextView mVideoTabText;
	private TextView mFileTabText;

	@Override protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		AppUtils.transparencyBar(this,false);
		setContentView(R.layout.activity_main);
		mPager=findViewById(R.id.mainviewpager);
		// The list is still empty when the adapter gets it; the two fragments are added below, and
		// notifyDataSetChanged at the end makes the pager pick them up.
		List<Fragment>mList=new ArrayList<>();
		MainPagerAdapter mAdapter=new MainPagerAdapter(getSupportFragmentManager(),mList);
		mPager.setAdapter(mAdapter);
		mCleanTabText=findViewById(R.id.main_clean_text);
		mCleanTabText.setOnClickListener(this);
		mMessageTabText=findViewById(R.id.main_message_text);
		mMessageTabText.setOnClickListener(this);
		mVideoTabText=findViewById(R.id.main_video_text);
		mVideoTabText.setOnClickListener(this);
		mFileTabText=findViewById(R.id.main_file_text);
		mFileTabText.setOnClickListener(this);
		FirstCleanFragment mcleanFragment=new FirstCleanFragment();
		mList.add(mcleanFragment);
		mcleanFragment.initCleanData(getResources().getString(R.string.app_name));
		// Kept in a field so that onRequestPermissionsResult can notify this fragment once the
		// permission is granted.
		mList.add(mFourSdCardClean=new FourSdCardClean());
		mAdapter.notifyDataSetChanged();
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels){

			}

			@Override public void onPageSelected(int position){
				setBottomTextStatus(position);

			}

			@Override public void onPageScrollStateChanged(int state){

			}
		});
		// When this returns true the dialog is skipped. Otherwise the dialog's answer arrives
		// later in firstCallBack, which saves the flag and then checks the permission.
		if(ShearUtils.getShearUtils().getIsShowFirstDialog()){
			checkScPermiss();
		}else{
			new FirstDefDialog(this,this).show();
		}
		findViewById(R.id.ystks).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				startActivity(new Intent(MainActivity.this,MyPrivateServiceActivity.class));
			}
		});
	}

	/**
	 * The request is made only when the permission is not yet granted, so an already granted
	 * permission produces no result callback.
	 */
	private void checkScPermiss(){
		if(!hasSdCardPermiss()){
			checkSdCardPermiss();
		}
	}
	public boolean hasSdCardPermiss()
	{
		return ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED;
	}

	public void checkSdCardPermiss()
	{
		ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},AppUtils.REQUESTSDCARDPERMISS);
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode,final String[] permissions,final int[] grantResults){
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		// An empty grantResults array is ignored, as is any other request code.
		if(requestCode==AppUtils.REQUESTSDCARDPERMISS&&grantResults.length>0){
			// Sends the user to the app's system settings page, because later requests may not show a
			// prompt again.
			if(PackageManager.PERMISSION_DENIED==grantResults[0]){
				ToastView.getInstance().showUtilsToast(R.string.no_base_permiss);
				Intent mPermisIntent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				mPermisIntent.setData(Uri.parse("package:"+getPackageName()));
				startActivity(mPermisIntent);
			}else{
				// The field is assigned in onCreate, so this check only guards against a result
				// arriving before then.
				if (mFourSdCardClean!=null){
					mFourSdCardClean.requestSdCardPermissSuccess();
				}
			}
		}
	}

	/**
	 * Position 0 disables the clean tab and position 1 the file tab; the message and video tabs
	 * stay enabled, and any other position leaves all states unchanged.
	 */
	private void setBottomTextStatus(int position){
		if(position==0){
			mCleanTabText.setEnabled(false);
			mMessageTabText.setEnabled(true);
			mVideoTabText.setEnabled(true);
			mFileTabText.setEnabled(true);
		}else if(1==position){
			mCleanTabText.setEnabled(true);
			mMessageTabText.setEnabled(true);
			mVideoTabText.setEnabled(true);
			mFileTabText.setEnabled(false);
		}
	}

	/**
	 * The message and video tabs also call this, but they have no case, so clicking them does
	 * nothing.
	 */
	@Override public void onClick(View view){
		switch(view.getId()){
			case R.id.main_clean_text:
				mPager.setCurrentItem(0);
				break;
			case R.id.main_file_text:
				mPager.setCurrentItem(1);
				break;
		}
	}

	private FourSdCardClean mFourSdCardClean;
	/**
	 * true remembers the answer and continues to the permission check; false closes the activity.
	 */
	@Override public void firstCallBack(boolean yesOrno){
		if(yesOrno){
			ShearUtils.getShearUtils().saveNoShowFirstDialog();
			checkScPermiss();
		}else{
			finish();
		}
	}
}
