/*
 * Builds a home page whose list has four header views (ad banner, plot selector, grid, two event
 * images) above the merchants near a chosen plot. Loading runs as a chain: initWidget asks for
 * ads, either ad callback then asks AreaModel for plots near the app location, OnPlotsReceiver
 * picks the first plot and requests its stores, and onSuccess fills the list. Picking another plot
 * from PlotsWindow repeats the store request for that plot. Pull-to-refresh and load-more are
 * switched off, so each request shows one page.
 */
package com.hf.market.mall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.market.lib.model.AreaModel;
import com.hf.market.lib.model.HomeADListModel;
import com.hf.market.lib.model.StoreListModel;
import com.hf.market.lib.model.callback.OnHomeADListCallBackListener;
import com.hf.market.lib.model.callback.OnStoreListCallBackListener;
import com.hf.market.lib.model.entity.ADInfo;
import com.hf.market.lib.model.entity.Area;
import com.hf.market.lib.model.entity.Merchant;
import com.hf.market.lib.model.entity.Plot;
import com.hf.market.mall.MallApplication;
import com.hf.market.mall.R;
import com.hf.market.mall.adapter.PlotNearStoreListAdapter;
import com.hf.market.mall.ui.StoreDetailsActivity;
import com.hf.market.mall.widget.MyAdGallery;
import com.hf.market.mall.widget.PlotsWindow;
import com.hf.util.Log;
import com.hf.view.dialog.SweetAlertDialog;
import com.hf.view.listview.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

/**
 * 首页提示时页面
 */
public class HomecontainQuartersFragment_1 extends KJFragment implements
		OnHomeADListCallBackListener, AreaModel.OnGetAreasCallBackListener, OnStoreListCallBackListener,
        PlotsWindow.OnPlotsItemClickListener {

	/**
	 * Inflated with no parent and only added as a list header; nothing else is set on it here.
	 */
	private View quarters_gridview;
	//gallery 广告图片
	private MyAdGallery bannerGallery;
	private LinearLayout bannerLayout;
	@BindView(id = R.id.containStoreListView)
	private XListView containStoreListView;

	/**
	 * Saved in inflaterView; the init helpers inflate their headers with it, so they run from
	 * initWidget after inflaterView.
	 */
	private LayoutInflater inflater;

	private HomeADListModel adListModel;

	private PlotNearStoreListAdapter adapter = null;
	// 查询列表数据
	private List<Merchant> mDatas = new ArrayList<Merchant>();
	/**
	 * Passed to the banner gallery together with the ad image paths.
	 */
	private int[] imageId = new int[] { R.drawable.default_image, R.drawable.default_image,
            R.drawable.default_image, R.drawable.default_image};

	private View locationView;
	private View bannerView; // 广告图片轮播View
	private LinearLayout layoutSelectPlot;
	private TextView tvPlot;
	private View lineSelectPlot;

	private View bannerThreeView ;
	private ImageView imgView1 ;
	private ImageView imgView2 ;

    private ImageLoader imageLoader = ImageLoader.getInstance();

	private PlotsWindow plotsWindow;
	private AreaModel areaModel;
	private StoreListModel storeListModel;

	/**
	 * The last plot list received and the plot now selected; both go to the window each time it
	 * opens.
	 */
	private List<Plot> plots;
	private Plot plot;

	private void initQurGridView() {
		quarters_gridview = inflater.inflate(R.layout.quarters_gridview, null);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.home_contain_fragment_store1, container, false);
		return view;
	}

	// 初始化地址栏
	private void initLocationView() {
		locationView = inflater.inflate(R.layout.location_quatres, null);
		layoutSelectPlot = (LinearLayout) locationView.findViewById(R.id.layoutSelectPlot);
		// Taps on the plot row are handled by onClick below.
		layoutSelectPlot.setOnClickListener(this);
		lineSelectPlot = locationView.findViewById(R.id.lineSelectPlot);
		tvPlot = (TextView) locationView.findViewById(R.id.tvPlot);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layoutSelectPlot: // 地址栏选择地址
			// The window is built once and reused; each opening passes it the latest plots and
			// selection, which are still null if no plot lookup has returned.
			if (plotsWindow != null && plotsWindow.isShowing()) {
				plotsWindow.dismiss();
			} else {
				if (plotsWindow == null) {
					plotsWindow = new PlotsWindow(getActivity(), this);
				}
				plotsWindow.setPlots(plots, plot);
				Log.i("info", "Fragment   Plots    size--------------" + (plots == null ? 0 : plots.size()));
				plotsWindow.showAsDropDown(lineSelectPlot);
			}
			break;
		}
	}

	private void initImgView() {
		bannerThreeView = inflater.inflate(R.layout.banner_three_view, null);
		imgView1 = (ImageView) bannerThreeView.findViewById(R.id.home_img1);
		imgView2 = (ImageView) bannerThreeView.findViewById(R.id.home_img2);
	}

	private void initBanner() {
		bannerView = inflater.inflate(R.layout.banner_home, null);
		bannerGallery = (MyAdGallery) bannerView.findViewById(R.id.bannerGallery);
		bannerLayout = (LinearLayout) bannerView.findViewById(R.id.bannerLayout);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// The image loader is set up here, before the ad callback uses it for the event images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

		initBanner();
		initLocationView();
		initQurGridView();
		initImgView();
		// 获取后台广告
		getADList();

		// 加载headerView
		containStoreListView.addHeaderView(bannerView);
		// Headers are added in this order and stay above the merchant rows, which is why the click
		// listener subtracts the header count.
		containStoreListView.addHeaderView(locationView);
		containStoreListView.addHeaderView(quarters_gridview);
		containStoreListView.addHeaderView(bannerThreeView);

		// Both pull actions are off, so the list holds only the single page each store request
		// returns.
		containStoreListView.setPullLoadEnable(false);
		containStoreListView.setPullRefreshEnable(false);

		containStoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Taps on any header view are ignored.
                if (view == bannerView || view == locationView
                        || view == quarters_gridview || view == bannerThreeView) {
                    return;
                }
                // The position minus the header count gives the mDatas index; e.g. with 4 headers,
                // position 4 maps to index 0.
                Merchant merchant = mDatas.get(position
                        - containStoreListView.getHeaderViewsCount());
                int storeID = merchant.getId();
                Intent intent = new Intent(getActivity(),
                        StoreDetailsActivity.class);
                intent.putExtra("storeID", storeID);
                startActivity(intent);
            }
        });
	}

	private void getADList() {
		if (adListModel == null) {
			adListModel = new HomeADListModel(getActivity(), this);
		}

		// Requests run in a chain: ads, then plots (started in onADSuccess or onADFailed), then
		// stores (started once plots arrive).
		adListModel.getAdList("2");
	}

	@Override
	public void onADSuccess(List<ADInfo> pagers, List<ADInfo> events) {
        // Only the image paths of the pager ads are passed to the banner gallery.
        List<String> mLists = new ArrayList<String>();
        for (ADInfo adInfo : pagers) {
            mLists.add(adInfo.getImgPath());
        }
        // 加载广告图片
        bannerGallery.start(getActivity(), mLists, imageId, 2000, bannerLayout,
                R.drawable.dot_focused, R.drawable.dot_normal);
		// 添加活动图片
		if(events!=null&&events.size()>1){
			// Event images are shown only when there are at least two; only the first two are
			// used, and an empty path leaves that image as it was.
			ADInfo event1 = events.get(0);
			String path = event1.getImgPath();
			if(!TextUtils.isEmpty(path)){
				imageLoader.displayImage(path,imgView1);
			}
			ADInfo event2 = events.get(1);
			path = event2.getImgPath();
			if(!TextUtils.isEmpty(path)){
				imageLoader.displayImage(path,imgView2);
			}
		}
        // The plot lookup starts here, or in onADFailed when the ad request fails.
        if (areaModel == null) {
            areaModel = new AreaModel(getActivity());
        }
        // The listener is set again on every call, so plot results always reach this fragment.
        areaModel.setAreasListener(this);
        areaModel.getPlots(MallApplication.Latitude, MallApplication.Longitude);
    }

	@Override
	public void onADFailed(String errorMsg) {
        // A failed ad request leaves the banner unstarted but still runs the plot lookup, so the
        // store list loads either way.
        if (areaModel == null) {
            areaModel = new AreaModel(getActivity());
        }
        areaModel.setAreasListener(this);
        areaModel.getPlots(MallApplication.Latitude, MallApplication.Longitude);
	}

	@Override
	public void onSuccess(List<Merchant> mlists) {
        // The adapter is made on the first result; each later result replaces mDatas' contents
        // rather than appending, and the adapter is attached again.
        if (adapter == null) {
            adapter = new PlotNearStoreListAdapter(getActivity(), mDatas);
        }
        if (mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
        }
        mDatas.addAll(mlists);
        adapter.setDatas(mDatas);
        containStoreListView.setAdapter(adapter);
    }

	@Override
	public void onFailed(String errorMsg) {

	}

	@Override
	public void onAreasReceive(List<Area> areas) {

	}

	@Override
	public void onAreasError(String error) {

	}

    @Override
    public void OnPlotsReceiver(List<Plot> plots) {
        // The list is kept even when null or empty, so the plot window is handed whatever arrived
        // last.
        this.plots = plots;
        Log.i("tag", "plots   初始化--------------size---------" + (plots == null ? 0 : plots.size()));
        if (plots != null && plots.size() > 0) {
            // The first plot is the default; stores are requested with category 0, empty area and
            // sort, page 1, at that plot's parsed coordinates.
            plot = plots.get(0);
            tvPlot.setText(plot.getName());
            if (storeListModel == null) {
                storeListModel = new StoreListModel(getActivity(), this);
            }
            storeListModel.getStoreList(0, "", "",
                    Double.parseDouble(plot.getLatString()),
                    Double.parseDouble(plot.getLngString()), 1);
        } else {
            // With no plots the dialog is shown and no store request is made, so the list stays
            // empty.
            new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText("定位失败").show();
        }
    }

    @Override
    public void onPlotsItemClick(Plot plot) {
        // Stored so the next opening of the plot window marks this plot, and the store request
        // below uses its coordinates.
        this.plot = plot;
        if (storeListModel == null) {
            storeListModel = new StoreListModel(getActivity(), this);
        }

        Log.i("tag", "选择的小区经纬度---------" + Double.parseDouble(plot.getLatString()) +
                " , " + Double.parseDouble(plot.getLngString()));
        // 请求商家列表
        storeListModel.getStoreList(0, "", "",
                Double.parseDouble(plot.getLatString()),
                Double.parseDouble(plot.getLngString()), 1);

        if (plotsWindow != null && plotsWindow.isShowing()) {
            plotsWindow.dismiss();
        }
        tvPlot.setText(plot.getName());
    }
}
