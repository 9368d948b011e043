/*
 * Shows one case passed in through the intent extras, and sends an approve or reject decision with
 * a written opinion. initView copies the extras into the text views and keeps caseCode for the
 * request. Tapping tv_go opens a full-width dialog with two buttons. Each button needs a non-blank
 * opinion before it calls approveCase with "2" for approve or "-1" for reject. When the response
 * has a true "msg", the dialog and the screen close; otherwise an error is shown and the dialog
 * stays open so the user can try again.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总部审批案件界面
 */
public class CaseApproveActivity extends Activity implements View.OnClickListener{
	private ImageView iv_back;
	private TextView tv_title,tv_go;
	private String caseCode;
	private TextView tv_num;//案件编号
	private TextView tv_titles;//标题
	private TextView tv_name;	//委托人
	private TextView tv_detail;	//案件描述
	private TextView tv_biaodi;	//标的
	private TextView tv_money;	//金额
	private TextView tv_user2;	//对象
	private TextView tv_lawyer;	//律师
	private TextView tv_date;	//时间
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(CaseApproveActivity.this);
		setContentView(R.layout.activity_case_approve);
		initView();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("案件审批");
		iv_back.setOnClickListener(this);
		
		tv_num=(TextView) findViewById(R.id.tv_num);
		tv_titles=(TextView) findViewById(R.id.tv_titles);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_detail=(TextView) findViewById(R.id.tv_detail);
		tv_biaodi=(TextView) findViewById(R.id.tv_biaodi);
		tv_money=(TextView) findViewById(R.id.tv_money);
		tv_user2=(TextView) findViewById(R.id.tv_user2);
		tv_lawyer=(TextView) findViewById(R.id.tv_lawyer);
		tv_date=(TextView) findViewById(R.id.tv_date);
		tv_go=(TextView) findViewById(R.id.tv_go);
		tv_go.setOnClickListener(this);
		//接受界面传递过来的数据
		Bundle bundle = getIntent().getExtras(); 
		// Every key read here is one that ApproveActivity's item click puts into the bundle.
		// caseCode is kept in a field because approveCase sends it later.
		caseCode=bundle.getString("caseCode");
		tv_num.setText("编号："+bundle.getString("caseCode"));
		tv_titles.setText(bundle.getString("caseTitle"));
		tv_name.setText("委托人："+bundle.getString("customName"));
		tv_detail.setText("案情描述："+bundle.getString("memo"));
		tv_biaodi.setText(bundle.getString("target"));
		tv_money.setText(bundle.getString("amount"));
		tv_lawyer.setText(bundle.getString("Lawyer"));
		tv_date.setText(bundle.getString("caseDate"));
		tv_user2.setText(bundle.getString("otherSide"));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_go:
			//弹出审批意见
			showDialog();
			break;
		default:
			break;
		}
	}
	private void showDialog() {
		View view = LayoutInflater.from(CaseApproveActivity.this).inflate(
				R.layout.hl_law_dialog2, null);
		final Dialog dialog = new Dialog(CaseApproveActivity.this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog is shown first; then its window is stretched to the display's width and given
		// the inflated layout.
		dialog.show();
		WindowManager wm = (CaseApproveActivity.this).getWindowManager();
		Display d = wm.getDefaultDisplay();

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = d.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(view);
		final EditText et_obj = (EditText) view.findViewById(R.id.et_obj);
		final TextView tv_refuse=(TextView) view.findViewById(R.id.tv_refuse);
		// This local tv_go is the dialog's button, and inside this method it hides the activity
		// field of the same name.
		final TextView tv_go=(TextView) view.findViewById(R.id.tv_go);
		final ImageView iv_close=(ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		
		//同意
		tv_go.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				    // The opinion is trimmed before the check, so text made only of spaces counts
				    // as empty and nothing is sent.
				    if(TextUtils.isEmpty(et_obj.getText().toString().trim()))
					{
				    	//提示请输入审批意见
				    	ToastUtil.show(dialog.getContext(), "请输入审批意见");
					}else {
						// "2" is the code sent for approval.
						approveCase(dialog,et_obj,"2");
					}
			}
		});
		//拒绝
		tv_refuse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(TextUtils.isEmpty(et_obj.getText().toString().trim()))
				{
			    	//提示请输入审批意见
			    	ToastUtil.show(dialog.getContext(), "请输入审批意见");
				}else {
					// "-1" is the code sent for rejection.
					approveCase(dialog,et_obj,"-1");
				}
			}
		});
	}
	/**
	 * 审批案件  
	 * @param dialog
	 */
	private void approveCase(final Dialog dialog,EditText et_obj,String code) {
		FinalHttp fh = new FinalHttp();
		AjaxParams params = new AjaxParams();
        // The user name is the same Constant.name that ApproveActivity shows as its title.
        params.put("userName", Constant.name);
        params.put("caseCode", caseCode);
        // The opinion is trimmed here too, so the server gets the same text that passed the blank
        // check.
        params.put("memo", et_obj.getText().toString().trim());
        params.put("Approve", code);
        fh.get(HttpUrlConstant.CASE_APPROVE,params, new AjaxCallBack<Object>() {
         	 @Override
         	 public void onFailure(Throwable t, int errorNo, String strMsg) {
         	    	super.onFailure(t, errorNo, strMsg);
         	    	// On a network failure the dialog stays open with the opinion still typed, so
         	    	// the user can press a button again.
         	    	LeoUtils.showError(getApplicationContext());
 			}
         	 @Override
         	 public void onSuccess(Object t) {
         	    	super.onSuccess(t);
         	    	try {
         	    		JSONObject json=new JSONObject(t.toString());
						// A missing "msg", or one that cannot be read as a boolean, throws
						// JSONException and reaches the catch below.
						boolean msg=json.getBoolean("msg");
						if(msg){
							dialog.dismiss();
							ToastUtil.show(getApplicationContext(), "审批成功");
							// Closing the screen returns to ApproveActivity, whose onResume loads
							// the list again.
							finish();
						}else {
							LeoUtils.showError(getApplicationContext());
						}
					} catch (JSONException e) {
						e.printStackTrace();
						LeoUtils.showError(getApplicationContext());
					}
         	    	
         	    }
 			});
	}
	
}
