/*
 * Shows the personal-center tab and keeps its profile display in sync with the server through a
 * UserInfoModel. That model calls back into this fragment with onUserInfo, onError and
 * onUploadPhoto. preferences is set in onCreate and then read by initWidget, onClick and
 * onActivityResult to get the logged-in "uid". Most taps check that uid and, when it is 0, open
 * LoginActivity under LOGINCODE instead of the target screen. onActivityResult refetches the
 * profile after success codes, clears the display on logout, and drives the avatar change: a
 * dialog choice leads to the camera or gallery, then crop, then upload, then a fresh profile
 * fetch. The fields integral, balance and favorites hold the last fetched values that
 * setUserInfoData draws.
 */
package com.hf.market.mall.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.market.lib.model.UserInfoModel;
import com.hf.market.lib.model.callback.OnUserInfoCallBackListener;
import com.hf.market.mall.R;
import com.hf.market.mall.ui.CouponActivity;
import com.hf.market.mall.ui.LoginActivity;
import com.hf.market.mall.ui.MyAccountActivity;
import com.hf.market.mall.ui.MyStoreOrderPagerActivity;
import com.hf.market.mall.ui.UpdatePersonActivity;
import com.hf.market.mall.ui.fragment.person.PersonalAdvicesListFragment;
import com.hf.market.mall.ui.fragment.person.PersonalCardListFragment;
import com.hf.market.mall.ui.fragment.person.PersonalFavoritesFragment;
import com.hf.market.mall.ui.fragment.person.PersonalSigninFragment;
import com.hf.market.mall.widget.LoadingDialog;
import com.hf.util.ToastUtil;
import com.hf.view.HnitDialog;
import com.hf.view.dialog.SweetAlertDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.KJFragment;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.FileUtils;

/**
 * @descriptor 主页个人中心fragment
 */
public class HomePersonFragment extends KJFragment implements
		OnUserInfoCallBackListener, HnitDialog.OnDialogMsgItemClickListener {

	/**
	 * Extra key that carries the current points string to the recommendation, sign-in and message
	 * screens.
	 */
	public static final String PERSONINTEGRAL_CODE = "com.hf.market.mall.ui.fragment.HomePersonFragment.integral";

	@BindView(id = R.id.tv_title_text)
	private TextView tvTitle;
	/** 登录时requestCode值 */
	private final int LOGINCODE = 256;
	/** 顶部左侧图标 */
	@BindView(click = true, id = R.id.iv_title_left)
	private ImageView iv_title_left;
	/** 顶部右侧图标 */
	@BindView(click = true, id = R.id.iv_title_right)
	private ImageView iv_title_right;
	/**
	 * Rows bound with click enabled, so their taps reach onClick.
	 */
	@BindView(click = true, id = R.id.ivPersonPhoto)
	private ImageView ivPersonPhoto;// 头像
	@BindView(click = true, id = R.id.tvPersonName)
	private TextView tvPersonName;// 名字
	@BindView(id = R.id.tvPersonIntegral)
	private TextView tvPersonIntegral;// 积分
	@BindView(id = R.id.tvPersonMyFavorites)
	private TextView tvPersonMyFavorites;// 收藏
	@BindView(id = R.id.tvPersonBalance)
	private TextView tvPersonBalance;// 余额
	@BindView(click = true, id = R.id.layoutMyChit)
	private View layoutMyChit;// 电子代金券
	@BindView(click = true, id = R.id.layoutTodayRecom)
	private View layoutTodayRecom;// 今日推荐
	@BindView(click = true, id = R.id.layoutMyCards)
	private View layoutMyCards;// 我的银行卡
	@BindView(click = true, id = R.id.layoutMyCoupons)
	private View layoutMyCoupons;// 我的优惠券
	@BindView(click = true, id = R.id.layoutMyFavorites)
	private View layoutMyFavorites;// 我的收藏
	@BindView(click = true, id = R.id.layout_myStoreOrders)
	private View layout_myStoreOrders;// 我的订单
	@BindView(click = true, id = R.id.layout_netOrder)
	private View layout_netOrder;// 我的网单

	/**
	 * Created in initWidget with this fragment as its listener, so it is null before the view is
	 * set up.
	 */
	private UserInfoModel infoModel = null;
	private SharedPreferences preferences = null;
	private LoadingDialog loadingDialog;

	/** 跳转的标识 */
	private final int STARTCODE_MYSTOREORDER = 1793;
	/**
	 * Only MYACCOUNT, MYFAVORITES and SIGNIN, plus LOGINCODE, lead to a profile refetch; results
	 * for store orders, cards and coupons are not acted on.
	 */
	private final int STARTCODE_MYACCOUNT = 1795;
	private final int STARTCODE_MYFAVORITES = 1796;
	private final int STARTCODE_SIGNIN = 1797;
	private final int STARTCODE_CARDS = 1798;
	private final int STARTCODE_COUPONS = 1799;
	/**
	 * Reloaded from preferences at each gated tap. The local uid variables in initWidget,
	 * onActivityResult and onUploadPhoto hide this field.
	 */
	private int uid = 0;
	/**
	 * Kept as strings exactly as optString returns them; they start at "0" so the labels read
	 * sensibly before the first fetch.
	 */
	private String integral = "0";
	private String balance = "0";
	private String favorites = "0";
	/**
	 * Set by onUserInfo. When true, the account screen receives the shown name as its "nickName"
	 * extra.
	 */
	private boolean isHaveNickName = false;

	/**
	 * Created on the first avatar tap by a logged-in user and reused after that.
	 */
	private HnitDialog hnitDialog;
	/**
	 * onMsgItemClick compares the chosen text with the first entry, so any other choice opens the
	 * gallery.
	 */
	private String[] photoSelect = new String[] { "拍照", "相册" };
	/** 文件存储的名字 */
	private String photoFile = "huafang";
	/** 调用系统相机时图片名字 */
	private String photoName = "lxxn.jpg";
	/** 裁剪图片后的name */
	private File tempFile;
	/** 拍照时候的标记 */
	private final int PIC_REQUEST_CODE_SELECT_CAMERA = 0x000000a1;
	/** 选择系统文件时候的标记 */
	private final int PIC_SELECT_CODE_IMAGEFROMLOACAL = 0x000000a2;
	/** 裁剪图片时候的标记 */
	private final int PIC_SELECT_CODE_CUT = 0x000000a3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same "userInfo" file HomeMoreFragment reads, so both tabs agree on the login state.
		preferences = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
	}

	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		tvTitle.setText("个人中心");
		iv_title_left.setBackgroundResource(R.drawable.icon_signin);
		iv_title_right.setVisibility(View.VISIBLE);
		iv_title_right.setBackgroundResource(R.drawable.icon_personal_msg);
		infoModel = new UserInfoModel(getActivity(), this);
		// Local variable; the uid field stays 0 until a gated tap reloads it.
		int uid = preferences.getInt("uid", 0);
		if (uid != 0) {
			// Fetches only when logged in; the reply arrives later through onUserInfo or onError.
			infoModel.onUserInfo(String.valueOf(uid));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ivPersonPhoto:// 头像
			// Read again on every tap so that a login finished on another screen is picked up.
			uid = preferences.getInt("uid", 0);
			if (uid == 0) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), LOGINCODE);
				// Breaking inside the if leaves the switch, so the photo dialog is not shown.
				break;
			}
			if (hnitDialog == null) {
				hnitDialog = new HnitDialog(getActivity(), "选择：", photoSelect);
				hnitDialog.noButton();
			}
			// The listener is set again before each show, so the same dialog keeps reporting to
			// this fragment.
			hnitDialog.setOnMsgItemClickListener(this);
			hnitDialog.show();
			break;
		case R.id.tvPersonName:// 我的账户
			uid = preferences.getInt("uid", 0);
			if (uid == 0) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), LOGINCODE);
				break;
			}
			Intent intentAccount = new Intent(getActivity(),
					MyAccountActivity.class);
			if (isHaveNickName) {
				// Only a real nickname is passed; when the username fallback is shown, no extra is
				// added.
				intentAccount.putExtra("nickName", tvPersonName.getText()
						.toString());
			}
			startActivityForResult(intentAccount, STARTCODE_MYACCOUNT);
			break;
		case R.id.layoutMyCards:// 我的银行卡
			uid = preferences.getInt("uid", 0);
			if (uid == 0) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), LOGINCODE);
				break;
			}
			Intent intentcards = new Intent(getActivity(),
					UpdatePersonActivity.class);
			intentcards.putExtra("com.hf.market.person.update", PersonalCardListFragment.INDEX_FLAG);
			startActivityForResult(intentcards, STARTCODE_CARDS);
			break;
		case R.id.layoutMyFavorites:// 我的收藏
			uid = preferences.getInt("uid", 0);
			if (uid == 0) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), LOGINCODE);
				break;
			}
			Intent intent2 = new Intent(getActivity(),
					UpdatePersonActivity.class);
			intent2.putExtra("com.hf.market.person.update", PersonalFavoritesFragment.INDEX_FLAG);
			startActivityForResult(intent2, STARTCODE_MYFAVORITES);
			break;
		case R.id.layout_myStoreOrders:// 我的订单
			uid = preferences.getInt("uid", 0);
			if (uid == 0) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), LOGINCODE);
				break;
			}
			startActivityForResult(new Intent(getActivity(),
					MyStoreOrderPagerActivity.class), STARTCODE_MYSTOREORDER);
			break;
		case R.id.layoutTodayRecom:// 今日推荐
			Intent intent = new Intent(getActivity(),
					UpdatePersonActivity.class);
			intent.putExtra("com.hf.market.person.update", TodayRecommendFragment.INDEX_FLAG);
			// Not login-gated, so a logged-out user opens recommendations with the default points
			// "0".
			intent.putExtra(PERSONINTEGRAL_CODE, integral);
			// STARTCODE_SIGNIN is shared by recommendation, sign-in and messages; their results
			// refetch the profile in onActivityResult, so points added by a sign-in show.
			startActivityForResult(intent, STARTCODE_SIGNIN);
			break;
		case R.id.layoutMyChit:// 电子代金券
			uid = preferences.getInt("uid", 0);
			if (uid == 0) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), LOGINCODE);
				break;
			}
			SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(),
					SweetAlertDialog.WARNING_TYPE).setTitleText("您暂时没有代金券!");
			pDialog.show();
			break;
		case R.id.layoutMyCoupons:// 我的优惠券
			uid = preferences.getInt("uid", 0);
			if (uid == 0) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), LOGINCODE);
				break;
			}
			Intent couponIntent = new Intent(getActivity(), CouponActivity.class);
			// The coupon screen is opened by explicit class and also carries this action string.
			couponIntent.setAction("com.hf.mall.mall.findall.coupon");
			startActivityForResult(couponIntent, STARTCODE_COUPONS);
			break;
		case R.id.iv_title_left:// 签到
			uid = preferences.getInt("uid", 0);
			if (uid == 0) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), LOGINCODE);
				break;
			}
			intent = new Intent(getActivity(), UpdatePersonActivity.class);
			intent.putExtra("com.hf.market.person.update", PersonalSigninFragment.INDEX_FLAG);
			intent.putExtra(PERSONINTEGRAL_CODE, integral);
			startActivityForResult(intent, STARTCODE_SIGNIN);
			break;
		case R.id.iv_title_right:// 消息
			uid = preferences.getInt("uid", 0);
			if (uid == 0) {
				startActivityForResult(new Intent(getActivity(),
						LoginActivity.class), LOGINCODE);
				break;
			}
			intent = new Intent(getActivity(), UpdatePersonActivity.class);
			intent.putExtra("com.hf.market.person.update", PersonalAdvicesListFragment.INDEX_FLAG);
			intent.putExtra(PERSONINTEGRAL_CODE, integral);
			startActivityForResult(intent, STARTCODE_SIGNIN);
			break;
		default:
			break;
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 100、300为登录或资料更新成功的结果码
		if ((resultCode == 100 || resultCode == 300)
				&& (requestCode == LOGINCODE
						|| requestCode == STARTCODE_MYFAVORITES || requestCode == STARTCODE_MYACCOUNT
						|| requestCode == STARTCODE_SIGNIN)) {
			// Refetches only if the user is still logged in after the returned screen.
			int uid = preferences.getInt("uid", 0);
			if (uid != 0) {
				infoModel.onUserInfo(String.valueOf(uid));
			}
		}
		// 102为退出登录的结果码
		if (requestCode == STARTCODE_MYACCOUNT
				&& resultCode == 102) {
			// Logout is handled locally: the name shows "未登录", the photo the default image and
			// the counters return to "0" without a server call.
			tvPersonName.setText("未登录");
			ivPersonPhoto.setImageResource(R.drawable.default_image);
			integral = "0";
			balance = "0";
			favorites = "0";
			isHaveNickName = false;
			// Redraws the counters with the reset values, for example "余额:0" and "积分:0".
			setUserInfoData();
		}
		// 拍照后返回
		if (requestCode == PIC_REQUEST_CODE_SELECT_CAMERA) {
			if (data == null) {
				return;
			} else {
				// With no output location given, the camera app returns only a small bitmap under
				// "data". It is written to the external-storage folder "huafang" as "lxxn.jpg".
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				boolean isWriteSuccess = FileUtils.bitmapToFile(bitmap,
						Environment.getExternalStorageDirectory()
								+ File.separator + photoFile + File.separator
								+ photoName);
				// tempFile is set and crop started only after the write succeeded.
				if (isWriteSuccess) {
					tempFile = new File(Environment.getExternalStorageDirectory()
							+ File.separator + photoFile + File.separator
							+ photoName);
					Uri uri = Uri.fromFile(tempFile);
					crop(uri);
				} else {
					ToastUtil.show(getActivity(), "保存图片失败!");
				}
			}
		}
		/** 选择相册返回 */
		if (requestCode == PIC_SELECT_CODE_IMAGEFROMLOACAL) {
			// A cancelled pick returns no data; the later branches test other request codes, so
			// returning early skips nothing.
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			// The content URI goes to the cropper, while the file version is kept as tempFile for
			// the later upload.
			tempFile = FileUtils.uri2File(getActivity(), uri);
			crop(uri);
		}
		/** 剪切后返回 */
		if (requestCode == PIC_SELECT_CODE_CUT && resultCode == Activity.RESULT_OK) {
			// A cancelled crop uploads nothing. The upload sends tempFile, which the camera or
			// gallery branch must have set before crop(); the crop's returned data is not read.
			infoModel.uploadUserPhoto(tempFile);
			// Created once and reused; onError or onUploadPhoto dismisses it.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(getActivity());
			}
			loadingDialog.show();
		}
	}

	/**
	 * 剪切
	 * 
	 * @param uri
	 */
	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		// Asks the system cropper for a square 250x250 JPEG with the image returned inline, and
		// with face detection off.
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", true);
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		// The outcome comes back to the PIC_SELECT_CODE_CUT branch of onActivityResult.
		startActivityForResult(intent, PIC_SELECT_CODE_CUT);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// The view is not attached here; the framework adds it to the container.
		View view = inflater.inflate(R.layout.person_center, container, false);
		return view;
	}

	@Override
	public void onUserInfo(String info) {
		try {
			// Expected shape:
			// {"rs":{"members":{"username":..},"profile":{"nickname":..,"avatar":..},"point":{"rmb":..,"point":..},"favorites":..}}.
			// A JSONException comes only from parsing the outer string.
			JSONObject rs = (JSONObject) new JSONObject(info).opt("rs");
			JSONObject rsJson = (JSONObject) rs.opt("members");
			JSONObject proJson = (JSONObject) rs.opt("profile");
			String nickName = (String) proJson.opt("nickname");
			String avatar = (String) proJson.opt("avatar");
			// The avatar path is relative to the app host, as store pictures are.
			if (!TextUtils.isEmpty(avatar)) {
				ImageLoader.getInstance().displayImage("http://app.shop.example/" + avatar, ivPersonPhoto);
			}
			if (!TextUtils.isEmpty(nickName)) {
				isHaveNickName = true;
				tvPersonName.setText(nickName);
			} else {
				isHaveNickName = false;
				String userName = (String) rsJson.opt("username");
				// An empty username clears the name and returns before the counters, so balance,
				// points and favorites keep their earlier values.
				if (userName.equals("")) {
					tvPersonName.setText("");
					return;
				}
				tvPersonName.setText(userName);
			}
			JSONObject pointJson = (JSONObject) rs.opt("point");
			// optString gives "" for a missing key, so an absent field shows as an empty value,
			// not "0".
			balance = pointJson.optString("rmb");
			integral = pointJson.optString("point");
			favorites = rs.optString("favorites");
			setUserInfoData();
		} catch (JSONException e) {
			e.printStackTrace();
			ViewInject.toast("数据解析错误!");
		}
	}

	/**
	 * 设置个人信息
	 */
	private void setUserInfoData() {
		// For example, balance "12.5", integral "30" and favorites "4" show as "余额:12.5", "积分:30"
		// and "(4)".
		tvPersonBalance.setText("余额:" + balance);
		tvPersonIntegral.setText("积分:" + integral);
		tvPersonMyFavorites.setText("(" + favorites + ")");
	}

	@Override
	public void onError(String error) {
		// The dialog may never have been created or may already be hidden, for example when no
		// upload was under way.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		ToastUtil.show(getActivity(), "error:------------" + error);
	}

	@Override
	public void onMsgItemClick(String itemText) {
		// Closed first so it does not stay over the camera or gallery screen.
		hnitDialog.dismiss();
		/** 内存卡不存在! */
		if (!hasSDCard()) {
			ToastUtil.show(getActivity(), "内存卡不存在!");
		} else {// 内存卡存在!
			// The camera is started without an output location, so it returns a thumbnail that the
			// PIC_REQUEST_CODE_SELECT_CAMERA branch saves and crops.
			if (itemText.equals(photoSelect[0])) {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent,
						PIC_REQUEST_CODE_SELECT_CAMERA);
			} else {// 选择系统文件时
				// The system picker returns the chosen image's URI in the result data.
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent,
						PIC_SELECT_CODE_IMAGEFROMLOACAL);
			}
		}
	}

	/**
	 * 判断手机中是否有SD卡
	 * 
	 * @return
	 */
	private boolean hasSDCard() {
		String state = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; any other state, read-only mounts included, is treated as
		// having no card.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onUploadPhoto() {
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		// Once the upload reports success, the camera thumbnail that this screen saved is deleted (a
		// picture from the gallery is the user's own and stays), then the profile is refetched.
		if (tempFile.equals(new File(Environment.getExternalStorageDirectory() + File.separator
				+ photoFile + File.separator + photoName))) {
			tempFile.delete();
		}
		// Refetches the profile so the new avatar path is shown.
		int uid = preferences.getInt("uid", 0);
		if (uid != 0) {
			infoModel.onUserInfo(String.valueOf(uid));
		}
	}
}
