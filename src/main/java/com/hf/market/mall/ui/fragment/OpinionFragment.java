/*
 * Runs a feedback screen with a back button and a Submit action in the title bar. Submit reads the
 * text box and sends it through MoreRestModel.addArticles, and the model reports back through the
 * OnMoreRestCallBackListener methods. Success shows a toast and closes the host activity; an error
 * shows a dialog and keeps the entered text.
 */
package com.hf.market.mall.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.market.lib.model.MoreRestModel;
import com.hf.market.mall.R;
import com.hf.util.ToastUtil;
import com.hf.view.dialog.SweetAlertDialog;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class OpinionFragment extends KJFragment implements MoreRestModel.OnMoreRestCallBackListener{
	
	
	/** backButton，  title**/
	@BindView(id = R.id.iv_title_left, click = true)
	private ImageView iv_title_left;
	@BindView(id = R.id.tv_title_text)
	private TextView tv_title_text;
	@BindView(id = R.id.tv_title_right,click = true)
	private TextView tv_title_right;
	public static final int INDEX_FLAG = 0x0801;
	@BindView(id = R.id.etOpinionContent)
	private EditText etOpinionContent;
	
	private MoreRestModel moreRestModel;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.opinion_layout, container, false);
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		
		iv_title_left.setBackgroundResource(R.drawable.back);
		tv_title_text.setText("意见反馈");
		
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText("提交");
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_title_left:
			getActivity().finish();
			break;
		case R.id.tv_title_right:
			
			// 提交意见反馈
			if (moreRestModel == null) {
				moreRestModel = new MoreRestModel(getActivity());
				moreRestModel.setCallBackListener(this);
			}
			String content = etOpinionContent.getText().toString();
			// Empty input is stopped here with a prompt and no request is sent; text made only of
			// spaces is not empty and still goes through.
			if (TextUtils.isEmpty(content)) {
				ToastUtil.show(getActivity(), "请输入意见内容!");
				return;
			}
			moreRestModel.addArticles(content);
			break;

		default:
			break;
		}
	}

	@Override
	public void onErrorReceiver(String error) {
		new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
		.setTitleText(error).show();
	}
	
	@Override
	public void onAddArticles() {
		ToastUtil.show(getActivity(), "提交成功!");
		getActivity().finish();
	}

	@Override
	public void onPayHelpReceiver(JSONObject json) {
		
	}
	
}
