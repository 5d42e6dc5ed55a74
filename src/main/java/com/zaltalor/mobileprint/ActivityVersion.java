package com.zaltalor.mobileprint;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ActivityVersion extends Activity {
	public TextView tvabout;
	public TextView tvnum;
	public TextView tvsuitfor;
	public TextView tvcopyright;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView; setFeatureInt then
		// sets titlebtn as the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);//添加对自定义标题的支持
		setContentView(R.layout.layout_version);

		this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebtn);// 状态栏标题

		tvabout = (TextView) findViewById(R.id.txtabout);
		tvabout.setText(getString(R.string.print_about_msg).toString());
		tvnum = (TextView) findViewById(R.id.txtversionnum);
		tvnum.setText(getVersion());
		
		tvsuitfor = (TextView) findViewById(R.id.txtsuitfor);
		tvsuitfor.setText(getString(R.string.suitfor_msg).toString());
		tvcopyright = (TextView) findViewById(R.id.txtcopyright);
		tvcopyright.setText(getString(R.string.copyright_msg).toString());
		
		Button buttonback = (Button) findViewById(R.id.buttonback);

		buttonback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActivityVersion.this.finish();
			}
		});
	}

	/**
	 * Reads versionName from this package's PackageInfo; on failure it prints the stack trace and
	 * returns null.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
