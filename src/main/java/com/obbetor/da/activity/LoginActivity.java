/*
 * Signs the user in. A tap on tv_login checks that both fields are non-empty and calls login,
 * which sends the name and password to the login endpoint. If the reply's records array has a
 * first object, the activity fills the static Constant fields that other screens read, stores the
 * login flag and name in the private user preferences, and switches to MainActivity. Any exception
 * while reading the reply is treated as bad credentials and clears the login and permission flags.
 * The back button is hidden, and pressing back ends the process.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.http.HttpUrlConstant;
import com.obbetor.da.util.Constant;
import com.obbetor.da.util.LeoUtils;
import com.obbetor.da.util.ToastUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 类描述：登录页
 */
public class LoginActivity extends Activity implements View.OnClickListener
{
	private ImageView iv_back;
	private TextView tv_title;
	private EditText et_phone;
	private EditText et_pass;
	private TextView tv_login;
	private TextView tv_cwvs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_login);
		
		initView();
	}
	
	private void initView()
	{
		iv_back = (ImageView) findViewById(R.id.iv_back);
		// INVISIBLE rather than GONE keeps the header's spacing while the hidden button receives
		// no taps.
		iv_back.setVisibility(View.INVISIBLE);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("登录");
		
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pass = (EditText) findViewById(R.id.et_pass);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_cwvs = (TextView) findViewById(R.id.tv_cwvs);
		
		iv_back.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_cwvs.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_login:
				// Unlike the password change screen, values are not trimmed here, so any spaces
				// are sent as typed.
				if (TextUtils.isEmpty(et_phone.getText().toString()))
				{
					ToastUtil.show(getApplicationContext(), "请输入用户名");
				}
				else if (TextUtils.isEmpty(et_pass.getText().toString()))
				{
					ToastUtil.show(getApplicationContext(), "请输入密码");
				}
				else
				{
					login(et_phone.getText().toString(), et_pass.getText().toString());
				}
				break;
			case R.id.tv_cwvs:
				LeoUtils.call(this, "4000000000");
				break;
			
			default:
				break;
		}
	}
	
	private void login(final String name, final String password)
	{
		AjaxParams params = new AjaxParams();
		params.put("userName", name);
		params.put("passWord", password);
		
		FinalHttp fh = new FinalHttp();
		fh.get(HttpUrlConstant.LOGIN, params, new AjaxCallBack<Object>()
		{
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				super.onFailure(t, errorNo, strMsg);
				
				LeoUtils.showError(getApplicationContext());
			}
			
			@Override
			public void onSuccess(Object t)
			{
				super.onSuccess(t);
				
				try
				{
					JSONObject json = new JSONObject(t.toString());
					JSONArray array = json.getJSONArray("records");
					// opt returns null for an empty records array, so the next getString throws
					// and control falls into the catch block, which shows the wrong credentials
					// message.
					JSONObject obj = (JSONObject) array.opt(0);
					
					Constant.isLogin = true;
					Constant.name = name;
					Constant.password = password;
					
					// A Qx string containing *9 sets isQx, which MainActivity reads to decide
					// whether the approval tab exists; for example, "*1*9" gives true and "*1"
					// gives false.
					String qx = obj.getString("Qx");
					if (qx.contains("*9"))
					{
						Constant.isQx = true;
					}
					else
					{
						Constant.isQx = false;
					}
					
					// These fields are read after isLogin, name and password are already set; if
					// one is missing, the catch resets isLogin and isQx, but the name and password
					// values stay in Constant.
					Constant.deptCode = obj.getString("deptCode");
					Constant.id = obj.getString("id");
					Constant.userCode = obj.getString("userCode");
					SharedPreferences user = getSharedPreferences("user", Activity.MODE_PRIVATE);
					Editor editor = user.edit();
					editor.putBoolean("isLogin", true);
					editor.putString("name", name);
					// Only the flag and the name are saved, and any earlier password entry is
					// deleted, so the password is held only in memory in Constant.password.
					editor.remove("password");
					editor.commit();
					
					ToastUtil.show(getApplicationContext(), "登录成功");
					
					LeoUtils.startActivity(LoginActivity.this, MainActivity.class);
					// Finishing drops the login screen from the back stack, so pressing back in
					// MainActivity does not return here.
					finish();
				}
				catch (Exception e)
				{
					Constant.isLogin = false;
					Constant.isQx = false;
					
					ToastUtil.show(getApplicationContext(), "用户名或密码错误");
				}
			}
		});
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// System.exit runs after the default handling finishes this activity, ending the whole
		// process instead of leaving it in the background.
		System.exit(0);
	}
}
