/*
 * Shows a privacy page bundled in the app's assets inside a WebView sized to the screen width,
 * with a back view that closes the activity.
 */
package purify.phonecollage.moblepurify;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import purify.phonecollage.moblepurify.utils.AppUtils;

public class MyPrivateServiceActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		AppUtils.transparencyBar(this,false);
		setContentView(R.layout.activity_private_layout);
		findViewById(R.id.title_backs).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				MyPrivateServiceActivity.this.finish();
			}
		});
		WebView mWebView=findViewById(R.id.webview);
		// The width is forced to the screen width before the page is loaded.
		mWebView.getLayoutParams().width= AppUtils.getScreenWidth(MyPrivateServiceActivity.this);
		mWebView.loadUrl("file:///android_asset/privatewebs.html");
	}
}
