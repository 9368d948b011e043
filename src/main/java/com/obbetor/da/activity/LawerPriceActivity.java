/*
 * Screen that reads an amount, computes a lawyer-fee range with lawyerFee and shows it as minimum
 * to maximum. onCreate sets the window up, and initView wires the back arrow and the count button
 * to onClick. lawyerFee is static and needs no screen state.
 */
package com.obbetor.da.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.util.LeoUtils;
import com.obbetor.da.util.ToastUtil;

import java.text.DecimalFormat;

/**
 * 律师费计算
 */
public class LawerPriceActivity extends Activity implements View.OnClickListener
{
	private ImageView iv_back;
	private TextView tv_title;
	private EditText et_amount;
	private Button btn_count;
	private TextView tv_result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LeoUtils.setTranslucentStatus(this);
		setContentView(R.layout.activity_lawer_price);
		
		initView();
	}
	
	private void initView()
	{
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_amount = (EditText) findViewById(R.id.et_amount);
		btn_count = (Button) findViewById(R.id.btn_count);
		tv_result = (TextView) findViewById(R.id.tv_result);
		
		tv_title.setText("律师费计算");
		iv_back.setOnClickListener(this);
		btn_count.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_count:
				String amount = et_amount.getText().toString().trim();
				// An empty field or a lone decimal point can't be parsed as a number, so these get
				// a toast and no result.
				if (TextUtils.isEmpty(amount) || amount.equals("."))
				{
					ToastUtil.show(this, "请输入金额");
					return;
				}
				double[] fee = lawyerFee(Double.parseDouble(amount));
				// The bounds are already rounded to cents, so 3000 shows as 3000.0 and 13000.5 as
				// 13000.5.
				DecimalFormat df = new DecimalFormat("0.0#");
				tv_result.setText("律师费：" + df.format(fee[0]) + "元 - " + df.format(fee[1]) + "元");
				break;
			
			default:
				break;
		}
	}
	
	/**
	 * 律师费区间{最低, 最高}：分段累计，每段只按本段费率，最低3000元
	 */
	public static double[] lawyerFee(double amount)
	{
		double[] limits = { 0, 100000, 1000000, 10000000, 100000000 };
		// 每段费率（千分之）
		int[] lows = { 80, 50, 30, 10, 5 };
		int[] highs = { 120, 70, 50, 30, 10 };
		// Example 200000: low is 100000 at 80 per mille plus 100000 at 50, 8000 + 5000 = 13000;
		// high is 12000 + 7000 = 19000. Above 100000000 the last band runs on without a cap.
		double low = LeoUtils.bandSum(amount, limits, lows);
		double high = LeoUtils.bandSum(amount, limits, highs);
		// The 3000 floor lifts small amounts: 20000 gives 1600 and 2400, and both are raised to
		// 3000.
		low = Math.max(low, 3000);
		high = Math.max(high, 3000);
		// Rounds each bound to cents.
		return new double[] { Math.round(low * 100) / 100.0, Math.round(high * 100) / 100.0 };
	}
}
