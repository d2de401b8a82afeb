/*
 * Builds the "more" tab. It binds its title and rows through kjframe annotations, then sends each
 * row tap in onClick to one of five places: a QR scanner, feedback (only when logged in), pay
 * help, the about screen, or an offers wall. The scan is a round trip: onClick starts
 * CaptureActivity for a result under request code 0, and onActivityResult turns the returned text
 * into a VIEW intent. Login state is read as the "uid" int in the private "userInfo" preferences,
 * where 0 means logged out.
 */
package com.hf.market.mall.ui.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dtr.zxing.activity.CaptureActivity;
import com.hf.market.mall.R;
import com.hf.market.mall.ui.LoginActivity;
import com.hf.market.mall.ui.MoreContainActivity;
import com.hf.market.mall.ui.MoreRestActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.youmi.android.offers.OffersManager;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;

/**
 * @descriptor 主页更多页面
 */
public class HomeMoreFragment extends KJFragment {
	@BindView(id = R.id.tv_title_text)
	private TextView tvTitle;
	/** 顶部左侧图标 */
	@BindView(id = R.id.iv_title_left)
	private ImageView iv_title_left;

	/**
	 * These rows are bound with click enabled, so taps on them reach onClick below.
	 */
	@BindView(click = true, id = R.id.layoutSweep)
	private RelativeLayout layoutSweep;
	@BindView(click = true, id = R.id.layoutMoreRestOpin)
	private RelativeLayout layoutMoreRestOpin;
	@BindView(click = true, id = R.id.layoutMorerestPayHelp)
	private RelativeLayout layoutMorerestPayHelp;
	@BindView(click = true, id = R.id.layoutAboutStore)
	private RelativeLayout layoutAboutStore;
	@BindView(click = true, id = R.id.layoutNoteworthy)
	private RelativeLayout layoutNoteworthy;

	/** 跳转的标识 */
	private final int STARTCODE_ABOUTSTORE = 2817;
	/** 扫描请求码 */
	private static final int ZBAR_SCANNER_REQUEST = 0;
	/** imageLoader */
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * 判断是否有照相机
	 * 
	 * @return
	 */
	public boolean isCameraAvailable() {
		// Uses the hosting activity's package manager, so the fragment must be attached when this
		// is called.
		return getActivity().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	@SuppressLint("InflateParams")
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// Sets up the shared universal-image-loader singleton with the library's default
		// configuration built from the activity.
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// INVISIBLE hides the left title icon but keeps its space in the title bar.
		iv_title_left.setVisibility(View.INVISIBLE);
		tvTitle.setText(R.string.rq_more);
	}

	@SuppressLint("InflateParams")
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// The view is not attached here; the framework adds the returned view to the container.
		View view = inflater.inflate(R.layout.more, container, false);
		return view;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the scanner request is handled; a result for the about-store request (2817) reaches
		// this method but nothing acts on it.
		if (requestCode == HomeMoreFragment.ZBAR_SCANNER_REQUEST) {
			// 扫描成功的结果码
			if (resultCode == 3073) {
				// A missing extra yields null, which the isEmpty check below treats like an empty
				// string.
				String result = data
						.getStringExtra("scanResult");
				// A missing or empty scan text is ignored. Any non-empty text is parsed as a URI
				// and opened with a browsable VIEW intent; text that nothing opens, such as plain
				// words, is shown in a toast.
				if (!TextUtils.isEmpty(result)) {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					Uri content_url = Uri.parse(result);
					intent.setData(content_url);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getActivity(), result, Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layoutSweep:// 扫一扫
			// The scanner is opened only on devices that report a camera; otherwise a short toast
			// is shown.
			if (isCameraAvailable()) {
				Intent intent = new Intent(getActivity(),
						CaptureActivity.class);
				startActivityForResult(intent, HomeMoreFragment.ZBAR_SCANNER_REQUEST);
			} else {
				Toast.makeText(getActivity(), "该设备不支持相机!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.layoutMoreRestOpin:// 意见反馈
			SharedPreferences userShared = getActivity()
					.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			// A stored uid of 0 means logged out. Login is started without a result, so after
			// logging in the user must tap feedback again.
			int uid = userShared.getInt("uid", 0);
			if (uid == 0) {
				Intent intentLogin = new Intent(getActivity(),
						LoginActivity.class);
				startActivity(intentLogin);
			} else {
				Intent opinionIntent = new Intent(getActivity(),
						MoreRestActivity.class);
				// The same extra key is used by every row that opens a host activity; only the
				// flag value differs.
				opinionIntent.putExtra("com.hf.market.person.update", OpinionFragment.INDEX_FLAG);
				startActivity(opinionIntent);
			}
			break;
		case R.id.layoutMorerestPayHelp:// 付款帮助
			Intent payHelpIntent = new Intent(getActivity(),
					MoreRestActivity.class);
			payHelpIntent.putExtra("com.hf.market.person.update", PayHelpFragment.INDEX_FLAG);
			startActivity(payHelpIntent);
			break;
		case R.id.layoutAboutStore:// 关于我们
			Intent intent = new Intent(getActivity(), MoreContainActivity.class);
			intent.putExtra("com.hf.market.person.update", AboutStoreFragment.STARTTYPECODE);
			// Started for a result under 2817, but onActivityResult never reacts to that code.
			startActivityForResult(intent, STARTCODE_ABOUTSTORE);
			break;
		case R.id.layoutNoteworthy:// 有米
			// Opens the offers wall from the OffersManager singleton bound to the hosting
			// activity.
			OffersManager.getInstance(getActivity()).showOffersWall();
			break;
		default:
			break;
		}
	}
}
