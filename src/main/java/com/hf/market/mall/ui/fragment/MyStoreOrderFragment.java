/*
 * Shows the signed-in user's store orders as a paged, pull-to-refresh list, filtered by the tag
 * and is_cod arguments, with a swipe action that deletes an order. MyOrderModel makes the requests
 * and answers through the OnMyOrderCallBackListener methods here, which append the results to
 * mLists and refresh the adapter. page and isHaveMore are shared by the refresh, load-more, resume
 * and delete paths. A reload sets page to 1 and clears mLists first, and each full page of results
 * moves page forward. Tapping an unpaid order opens the payment screen.
 */
package com.hf.market.mall.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.hf.market.lib.model.MyOrderModel;
import com.hf.market.lib.model.callback.OnMyOrderCallBackListener;
import com.hf.market.lib.model.entity.StoreOrder;
import com.hf.market.mall.R;
import com.hf.market.mall.adapter.MyStoreOrdersAdapter;
import com.hf.market.mall.ui.PayMoneyActivity;
import com.hf.view.dialog.SweetAlertDialog;
import com.hf.view.listview.XListView;
import com.hf.view.listview.slide.SwipeMenu;
import com.hf.view.listview.slide.SwipeMenuCreator;
import com.hf.view.listview.slide.SwipeMenuItem;
import com.hf.view.listview.slide.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

/**
 * 我的订单界面里面的ListView
 * 
 * @ClassName: MyStoreOrderFragment
 */
public class MyStoreOrderFragment extends KJFragment implements
		XListView.IXListViewListener, OnMyOrderCallBackListener {
	@BindView(id = R.id.myStoreOrderListView)
	private SwipeMenuListView myStoreOrderListView;
	private String tag = "";
	private String is_cod = "";
	private List<StoreOrder> mLists = new ArrayList<StoreOrder>();
	private MyOrderModel myOrderModel = null;
	/**
	 * Next page to request. It starts at 1 and only grows in onGetMyOrdersSuccess when a full page
	 * of 10 arrives.
	 */
	private int page = 1;
	private MyStoreOrdersAdapter myStoreOrdersAdapter = null;
	/**
	 * Read from the userInfo preferences, and 0 when absent. onResume only requests orders when it
	 * is not 0.
	 */
	private int uid = 0;
	/**
	 * True when the last page held 10 or more orders, so onDeleteMyOrder knows another page may
	 * exist.
	 */
	private boolean isHaveMore = false;
	/**
	 * The order picked for deletion, kept so onDeleteMyOrder can remove that same object from
	 * mLists once the model confirms.
	 */
	private StoreOrder storeOrder;
	public static final int STARTCODE_DISCUSS = 500;

	/**
	 * The no-argument constructor lets the system recreate the fragment; it gets tag and is_cod
	 * back from its arguments.
	 */
	public MyStoreOrderFragment() {
	}

	/**
	 * tag and is_cod are kept in the arguments and passed unchanged as filters on every
	 * getMyOrders request from this fragment.
	 */
	public MyStoreOrderFragment(String tag, String is_cod) {
		Bundle args = new Bundle();
		args.putString("tag", tag);
		args.putString("is_cod", is_cod);
		setArguments(args);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mystoreorders, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tag = getArguments().getString("tag");
		is_cod = getArguments().getString("is_cod");

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());

				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));

				// The 90 dp button width is turned into pixels for the current screen density.
				deleteItem.setWidth(dp2px(90));

				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);// 删除
			}
		};

		myStoreOrderListView.setMenuCreator(creator);
		// 设置监听器
		myStoreOrderListView
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						switch (index) {
						case 0:// 删除
							// The model is normally built in initWidget; this only creates one if
							// it is still null.
							if (myOrderModel == null) {
								myOrderModel = new MyOrderModel(getActivity(),
										MyStoreOrderFragment.this);
							}
							// The swipe position indexes mLists as is, while the item click below
							// subtracts one first.
							storeOrder = mLists.get(position);
							// 删除订单
							myOrderModel.deleteOrder(storeOrder.getOrderId());
							break;
						}
					}
				});
		uid = getActivity().getApplicationContext().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE).getInt("uid", 0);
		myOrderModel = new MyOrderModel(getActivity(), this);
		myStoreOrderListView.setPullLoadEnable(true);
		myStoreOrderListView.setPullRefreshEnable(true);
		myStoreOrderListView.setXListViewListener(this, 0);
		myStoreOrderListView.setRefreshTime();
		myStoreOrdersAdapter = new MyStoreOrdersAdapter(getActivity(), mLists);
		myStoreOrderListView.setAdapter(myStoreOrdersAdapter);
		// 点击待付款且非货到付款的订单去付款
		myStoreOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is shifted down by one before it indexes mLists.
				StoreOrder order = mLists.get(position - 1);
				String isCod = order.getIs_cod();
				// 点击去付款
				if (order.getStatus().equals("1")
						&& isCod.equals("0")) {
					int orderID = Integer.parseInt(order.getOrderId());
					Intent intent = new Intent(getActivity(),
							PayMoneyActivity.class);
					intent.putExtra("orderId", orderID);
					startActivity(intent);
					// The host activity is finished after the payment screen opens, so going back
					// does not return to this list.
					getActivity().finish();
				}
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a return from request STARTCODE_DISCUSS with result code 501 triggers this reload
		// of the current page.
		if (requestCode == STARTCODE_DISCUSS
				&& resultCode == 501) {
			myOrderModel.getMyOrders(uid, tag, is_cod, page);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts over: old rows are dropped and page 1 is requested again, but only
		// for a known uid.
		if (mLists.size() > 0) {
			mLists.clear();
		}
		page = 1;
		if (uid != 0) {
			myOrderModel.getMyOrders(uid, tag, is_cod, page);
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh(int id) {
		page = 1;
		mLists.clear();
		myOrderModel.getMyOrders(uid, tag, is_cod, page);
		// Load-more is switched back on, because an earlier short page or a failure may have
		// turned it off.
		myStoreOrderListView.setPullLoadEnable(true);
	}

	// 加载更多
	@Override
	public void onLoadMore(int id) {
		// page already points past the last full page loaded, so this fetches the next one, and
		// onGetMyOrdersSuccess appends the results.
		myOrderModel.getMyOrders(uid, tag, is_cod, page);
	}

	// 成功获取数据
	@Override
	public void onGetMyOrdersSuccess(List<StoreOrder> morders) {
		// 判断是否有更多数据
		if (morders.size() >= 10) {
			page++;
			isHaveMore = true;
		}
		// 判断是否有更多数据
		if (morders.size() < 10) {
			isHaveMore = false;
			myStoreOrderListView.setPullLoadEnable(false);
		}
		mLists.addAll(morders);
		myStoreOrdersAdapter.setDatas(mLists);
		myStoreOrdersAdapter.notifyDataSetChanged();
		// Both spinners are stopped because the same callback serves refresh, load-more, resume
		// and delete requests.
		myStoreOrderListView.stopRefresh();
		myStoreOrderListView.stopLoadMore();
	}

	// 获取数据失败
	@Override
	public void onGetMyOrdersFailed(String errorMsg) {
		if (!TextUtils.isEmpty(errorMsg)) {
			new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
					.setTitleText(errorMsg).show();
		}
		// On failure load-more stays off until the next pull-to-refresh turns it back on.
		myStoreOrderListView.setPullLoadEnable(false);
		myStoreOrderListView.stopRefresh();
		myStoreOrderListView.stopLoadMore();
	}

	/**
	 * Converts dp to pixels with the display density and truncates the result; 90 dp at density
	 * 2.0 gives 180.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onDeleteMyOrder() {
		// 删除订单成功后执行的方法
		mLists.remove(storeOrder);
		// When fewer than 6 rows remain and more may exist, the current page is requested so the
		// list fills up again.
		if (mLists.size() < 6 && isHaveMore) {// 如果删除了一条数据接着去获取下一页数据方便继续展示
			myOrderModel.getMyOrders(uid, tag, is_cod, page);
		}
		myStoreOrdersAdapter.setDatas(mLists);
		myStoreOrdersAdapter.notifyDataSetChanged();

	}

}
