/*
 * Settings page that registers with ExitUtil, shows a title with a visible back image, opens the
 * password-edit screen and answers the clear-cache row with a toast.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.util.ExitUtil;
import com.obbetor.da.util.LeoUtils;
import com.obbetor.da.util.ToastUtil;

public class SettingActivity extends Activity implements OnClickListener{
	private ImageView iv_back;
	private TextView tv_title;
	private LinearLayout ll_edit_pass;
	private LinearLayout ll_clear_cache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered with the same ExitUtil instance whose finishActivity the logout in
		// MyCenterActivity calls, so logging out closes this screen as well.
		ExitUtil.getInstance().addActivity(this);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_setting);
		initView();
	}
	
	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ll_edit_pass = (LinearLayout) findViewById(R.id.ll_edit_pass);
		ll_clear_cache = (LinearLayout) findViewById(R.id.ll_clear_cache);
		tv_title.setText("设置");
		// Unlike the tab screens, this page leaves back visible, so tapping it finishes the
		// activity.
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setOnClickListener(this);
		ll_edit_pass.setOnClickListener(this);
		ll_clear_cache.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_edit_pass:
				LeoUtils.startActivity(this, EditPassActivity.class);
				break;
			case R.id.ll_clear_cache:
				// The only action for this row is the toast.
				ToastUtil.show(getApplicationContext(), "缓存已清理");
				break;

			default:
				break;
		}
		
	}
}
