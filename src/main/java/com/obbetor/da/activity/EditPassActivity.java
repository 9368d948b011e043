/*
 * Lets a logged-in user change their password by sending the old and new values, with the stored
 * user name and code, to the edit-password endpoint. onCreate registers the activity with
 * ExitUtil, then initView binds the title, two input fields and three clickable views. A tap on
 * tv_login validates both fields and calls editPass. Its callback reads a boolean msg from the
 * JSON reply: true hands over to ExitUtil and opens LoginActivity, false reports a wrong password.
 */
package com.obbetor.da.activity;

import android.app.Activity;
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
import com.obbetor.da.util.ExitUtil;
import com.obbetor.da.util.LeoUtils;
import com.obbetor.da.util.ToastUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类描述：修改密码
 */
public class EditPassActivity extends Activity implements View.OnClickListener
{
	private ImageView iv_back;
	private TextView tv_title;
	/**
	 * Despite its name, this holds the old password; both the validation message and the editPass
	 * argument order treat it that way.
	 */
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
		setContentView(R.layout.activity_edit_pass);
		ExitUtil.getInstance().addActivity(this);
		
		initView();
	}
	
	private void initView()
	{
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("修改密码");
		
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pass = (EditText) findViewById(R.id.et_pass);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_cwvs = (TextView) findViewById(R.id.tv_cwvs);
		
		iv_back.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_cwvs.setOnClickListener(this);
	}
	
	/**
	 * Sends a GET request through FinalHttp, so all four values travel as query parameters.
	 * Constant.name and Constant.userCode are filled by LoginActivity after a successful login and
	 * must be set before this runs.
	 */
	private void editPass(String oldPass, String newPass)
	{
		AjaxParams params = new AjaxParams();
		params.put("userName", Constant.name);
		params.put("userCode", Constant.userCode);
		params.put("oldPassWord", oldPass);
		params.put("newPassWord", newPass);
		
		FinalHttp fh = new FinalHttp();
		fh.get(HttpUrlConstant.EDIT_PASS, params, new AjaxCallBack<Object>()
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
					// A reply without a boolean msg field throws JSONException, which is only
					// printed, so the user sees no message.
					JSONObject object = new JSONObject(t.toString());
					boolean msg = object.getBoolean("msg");
					if (msg)
					{
						ToastUtil.show(getApplicationContext(), "密码修改成功，请重新登录");
						// Calls ExitUtil's finishActivity, with which this activity and
						// MainActivity register in onCreate, then starts the login screen so the
						// user signs in with the new password.
						ExitUtil.getInstance().finishActivity();
						LeoUtils.startActivity(EditPassActivity.this, LoginActivity.class);
					}
					else
					{
						ToastUtil.show(getApplicationContext(), "密码不正确");
					}
					
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			
		});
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
				// Both inputs are trimmed before the emptiness check and before sending, so
				// leading or trailing spaces never reach the server.
				if (TextUtils.isEmpty(et_phone.getText().toString().trim()))
				{
					ToastUtil.show(getApplicationContext(), "请输入原密码");
				}
				else if (TextUtils.isEmpty(et_pass.getText().toString().trim()))
				{
					ToastUtil.show(getApplicationContext(), "请输入新密码");
				}
				else
				{
					editPass(et_phone.getText().toString().trim(), et_pass.getText().toString().trim());
				}
				break;
			case R.id.tv_cwvs:
				LeoUtils.call(this, "4000000000");
				break;
			
			default:
				break;
		}
	}
}
