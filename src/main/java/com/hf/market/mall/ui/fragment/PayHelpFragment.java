/*
 * Shows pay help text. initWidget sets up the title bar and asks MoreRestModel for the content,
 * and onPayHelpReceiver writes the reply's subject, introduction and body into one text view.
 * Errors show a dialog, and the only click handled is the back button, which closes the host
 * activity.
 */
package com.hf.market.mall.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.market.lib.model.MoreRestModel;
import com.hf.market.mall.R;
import com.hf.view.dialog.SweetAlertDialog;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class PayHelpFragment extends KJFragment implements MoreRestModel.OnMoreRestCallBackListener{
	
	
	/** backButton，  title**/
	@BindView(id = R.id.iv_title_left, click = true)
	private ImageView iv_title_left;
	@BindView(id = R.id.tv_title_text)
	private TextView tv_title_text;
	@BindView(id = R.id.tv_title_right,click = true)
	private TextView tv_title_right;
	public static final int INDEX_FLAG = 0x0802;
	@BindView(id = R.id.tvPayHelpContent)
	private TextView tvPayHelpContent;
	
	private MoreRestModel moreRestModel;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return inflater.inflate(R.layout.payhelp_layout, container, false);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_left:
			getActivity().finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		iv_title_left.setBackgroundResource(R.drawable.back);
		tv_title_text.setText("支付帮助");
		// One request is made per widget setup, with this fragment as the listener that receives
		// the reply.
		if (moreRestModel == null) {
			moreRestModel = new MoreRestModel(getActivity());
			moreRestModel.setCallBackListener(this);
		}
		moreRestModel.getPayHelpContent();
	}
	
	@Override
	public void onErrorReceiver(String error) {
		new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
		.setTitleText(error).show();		
	}

	@Override
	public void onAddArticles() {
		
	}

	@Override
	public void onPayHelpReceiver(JSONObject json) {
		// optString gives an empty string for a missing key, so an absent field shows as blank
		// after its label.
		String subject = json.optString("subject");
		String introduce = json.optString("introduce");
		String content = json.optString("content");
		tvPayHelpContent.setText("  标题 : " + subject + "\n  简介 : " + 
		introduce + "\n  内容 : " + content);
	}	
	
}
