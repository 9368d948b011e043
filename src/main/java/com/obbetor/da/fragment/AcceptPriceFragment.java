/*
 * Fragment that reads an amount, computes the case acceptance fee with acceptFee and shows it.
 * onCreateView keeps the inflated layout in a field, and initView, run from onViewCreated, looks
 * the widgets up in that field, so it relies on onCreateView having run first.
 */
package com.obbetor.da.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obbetor.da.R;
import com.obbetor.da.util.LeoUtils;
import com.obbetor.da.util.ToastUtil;

import java.text.DecimalFormat;

/**
 * 诉讼费（财产案件受理费）计算
 */
public class AcceptPriceFragment extends Fragment implements View.OnClickListener {

	private View view;
	private EditText et_amount;
	private Button btn_count;
	private TextView tv_result;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_accept_price, container,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() {
		et_amount = (EditText) view.findViewById(R.id.et_amount);
		btn_count = (Button) view.findViewById(R.id.btn_count);
		tv_result = (TextView) view.findViewById(R.id.tv_result);
		btn_count.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_count:
			String amount = et_amount.getText().toString().trim();
			// An empty field or a lone decimal point can't be parsed, so these get a toast and no
			// result.
			if (TextUtils.isEmpty(amount) || amount.equals(".")) {
				ToastUtil.show(getActivity(), "请输入金额");
				return;
			}
			double fee = acceptFee(Double.parseDouble(amount));
			tv_result.setText("受理费：" + new DecimalFormat("0.0#").format(fee) + "元");
			break;

		default:
			break;
		}
	}

	/**
	 * 受理费：1万元以下50元，超过部分分段累计，每段只按本段费率
	 */
	public static double acceptFee(double amount) {
		double[] limits = { 10000, 100000, 200000, 500000, 1000000, 2000000,
				5000000, 10000000, 20000000 };
		// 每段费率（千分之）
		int[] rates = { 25, 20, 15, 10, 9, 8, 7, 6, 5 };
		// Example 150000: 50 + 90000 at 25 per mille (2250) + 50000 at 20 (1000) = 3300; up to
		// 10000 only the base 50 applies, and above 20000000 the 5 per mille band has no cap.
		double fee = 50 + LeoUtils.bandSum(amount, limits, rates);
		// Rounds to cents.
		return Math.round(fee * 100) / 100.0;
	}
}
