/*
 * Lets the user claim a store's member card, or shows a card's number and store name, depending on
 * the isDraw and storeID arguments. With isDraw true the store-entry layout is shown and the card
 * info is loaded on each resume. With false the claim layout is shown, and its button asks
 * CardModel to issue the card. CardModel answers through the OnCardManagerCallBackListener
 * methods, and only onError, drawCard and getStoreCardInfo act on the replies.
 */
package com.hf.market.mall.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.hf.market.lib.model.CardModel;
import com.hf.market.lib.model.entity.Card;
import com.hf.market.mall.R;
import com.hf.util.Log;
import com.hf.util.ToastUtil;
import com.hf.view.dialog.SweetAlertDialog;

import java.util.List;

import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class StoreCardFragment extends KJFragment implements CardModel.OnCardManagerCallBackListener{
    public static final int INDEX_FLAG = 0x0607;
	@BindView(id = R.id.layoutDraw)
    private View layoutDraw;
	@BindView(id = R.id.layoutIntoStore)
	private View layoutIntoStore;
	@BindView(click = true, id = R.id.btnDrawCard)
	private Button btnDrawCard;
	@BindView(click = true, id = R.id.btnIntoStore)
	private Button btnIntoStore;	
	/**
	 * Copied from the arguments in initWidget and read again in onResume to decide whether to load
	 * card info.
	 */
	private boolean isDraw;
	@BindView(id = R.id.tvStoreName)
	private TextView tvStoreName;
	@BindView(id = R.id.tvStoreCardNum)
	private TextView tvStoreCardNum;
	private String storeID = "";
	private CardModel cardModel;

	/**
	 * The no-argument constructor lets the system recreate the fragment; it gets isDraw and
	 * storeID back from its arguments.
	 */
	public StoreCardFragment() {
	}

	public StoreCardFragment(boolean isDraw, String storeID){
		Bundle args = new Bundle();
		args.putBoolean("isDraw", isDraw);
		args.putString("storeID", storeID);
		setArguments(args);
		Log.i("info", "storeId111111111----------------" + storeID);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.storecard_fragment, container, false);
		return view;
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		isDraw = getArguments().getBoolean("isDraw");
		storeID = getArguments().getString("storeID");
		// Exactly one of the two layouts is visible.
		if (isDraw) {
			layoutDraw.setVisibility(View.GONE);
			layoutIntoStore.setVisibility(View.VISIBLE);
		} else {
			layoutDraw.setVisibility(View.VISIBLE);
			layoutIntoStore.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnDrawCard:
			// cardModel is set in onResume, which runs before the button can be pressed.
			cardModel.getMemberCard(storeID);
			break;
         case R.id.btnIntoStore:
        	 getActivity().finish();
        	 break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The model is made on the first resume and kept, so it and its listener are not replaced
		// on later resumes.
		if (cardModel == null) {
			cardModel = new CardModel(getActivity());
			cardModel.setOnCallBackListener(this);
		}
		// In isDraw mode the card info is reloaded on each resume.
		if (isDraw) {
			cardModel.getStoreCardInfo(storeID);
		}
	}
	
	@Override
	public void onError(String errorMsg) {
		new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
		.setTitleText(errorMsg).show();		
	}

	/**
	 * Left empty, like getMyCardList and isLaunchCard: this screen uses only the draw and
	 * card-info replies.
	 */
	@Override
	public void isDrawCard(boolean isDraw) {
				
	}

	@Override
	public void drawCard(boolean isSuccess) {
		if (isSuccess) {
			ToastUtil.show(getActivity(), "领取会员卡成功!");
			// After a successful claim the host activity closes; a failure leaves the screen open
			// so the button can be pressed again.
			getActivity().finish();
		}else {
			new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
			.setTitleText("会员卡领取失败!").show();	
		}
	}

	@Override
	public void getMyCardList(List<Card> cards) {
		
	}

	@Override
	public void getStoreCardInfo(JSONObject jsonObject) {
		// The reply's no and name values are shown as text.
		tvStoreCardNum.setText(jsonObject.opt("no").toString());
		tvStoreName.setText(jsonObject.opt("name").toString());
	}

	@Override
	public void isLaunchCard(boolean islaunch) {
		
	}	
}
