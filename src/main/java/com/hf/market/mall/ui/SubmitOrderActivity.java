/*
 * Shows one product's order form, lets the user change the quantity with the buttons or by typing,
 * and submits the order. initWidget reads the product fields from the launching intent, starts the
 * quantity at 1 and shows the matching total. The total is kept only as text in tvsuborderGross
 * ending in "元", and both submit paths strip that last character before passing it to
 * SubmitOrderModel. When the "userInfo" preferences hold no uid or user name, LoginActivity is
 * opened for a result instead, and onActivityResult submits once it returns code 100. The model
 * answers through onSubmitSuccess or onSubmitFailed. A response whose "success" is 1 keeps the
 * order id and offers a move to PayMoneyActivity.
 */
package com.hf.market.mall.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.market.lib.model.SubmitOrderModel;
import com.hf.market.lib.model.callback.OnSubmitOrderCallBackListener;
import com.hf.market.mall.R;
import com.hf.view.dialog.SweetAlertDialog;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;

/**
 * 商品--提交订单
 */
public class SubmitOrderActivity extends KJActivity implements
		OnSubmitOrderCallBackListener {
	/**
	 * Views bound by id. Those with click = true are the ones handled in onClick.
	 */
	@BindView(id = R.id.tv_title_text)
	private TextView tv_title_text = null;
	@BindView(id = R.id.tvSubmitSubject)
	private TextView tvSubmitSubject = null;
	@BindView(id = R.id.tvUnitPrice)
	private TextView tvUnitPrice = null;
	@BindView(id = R.id.et_subOrder)
	private EditText et_subOrder = null;
	@BindView(id = R.id.tvsuborderGross)
	private TextView tvsuborderGross = null;
	@BindView(click = true, id = R.id.iv_title_left)
	private ImageView iv_title_left = null;
	@BindView(click = true, id = R.id.btnSubmit)
	private Button btnSubmit = null;
	@BindView(click = true, id = R.id.iv_sub_order_subtract)
	private ImageView iv_sub_order_subtract = null;
	@BindView(click = true, id = R.id.ic_sub_order_add)
	private ImageView ic_sub_order_add = null;
	/**
	 * Parsed with Double.parseDouble in setGroosPrice, so it must hold numeric text before the
	 * first total is worked out.
	 */
	private String price = "";// 单个商品的价格
	private String subject = "";// 商品的标题
	private String sellerid = "";// 卖家偶号
	private String sellername = "";// 卖家名称
	private String sid = "";// 卡类型常量--卖家ID
	private String pid = "";// 卡ID
	private String pname = "";
	private String goods_image = "";
	/**
	 * Matched in onActivityResult, so only a return from this login request can submit the order.
	 */
	private final int REQUEST_CODE_LOGIN = 2049;// 登录
	/**
	 * Created at the end of initWidget with this activity as both context and callback listener.
	 * It must exist before any submit can run.
	 */
	private SubmitOrderModel submitOrderModel = null;
	/**
	 * Set from the response's "orderid" and read later by the dialog's confirm listener, which
	 * runs after onSubmitSuccess has returned.
	 */
	private int orderId = 0;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		SharedPreferences preferences = null;
		String userName = "";
		int uid = 0;
		
		switch (v.getId()) {
		case R.id.iv_title_left:
			this.finish();
			break;
		case R.id.iv_sub_order_subtract:
			String etNumSubtract = et_subOrder.getText().toString();
			// Text other than "1" is lowered by one, to no less than 1, through this button.
			if (!etNumSubtract.equals("1")) {
				int n = parseNum(etNumSubtract);
				n--;
				// For example, "5" becomes 4. Text that parses to 0, such as "" or "abc", gives
				// -1, which is clamped up to 1.
				setGroosPrice(Math.max(n, 1));
			}
			break;
		case R.id.ic_sub_order_add:
			String etNum = et_subOrder.getText().toString();
			// Unparsable or empty text counts as 0, so add turns it into 1.
			int i = parseNum(etNum);
			i++;
			setGroosPrice(i);
			break;
		case R.id.btnSubmit:
			// The total is worked out again for the quantity in the field, which may have been typed.
			setGroosPrice(parseNum(et_subOrder.getText().toString()));
			// The user counts as logged in only when both a non-zero uid and a non-empty user name
			// are stored.
			preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
			uid = preferences.getInt("uid", 0);
			userName = preferences.getString("userName", "");
			
			if (uid == 0 || TextUtils.isEmpty(userName)) {
				// Nothing is submitted on this path. The order goes out from onActivityResult once
				// the login screen returns code 100.
				startActivityForResult(new Intent(SubmitOrderActivity.this,
						LoginActivity.class), REQUEST_CODE_LOGIN);
			}else{
				// 去掉总价末尾的“元”
				String groos = tvsuborderGross.getText().toString();
				// For example, "89.70元" is sent as "89.70". The quantity is sent as the field's
				// text, which setGroosPrice has just rewritten as a plain integer.
				submitOrderModel.submitOrder(sellerid, sellername, 
						sid, groos.substring(0, groos.length() - 1), pid, pname, price, et_subOrder.getText().toString(),goods_image);
			}
			break;
		}
	}

	/**
	 * A quantity typed in the field; empty text or text that is no whole number counts as 0.
	 */
	private int parseNum(String num) {
		try {
			return Integer.parseInt(num);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 计算订单价格
	 * 
	 * @param num
	 */
	private void setGroosPrice(int num) {
		// Rewrites the field with the normalised integer, so typed "007" shows as "7", keeping the
		// field and the total in step.
		et_subOrder.setText(num + "");
		double danjia = Double.parseDouble(price);
		// Multiplies as a double, rounds to two decimals and appends "元". For example, price
		// "29.9" with num 3 gives "89.70元", and price "10" with num 2 gives "20.00元".
		String groosPrice = String.format(Locale.US, "%.2f", num * danjia) + "元";
		tvsuborderGross.setText(groosPrice);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		iv_title_left.setBackgroundResource(R.drawable.back);
		tv_title_text.setText("提交订单");
		// The total for quantity 1 is worked out only after price is read from the intent, because
		// setGroosPrice parses price.
		et_subOrder.setText("1");
		Intent intent = getIntent();
		price = intent.getStringExtra("price");
		subject = intent.getStringExtra("subject");
		sellerid = intent.getStringExtra("sellerid");// 卖家偶号
		sellername = intent.getStringExtra("sellername");// 卖家名称
		sid = intent.getStringExtra("sid");// 卡类型常量--卖家ID
		pid = intent.getStringExtra("pid");// 卡ID
		pname = intent.getStringExtra("pname");
		goods_image = intent.getStringExtra("goods_image");
		tvSubmitSubject.setText(subject);
		tvUnitPrice.setText(price);
		setGroosPrice(1);
		submitOrderModel = new SubmitOrderModel(this,this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves the form open without submitting. The total and quantity
		// already on screen are sent unchanged.
		if(requestCode == REQUEST_CODE_LOGIN && resultCode == 100){
			String groos = tvsuborderGross.getText().toString();
			submitOrderModel.submitOrder(sellerid, sellername, 
					sid, groos.substring(0, groos.length() - 1), pid, pname, price, et_subOrder.getText().toString(),goods_image);
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.submit_order);
	}

	@Override
	public void onSubmitSuccess(String resultJson) {
		try {
			JSONObject jsonObject = new JSONObject(resultJson);
			String s = null;
			// A "success" value other than 1 is shown to the user as the response's "info" text,
			// through onSubmitFailed.
			int stateCode = (Integer) jsonObject.opt("success");
			if(stateCode!=1){
				s = jsonObject.optString("info");
				onSubmitFailed(s);
			}else{
				orderId = (Integer) jsonObject.opt("orderid");
				new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
				.setTitleText("提交成功!").setContentText("是否现在支付?")
				.setCancelText("取消").setConfirmText("确定").showCancelButton(true)
				.setCancelClickListener(
						new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								// Cancel closes both the dialog and the form, and the order stays
								// submitted.
								finish();
							}
						})
				.setConfirmClickListener(
						new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(
									SweetAlertDialog sweetAlertDialog) {
								sweetAlertDialog.dismiss();
								Intent intent = new Intent(
										SubmitOrderActivity.this,
										PayMoneyActivity.class);
								intent.putExtra("orderId",
										orderId);
								// The form is finished after starting payment, so going back from
								// payment does not return to it.
								startActivity(intent);
								finish();
							}
						}).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A response that cannot be parsed is reported through the same toast path as a server
			// error.
			onSubmitFailed("数据解析错误");
		}
	}

	@Override
	public void onSubmitFailed(String errorMsg) {
		// Shows both server "info" messages and the local parse-error text.
		ViewInject.toast(errorMsg);
	}
}
