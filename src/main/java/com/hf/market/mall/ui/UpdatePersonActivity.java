/*
 * Hosts one personal-center page at a time. The int extra "com.hf.market.person.update" chooses a
 * fragment, sets the title to match and places the fragment in layoutUpdateContent. The title
 * bar's left button finishes with result code 100. The right-hand text is shown only on the
 * nickname page, and its taps go to whatever listener a fragment has registered through
 * setTitlteRightClickListener. onChangedNickNameCallBack returns the new nickname in the result
 * intent, also with code 100.
 */
package com.hf.market.mall.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hf.market.mall.R;
import com.hf.market.mall.ui.fragment.StoreCardFragment;
import com.hf.market.mall.ui.fragment.TodayRecommendFragment;
import com.hf.market.mall.ui.fragment.person.PersonalAdvicesListFragment;
import com.hf.market.mall.ui.fragment.person.PersonalCardListFragment;
import com.hf.market.mall.ui.fragment.person.PersonalFavoritesFragment;
import com.hf.market.mall.ui.fragment.person.PersonalNickNameFragment;
import com.hf.market.mall.ui.fragment.person.PersonalSigninFragment;
import com.hf.market.mall.ui.fragment.person.PersonalUpdatePwdFragment;
import com.hf.util.Log;

/**
 * 个人中心--更改密码，信息
 */
public class UpdatePersonActivity extends FragmentActivity implements
		View.OnClickListener {
	private TextView tv_title_text = null;
	private TextView tv_title_right = null;// 标题右边控件

	/**
	 * Null until a fragment registers one, and taps on the right-hand title are ignored until
	 * then.
	 */
	private OnPersonalTitlteRightClickListener titleRightClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_person);
		ImageView iv_title_left = (ImageView) findViewById(R.id.iv_title_left);

		iv_title_left.setBackgroundResource(R.drawable.back);
		iv_title_left.setOnClickListener(this);

		tv_title_text = (TextView) findViewById(R.id.tv_title_text);
		tv_title_right = (TextView) findViewById(R.id.tv_title_right);
		tv_title_right.setOnClickListener(this);

		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing.
		int frIndex = intent.getIntExtra("com.hf.market.person.update", 0);

		// Each case first looks the fragment up by its class's simple name, so an instance the
		// fragment manager already holds is reused, and a new one is built only when none is
		// found.
		Fragment fr = null;
		String tag = "";
		switch (frIndex) {
		case PersonalUpdatePwdFragment.INDEX_FLAG:// 更改用户密码
			tv_title_text.setText("修改密码");
			tag = PersonalUpdatePwdFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				fr = new PersonalUpdatePwdFragment();
			}
			break;
		case PersonalFavoritesFragment.INDEX_FLAG:// 我的收藏
			tv_title_text.setText("我的收藏");
			tag = PersonalFavoritesFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				fr = new PersonalFavoritesFragment();
			}
			break;
		case PersonalAdvicesListFragment.INDEX_FLAG:// 消息
			tv_title_text.setText("消息");
			tag = PersonalAdvicesListFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				fr = new PersonalAdvicesListFragment();
			}
			break;
		case PersonalSigninFragment.INDEX_FLAG:// 签到
			tv_title_text.setText("签到");
			tag = PersonalSigninFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				// The integral extra reaches the fragment only when a new instance is built.
				fr = new PersonalSigninFragment(intent
						.getStringExtra("com.hf.market.mall.ui.fragment.HomePersonFragment.integral"));
			}
			break;
		case PersonalNickNameFragment.INDEX_FLAG:// 修改用户名
			tv_title_text.setText("修改用户名");
			// This is the only case that shows the right-hand title text.
			tv_title_right.setText("确定");
			tv_title_right.setVisibility(View.VISIBLE);
			tag = PersonalNickNameFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				fr = new PersonalNickNameFragment();
			}
			break;
		case StoreCardFragment.INDEX_FLAG:/** 更换门店、领取会员卡 **/
			tv_title_text.setText("会员卡");
			tag = StoreCardFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			// Both extras are read on every call but are used only when a new StoreCardFragment is
			// built.
			String storeID = intent.getStringExtra("storeId");
			boolean isDraw = intent.getBooleanExtra("isDraw", false);
			if (fr == null) {
				fr = new StoreCardFragment(isDraw, storeID);
			}

			break;
		case PersonalCardListFragment.INDEX_FLAG:// 我的会员卡
			tv_title_text.setText("我的会员卡");
			tag = PersonalCardListFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				fr = new PersonalCardListFragment();
			}
			break;
		case TodayRecommendFragment.INDEX_FLAG:// 今日推荐
			tv_title_text.setText("今日推荐");
			tag = TodayRecommendFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if (fr == null) {
				fr = new TodayRecommendFragment();
			}
			break;
		}
		// Committed with the same tag that the lookups above search for.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.layoutUpdateContent, fr, tag).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			onCallBack();
			break;
		case R.id.tv_title_right:
			Log.i("info", "---点击了右边的  title--");
			if (titleRightClickListener != null) {
				titleRightClickListener.onTitleRightClick();
			}
			break;
		}
	}

	/**
	 * 页面回调
	 */
	public void onCallBack() {
		// Returns code 100 with no data.
		setResult(100);
		this.finish();
	}

	/**
	 * 设置右边的点击事件对象
	 * 
	 * @param clickListener
	 */
	public void setTitlteRightClickListener(
			OnPersonalTitlteRightClickListener clickListener) {
		Log.i("info", "----设置    ---TitlteRightClickListener");
		// Holds one listener at a time, so a later call replaces the earlier one.
		this.titleRightClickListener = clickListener;
	}

	/**
	 * 标题右边回调--接口
	 * 
	 */
	public interface OnPersonalTitlteRightClickListener {
		public void onTitleRightClick();
	}

	/**
	 * 改变用户名时候回调接口
	 */
	public void onChangedNickNameCallBack(String nickName) {
		// 修改用户信息
		Intent intent = new Intent();
		// The caller receives the new name under "changedNickName", together with result code 100.
		intent.putExtra("changedNickName", nickName);
		setResult(100, intent);
		finish();
	}

}
