/*
 * Broadband handling screen. onCreate sets up the title bar and starts two separate requests, one
 * for banners and one for network plan types, and each model calls back into this activity. The
 * banner callback feeds the image paths into a MyAdGallery carousel with dot indicators, and
 * onStop and onRestart pause and resume its timer. The plan-type callback builds two three-column
 * grids, one for firm plans and one for personal plans. Tapping an item opens
 * NetTypeDetailsActivity with that plan's type id.
 */
package com.hf.market.mall.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hf.market.lib.model.TransactionBannerModel;
import com.hf.market.lib.model.TransactionNetTypeModel;
import com.hf.market.lib.model.callback.OnTransactionBannerCallBack;
import com.hf.market.lib.model.callback.OnTransactionNetTypeCallBackListener;
import com.hf.market.lib.model.entity.NetType;
import com.hf.market.lib.model.entity.TransBanner;
import com.hf.market.mall.R;
import com.hf.market.mall.widget.MyAdGallery;
import com.hf.util.ToastUtil;
import com.hf.view.dialog.SweetAlertDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * 宽带办理主程
 * 
 */
public class TransactionActivity extends Activity implements
		OnTransactionBannerCallBack, OnTransactionNetTypeCallBackListener {
	private ImageView iv_title_left;//返回按钮
	private TextView tv_title_text;//标题

	/**
	 * Shared with the inner NetTypeAdapter, which inflates every grid cell through it.
	 */
	private LayoutInflater inflater;

	private MyAdGallery myAdGallery;//图片轮播器
	private TransactionBannerModel bannerModel;//Banner业务数据模型
	private TransactionNetTypeModel netTypeModel;//网络套餐类型模型
	/**
	 * Starts as an empty list and is replaced by the banner callback. The gallery's click listener
	 * looks entries up in it by index.
	 */
	private List<TransBanner> mLists;//Banner集合
	// 记录圆点容器的指针
	private LinearLayout ovalLayout;
	private LinearLayout personageNet;
	private LinearLayout firmNet;

	// 随机图片
	private int[] imageId = { R.drawable.default_image,
			R.drawable.default_image, R.drawable.default_image,
			R.drawable.default_image };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction);
		inflater = LayoutInflater.from(this);
		FinalBitmap.create(this);
		
		mLists = new ArrayList<TransBanner>();

		myAdGallery = (MyAdGallery) findViewById(R.id.transcationGallery);
		ovalLayout = (LinearLayout) findViewById(R.id.ovalLayout);
		personageNet = (LinearLayout) findViewById(R.id.personageNet);
		firmNet = (LinearLayout) findViewById(R.id.firmNet);
		
		iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
		iv_title_left.setBackgroundResource(R.drawable.back);

		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_text.setText("宽带办理");
		iv_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TransactionActivity.this.finish();
			}
		});	
		
		// The two requests are independent, so the banner and plan callbacks may arrive in either
		// order.
		bannerModel = new TransactionBannerModel(TransactionActivity.this,this);
		bannerModel.getTransactionBanner();
		if(null == netTypeModel){
			netTypeModel = new TransactionNetTypeModel(TransactionActivity.this,this);
		}
		netTypeModel.getNetType();
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		// Back finishes the screen and returns true, which consumes the key. Every other key gets
		// the default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onStop() {
		// Stops the carousel timer while the screen is not visible. onRestart starts it again,
		// while the first start comes from the gallery's start call in the banner callback.
		myAdGallery.stopTimer();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		myAdGallery.startTimer();
		super.onRestart();
	}

	@Override
	public void onGetTransBannerReceiver(List<TransBanner> lists) {	
		// Kept so that a carousel index maps back to its banner. imgPaths is built in the same
		// order, so index n in the gallery is entry n here.
		mLists = lists;
		List<String> imgPaths = new ArrayList<String>();
		Iterator<TransBanner> it = lists.iterator();
		while (it.hasNext()) {
			TransBanner tmp = it.next();
			imgPaths.add(tmp.getImgPath());
		}
		// Passes the paths, the fallback images, 2000, the dot container and the focused and
		// normal dot drawables.
		myAdGallery.start(TransactionActivity.this, imgPaths, imageId, 2000,
				ovalLayout, R.drawable.dot_focused, R.drawable.dot_normal);
		myAdGallery
				.setMyOnItemClickListener(new MyAdGallery.MyOnItemClickListener() {

					@Override
					public void onItemClick(int curIndex) {
						// Shows the tapped banner's trans id as a toast.
						String id = mLists.get(curIndex).getTransId();
						ToastUtil.show(getApplicationContext(), id);
					}
				});
	}

	@Override
	public void onGetTransBannerError(String s) {
		ViewInject.toast(s);
	}

	@Override
	public void onGetNetTypeSuccess(List<NetType> entpList,
			List<NetType> snglList) {
		// One grid for each list, holding all of its types: the enterprise list (entp) under the
		// firm heading, the home list (sngl) under the personal one.
		GridView mGrid = new GridView(TransactionActivity.this);
		mGrid.setAdapter(new NetTypeAdapter(entpList));
		mGrid.setNumColumns(3);
		mGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGrid.setOnItemClickListener(new NetTypeItemClickListener(entpList));			
		firmNet.addView(mGrid);

		// Reuses the variable for the second grid. The first grid is already attached to firmNet
		// and keeps its own adapter and listener.
		mGrid = new GridView(TransactionActivity.this);
		mGrid.setAdapter(new NetTypeAdapter(snglList));
		mGrid.setNumColumns(3);
		mGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mGrid.setOnItemClickListener(new NetTypeItemClickListener(snglList));		
		personageNet.addView(mGrid);
	}

	@Override
	public void onGetNetTypeFailed(String error) {
		new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE).setTitleText(
				error).show();
	}

	/**
	 * Shows each NetType's getDaocan text in a cell. It holds the list it was given, and an item's
	 * id is simply its position.
	 */
	class NetTypeAdapter extends BaseAdapter {
		private List<NetType> mDatas;
		public NetTypeAdapter(List<NetType> mDatas){
			this.mDatas = mDatas;
		}
		
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tvText;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells keep their TextView in a holder tag, so findViewById runs only when a
			// cell is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.nettype_item, null);
				holder = new ViewHolder();
				holder.tvText = (TextView) convertView
						.findViewById(R.id.tvNetTypeContent);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvText.setText(mDatas.get(position).getDaocan());
			return convertView;
		}
	}

	// 点击每一个条目的监听事件
	class NetTypeItemClickListener implements AdapterView.OnItemClickListener {
		/**
		 * Given the same list as its grid's adapter, so a clicked position indexes the entry that
		 * cell shows.
		 */
		private List<NetType> mLists = null;
		
		public NetTypeItemClickListener(List<NetType> mLists){
			this.mLists = mLists;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			String typeId = mLists.get(position).getTypeId();
			Intent intent = new Intent(TransactionActivity.this,NetTypeDetailsActivity.class);
			// The plan's type id is passed under the key "com.hf.market.net.index".
			intent.putExtra("com.hf.market.net.index", typeId);
			startActivity(intent);
		}
	}
}
