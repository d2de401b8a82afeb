/*
 * Lists recommended stores and opens a store's details when one is tapped. On each resume it shows
 * a loading dialog and asks StoreListModel for the store list with fixed arguments. onSuccess or
 * onFailed then closes the dialog and either binds the list or shows the error. The model and the
 * dialog are made once and reused across resumes.
 */
package com.hf.market.mall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.hf.market.lib.model.StoreListModel;
import com.hf.market.lib.model.callback.OnStoreListCallBackListener;
import com.hf.market.lib.model.entity.Merchant;
import com.hf.market.mall.R;
import com.hf.market.mall.adapter.TodayStoreListAdapter;
import com.hf.market.mall.ui.StoreDetailsActivity;
import com.hf.market.mall.widget.LoadingDialog;
import com.hf.view.dialog.SweetAlertDialog;
import com.hf.view.listview.MyListView;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

public class TodayRecommendFragment extends KJFragment implements OnStoreListCallBackListener{
	@BindView(id = R.id.MyCardsListView)
	private MyListView myListView;
	private StoreListModel storeListModel;
	/**
	 * 等待提示
	 */
	private LoadingDialog loadingDialog;	
	public static final int INDEX_FLAG = 0x0609;
	private TodayStoreListAdapter adapter = null;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_card_list, container, false);
		return view;
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Pull-to-refresh and load-more are both off, so the list is reloaded only from onResume.
		myListView.setPullLoadEnable(false);
		myListView.setPullRefreshEnable(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (storeListModel == null) {
			storeListModel = new StoreListModel(getActivity(), this);
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(getActivity());
		}
		loadingDialog.show();
		// The same fixed arguments are sent every time, so each resume asks for the same list
		// again.
		storeListModel.getStoreList(0, "", "",
				0.0, 0.0, 1);
	}
	
	@Override
	public void onSuccess(final List<Merchant> mlists) {
		loadingDialog.dismiss();
		// The adapter is built from the first successful list and given each later one, so the
		// rows shown are the mlists that the click below reads.
		if (adapter == null) {
			adapter = new TodayStoreListAdapter(getActivity(), mlists);
		}
		adapter.setDatas(mlists);
		myListView.setAdapter(adapter);
		// The listener is set again on each success, so its click reads the newest mlists.
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is shifted down by one before it indexes mlists.
				Merchant merchant = mlists.get(position - 1);
				int storeID = merchant.getId();
				Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
				// The merchant id goes to the details screen as an int extra named storeID.
				intent.putExtra("storeID", storeID);
				startActivity(intent);	
			}
		});
	}

	@Override
	public void onFailed(String errorMsg) {
		loadingDialog.dismiss();
		new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
		.setTitleText(errorMsg).show();
	}
	

}
