/*
 * Shows a paged, filterable list of merchants for the home screen. initWidget starts an area
 * lookup behind a blocking progress dialog and then the first store request. Three drop-down
 * windows set the category (type), area id (aid) and sort order. Each choice resets page to 1 and
 * calls getData again. Results come back asynchronously to onSuccess or onFailed, which use page
 * to decide whether mLists is replaced or appended to. Pull-to-refresh starts again from page 1,
 * and load-more asks for the page that onSuccess has already advanced to.
 */
package com.hf.market.mall.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.market.lib.model.AreaModel;
import com.hf.market.lib.model.StoreListModel;
import com.hf.market.lib.model.callback.OnStoreListCallBackListener;
import com.hf.market.lib.model.entity.Area;
import com.hf.market.lib.model.entity.Merchant;
import com.hf.market.lib.model.entity.Plot;
import com.hf.market.mall.MallApplication;
import com.hf.market.mall.R;
import com.hf.market.mall.adapter.StoreListAdapter;
import com.hf.market.mall.ui.HomeActivity;
import com.hf.market.mall.ui.SearchActivity;
import com.hf.market.mall.ui.StoreDetailsActivity;
import com.hf.market.mall.widget.BusinessWindow;
import com.hf.market.mall.widget.ShowCategoryTypeWindow;
import com.hf.market.mall.widget.ShowReasonTypeWindow;
import com.hf.util.ToastUtil;
import com.hf.view.listview.MyListView;
import com.hf.view.listview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

/**
 * 首页商家Fragment
 *
 */
public class HomeStoreFragment extends KJFragment implements XListView.IXListViewListener,
        OnStoreListCallBackListener, ShowCategoryTypeWindow.OnCategoryItemClickListener,
        ShowReasonTypeWindow.OnReasonItemClickListener, AreaModel.OnGetAreasCallBackListener,
        BusinessWindow.OnBusinessItemClickListener {

    @BindView(id = R.id.iv_title_left)
    private ImageView iv_title_left;
    @BindView(id = R.id.tv_title_text)
    private TextView tvTitle;
    @BindView(click = true, id = R.id.iv_title_right)
    private ImageView iv_title_right;
    @BindView(click = true, id = R.id.tvStoreType)
    private TextView tvStoreType;
    @BindView(click = true, id = R.id.tvStoreBusiness)
    private TextView tvStoreBusiness;
    @BindView(click = true, id = R.id.tvStoreReason)
    private TextView tvStoreReason;
    @BindView(id = R.id.layoutType)
    private View layoutType;

    @BindView(id = R.id.homeStoreListView)
    private MyListView myListView;
    private StoreListAdapter listAdapter = null;

    /**
     * Request code passed with the store-details launch from a list item.
     */
    private static final int GETSTOREDETAIL_CODE = 0x201;

    private ShowCategoryTypeWindow categoryTypeWindow;
    private ShowReasonTypeWindow typeWindow;
    private BusinessWindow businessWindow;
    private StoreListModel storeListModel;
    private AreaModel areaModel;
    /**
     * Shared by the adapter and the item-click listener; onSuccess may swap in a new list object,
     * and the listener reads the field on each click, so it follows the swap.
     */
    private List<Merchant> mLists = null;
    /**
     * Page number for the next request; only onSuccess moves it forward, and every filter change
     * or refresh puts it back to 1.
     */
    private int page = 1;
    /**
     * Category id sent with each request; initWidget sets it to 1 and onCategoryItemClick replaces
     * it.
     */
    private int type = 1; // 商家类型
    private ProgressDialog progressDialog;

    /**
     * Set only by the area callbacks; the area window opens only when this is true.
     */
    private boolean isGetArea = false;
    private List<Area> areas = new ArrayList<Area>();

    /**
     * Sort code sent with each request; onReasonItemClick sets it to "1", "2" or "3".
     */
    private String sort = "1"; // 列表排序方式
    /**
     * Area id sent with each request; it stays empty until an area is picked in the area window.
     */
    private String aid = "";   // 商圈id
    private HomeActivity activity;

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // The cast ties this fragment to HomeActivity; attaching it to any other activity throws
        // ClassCastException.
        activity = (HomeActivity) act;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_right:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tvStoreType: // 请求行业
                // The window is built once, on first tap, and its dismiss listener puts the label
                // colour back however the window closes.
                if (categoryTypeWindow == null) {
                    categoryTypeWindow = new ShowCategoryTypeWindow(activity, this);
                    categoryTypeWindow
                            .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    tvStoreType.setTextColor(getResources().getColor(
                                            R.color.typeClickfalse));
                                }
                            });
                }

                // A second tap on the label closes its window; opening it first closes the other
                // two, so only one drop-down shows under layoutType at a time.
                if (categoryTypeWindow.isShowing()) {
                    categoryTypeWindow.dismiss();
                } else {
                    if (businessWindow != null && businessWindow.isShowing()) {
                        businessWindow.dismiss();
                    }
                    if (typeWindow != null && typeWindow.isShowing()) {
                        typeWindow.dismiss();
                    }
                    categoryTypeWindow.showAsDropDown(layoutType);
                    tvStoreType.setTextColor(getResources().getColor(
                            R.color.typeClicktrue));
                }
                break;
            case R.id.tvStoreBusiness: // 商圈类型
                // Until onAreasReceive has run, a tap only shows a toast.
                if (!isGetArea) {
                    ToastUtil.show(getActivity(), "获取商圈列表失败!");
                } else {
                    if (businessWindow == null) {
                        // Built from the area list held at first open; the window keeps that list.
                        businessWindow = new BusinessWindow(getActivity(), areas);
                        businessWindow.setItemClickListener(this);
                        businessWindow
                                .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

                                    @Override
                                    public void onDismiss() {
                                        tvStoreBusiness.setTextColor(getResources().getColor(
                                                R.color.typeClickfalse));
                                    }
                                });
                    }
                    // Same toggle as the category label: close if open, else open and close the
                    // other two windows.
                    if (businessWindow != null && businessWindow.isShowing()) {
                        businessWindow.dismiss();
                    } else {
                        businessWindow.showAsDropDown(layoutType);
                        tvStoreBusiness.setTextColor(getResources().getColor(
                                R.color.typeClicktrue));

                        if (typeWindow != null && typeWindow.isShowing()) {
                            typeWindow.dismiss();
                        }
                        if (categoryTypeWindow != null && categoryTypeWindow.isShowing()) {
                            categoryTypeWindow.dismiss();
                        }
                    }
                }
                break;
            case R.id.tvStoreReason: // 条件筛选
                // Built on first tap and reused, with this fragment as its item listener.
                if (typeWindow == null) {
                    typeWindow = new ShowReasonTypeWindow(activity);
                    typeWindow.setItemClickListener(this);
                    typeWindow
                            .setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

                                @Override
                                public void onDismiss() {
                                    tvStoreReason.setTextColor(getResources().getColor(
                                            R.color.typeClickfalse));
                                }
                            });
                }

                if (typeWindow.isShowing()) {
                    typeWindow.dismiss();
                } else {
                    if (businessWindow != null && businessWindow.isShowing()) {
                        businessWindow.dismiss();
                    }
                    if (categoryTypeWindow != null && categoryTypeWindow.isShowing()) {
                        categoryTypeWindow.dismiss();
                    }
                    typeWindow.showAsDropDown(layoutType);
                    tvStoreReason.setTextColor(getResources().getColor(
                            R.color.typeClicktrue));
                }

                break;
        }
    }

    /**
     * 请求商家列表
     */
    private void getData() {
        // Created once with this fragment as callback, so every response arrives in onSuccess or
        // onFailed.
        if (storeListModel == null) {
            storeListModel = new StoreListModel(getActivity(), this);
        }

        // Sends the current type, aid, sort, the app-wide location and page, so a request always
        // combines all three filters.
        storeListModel.getStoreList(type, aid, sort, MallApplication.Latitude,
                MallApplication.Longitude, page);
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment_store, container, false);
        return view;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        iv_title_right.setVisibility(View.VISIBLE);
        // The area list is requested first; the non-cancelable dialog below stays up until
        // onAreasReceive or onAreasError closes it.
        areaModel = new AreaModel(getActivity());
        areaModel.setAreasListener(this);
        areaModel.getAreaLists();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("正在获取数据，请稍后");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        iv_title_left.setVisibility(View.INVISIBLE);
        tvTitle.setText("商家");

        myListView.setPullLoadEnable(true);
        myListView.setPullRefreshEnable(true);
        // The id 0 given here comes back in onRefresh and onLoadMore, where it is not read.
        myListView.setXListViewListener(this,0);
        myListView.setRefreshTime();
        mLists = new ArrayList<Merchant>();
        listAdapter = new StoreListAdapter(getActivity(), mLists);
        myListView.setAdapter(listAdapter);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // One row comes before the first merchant, so clicked position 1 maps to mLists
                // index 0.
                Merchant merchant = mLists.get(position - 1);
                int storeID = merchant.getId();
                Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
                intent.putExtra("storeID", storeID);
                startActivityForResult(intent, GETSTOREDETAIL_CODE);
            }
        });

        // 加载数据
        if (mLists.size() > 0) {
            mLists.clear();
        }
        // Page 1 and category 1 are the defaults for the first request, so onSuccess treats its
        // response as a first page.
        page = 1;
        type = 1;
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onRefresh(int id) {
        // Page 1 plus an emptied list makes onSuccess replace rather than append, and load-more is
        // turned back on after a short last page.
        page = 1;
        mLists.clear();

        getData();
        myListView.setPullLoadEnable(true);
    }

    @Override
    public void onLoadMore(int id) {
        // Asks for the page already advanced by the last full response, e.g. page 2 after page 1
        // returned 10 merchants; after a short page load-more is off and this is not reached.
        getData();
    }

    @Override
    public void onSuccess(List<Merchant> mlists) {
        // Pages hold 10 items. A full page (10 or more) moves to the next page, for example from 1
        // to 2, and offers load-more. A shorter page is treated as the last one, and load-more is
        // switched off.
        boolean firstPage = page == 1;
        page = mlists.size() >= 10 ? ++page : page;
        myListView.setPullLoadEnable(mlists.size() >= 10);

        // A first page replaces the list and a later page is appended to it. The adapter and the
        // item-click lookup both use mLists, so click positions match what is shown.
        if (firstPage) {
            mLists = mlists;
        } else {
            mLists.addAll(mlists);
        }

        myListView.stopRefresh();
        myListView.stopLoadMore();
        listAdapter.setDatas(mLists);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(String errorMsg) {
        // On failure of a first page the shown list is emptied; a failed later page keeps the
        // pages shown and offers load-more again. A null or empty message falls back to a generic
        // toast.
        myListView.stopRefresh();
        myListView.stopLoadMore();
        myListView.setRefreshTime();

        if (page == 1) {
            mLists.clear();
        }
        listAdapter.setDatas(mLists);
        listAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.show(getActivity(), errorMsg);
        } else {
            ToastUtil.show(getActivity(), "未找到相关数据!");
        }

    }

    @Override
    public void onCategoryItemClick(String text, int categoryId) {
        tvStoreType.setText(text);
        tvStoreType.setTextColor(getResources().getColor(
                R.color.typeClickfalse));

        // Page 1 makes the response replace the list; aid and sort are kept, so filters combine.
        page = 1;
        type = categoryId;

        getData();
    }



    @Override
    public void onReasonItemClick(int filtrateCode) {
        // An unknown code leaves sort unchanged and sets an empty label; e.g.
        // FILTRATE_CODE_LOWPRICE sets sort "2" with its label.
        String filterText = "";
        switch (filtrateCode) {
            case ShowReasonTypeWindow.FILTRATE_CODE_RECENTLY:
                filterText = "离我最近";
                sort = "1";

                break;
            case ShowReasonTypeWindow.FILTRATE_CODE_LOWPRICE: // 消费最低
                filterText = "价格最低";
                sort = "2";

                break;
            case ShowReasonTypeWindow.FILTRATE_CODE_HIGHPRICE: // 消费最高
                filterText = "价格最高";
                sort = "3";

                break;
            default:
                break;
        }
        tvStoreReason.setText(filterText);
        tvStoreReason.setTextColor(getResources().getColor(
                R.color.typeClickfalse));
        // typeWindow is not null here, as this callback comes only from the window built in
        // onClick.
        typeWindow.dismiss();

        page = 1;
        getData();
    }

    @Override
    public void onAreasReceive(List<Area> areas) {
        // Either area callback closes the startup dialog; the list is kept so the area window can
        // be built from it.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        isGetArea = true;
        this.areas = areas;
    }

    @Override
    public void onAreasError(String error) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Keeps the area window unavailable; the store list still loads without it.
        isGetArea = false;
        ToastUtil.show(getActivity(), error);
    }

    @Override
    public void onBusinessItemClick(String text, String aid) {
        // Only aid and page change; type and sort are kept for the next request.
        if (businessWindow.isShowing()) {
            businessWindow.dismiss();
        }
        tvStoreBusiness.setText(text);
        page = 1;
        this.aid = aid;

        getData();
    }

    /**
     * Plot results are not used on this screen.
     */
    @Override
    public void OnPlotsReceiver(List<Plot> plots) {
    }

}
