/*
 * Shows the "more" page with the user's name, links to settings and tools, and a logout action.
 * The activity registers itself with ExitUtil so the logout path can close it along with the other
 * registered screens. Logout rewrites the "user" preferences, opens the login screen and then asks
 * ExitUtil to finish the registered activities.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.util.Constant;
import com.obbetor.da.util.ExitUtil;
import com.obbetor.da.util.LeoUtils;

public class MyCenterActivity extends Activity implements OnClickListener{
	private ImageView iv_back;
	private TextView tv_title;
	private LinearLayout ll_setting;
	private TextView tv_exit;
	private TextView tv_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered before the layout is set, so ExitUtil.finishActivity on logout also closes
		// this screen.
		ExitUtil.getInstance().addActivity(this);
		setContentView(R.layout.activity_my_center);
		initView();
	}
	
	private void initView(){
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_name = (TextView) findViewById(R.id.tv_name);
		// The name is read once from Constant.name when the view is built, so later changes to
		// that value do not show here.
		tv_name.setText(Constant.name);
		ll_setting = (LinearLayout) findViewById(R.id.ll_setting);
		tv_exit = (TextView) findViewById(R.id.tv_exit);
		tv_title.setText("更多");
		iv_back.setVisibility(View.INVISIBLE);
		iv_back.setOnClickListener(this);
		ll_setting.setOnClickListener(this);
		// The tools row is never stored in a field; the listener is attached straight to the found
		// view.
		findViewById(R.id.ll_tools).setOnClickListener(this);
		tv_exit.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.ll_setting:
				LeoUtils.startActivity(this, SettingActivity.class);
				break;
			case R.id.ll_tools:
				LeoUtils.startActivity(this, ToolsActivity.class);
				break;
			case R.id.tv_exit:
				// Logout clears the login flag, sets the stored name to "temp" and empties the
				// password.
				SharedPreferences.Editor editor = getSharedPreferences("user", Activity.MODE_PRIVATE).edit();
				editor.putBoolean("isLogin", false);
				editor.putString("name", "temp");
				editor.putString("password", "");
				// commit writes the values synchronously, so they are saved before the login
				// screen starts.
				editor.commit();
				// The login screen is started before the registered activities are finished.
				LeoUtils.startActivity(this, LoginActivity.class);
				ExitUtil.getInstance().finishActivity();
				break;

			default:
				break;
		}
	
	}
}
