package com.hf.market.mall;

import static com.hf.market.mall.TestSupport.signUp;
import static com.hf.market.mall.TestSupport.uid;
import static com.hf.market.mall.TestSupport.next;
import static com.hf.market.mall.TestSupport.server;
import static com.hf.market.mall.TestSupport.settle;
import static com.hf.market.mall.TestSupport.shows;
import static com.hf.market.mall.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.hf.market.lib.model.RegisterModel;
import com.hf.market.lib.model.SubmitEvaluateModel;
import com.hf.market.lib.model.SubmitOrderModel;
import com.hf.market.lib.model.callback.OnSubmitEvaluateCallBackListener;
import com.hf.market.lib.model.callback.OnSubmitOrderCallBackListener;
import com.hf.market.mall.ui.HomeActivity;
import com.hf.market.mall.ui.ProductDetailActivity;
import com.hf.market.mall.ui.StoreDetailsActivity;
import com.hf.market.mall.ui.UpdatePersonActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Issue 9, jobs 1-4: store details, favourites, member cards, product details. */
@RunWith(AppTestRunner.class)
public class StoreJobsTest {

	@Test
	public void storeFromListShowsItsDataAndProductsAndAProductOpensItsDetails() {
		StoreDetailsActivity store = openHotStore(home(), "老街坊家常菜");
		assertTrue(shows(store, "地道家常菜，红烧肉招牌"));
		assertTrue(shows(store, "地址：三里庵路18号"));
		assertTrue(shows(store, "电话：0551-65550001"));
		ListView products = store.findViewById(R.id.lvStoreProducts);
		View row = row(products, "家常四人餐");
		assertNotNull(TestSupport.findText(row, "￥188.00"));
		assertNotNull(TestSupport.findText(row, "已售 12"));

		tapRow(products, "红烧肉双人套餐");
		ProductDetailActivity product = next(store, ProductDetailActivity.class);
		waitFor("product", () -> shows(product, "红烧肉双人套餐"));
		assertTrue(shows(product, "88.00"));
	}

	@Test
	public void favouriteAStoreThenListOpenAndDeleteIt() {
		HomeActivity home = home();
		StoreDetailsActivity store = openHotStore(home, "滨湖假日酒店");
		store.findViewById(R.id.btnFavorite).performClick();
		waitFor("not logged in", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

		int uid = freshMember();
		store.findViewById(R.id.btnFavorite).performClick();
		waitFor("favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", server().favorites(uid).get(0).get("sid"));
		store.findViewById(R.id.btnFavorite).performClick();
		waitFor("twice", () -> "已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, server().favorites(uid).size());

		UpdatePersonActivity favourites = openPersonRow(home, R.id.layoutMyFavorites);
		ListView list = favourites.findViewById(R.id.myFavoritesListView);
		tapRow(list, "滨湖假日酒店");
		StoreDetailsActivity again = next(favourites, StoreDetailsActivity.class);
		waitFor("favourite store", () -> shows(again, "湖景客房，含双人早餐"));

		View row = row(list, "滨湖假日酒店");
		swipeLeft(list, row);
		View delete = ((ViewGroup) row).getChildAt(1);
		assertTrue(delete.isShown());
		delete.performClick();
		waitFor("deleted", () -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
		settle();
		assertNull(TestSupport.findText(list, "滨湖假日酒店"));
		assertTrue(server().favorites(uid).isEmpty());
	}

	@Test
	public void claimAMemberCardListItAndSeeItAgain() {
		HomeActivity home = home();
		StoreDetailsActivity noCard = openHotStore(home, "星光影城");
		noCard.findViewById(R.id.btnMemberCard).performClick();
		waitFor("no card", () -> "该店铺暂未开通会员卡".equals(ShadowToast.getTextOfLatestToast()));

		StoreDetailsActivity store = openHotStore(home, "动力健身会所");
		store.findViewById(R.id.btnMemberCard).performClick();
		waitFor("not logged in", () -> "未登录!".equals(ShadowToast.getTextOfLatestToast()));

		int uid = freshMember();
		UpdatePersonActivity draw = memberCardOf(store);
		assertTrue(shows(draw, "您还没有本店会员卡"));
		draw.findViewById(R.id.btnDrawCard).performClick();
		waitFor("claimed", () -> draw.isFinishing());
		assertEquals("领取会员卡成功!", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> cards = server().memberCards(uid);
		assertEquals(1, cards.size());
		String no = cards.get(0).get("no");

		UpdatePersonActivity mine = openPersonRow(home, R.id.layoutMyCards);
		waitFor("my cards", () -> shows(mine, no) && shows(mine, "动力健身会所"));

		UpdatePersonActivity card = memberCardOf(store);
		waitFor("claimed card", () -> shows(card, no) && shows(card, "动力健身会所"));
		assertTrue(card.findViewById(R.id.btnIntoStore).isShown());
	}

	@Test
	public void productShowsPicturePricesNameDescriptionAndReviews() {
		String content = "包间安静，茶点好吃 " + System.nanoTime();
		review("10", "102", 4, content);

		StoreDetailsActivity store = openHotStore(home(), "青竹茶社");
		ListView products = store.findViewById(R.id.lvStoreProducts);
		int count = server().reviews("102").size();
		assertNotNull(TestSupport.findText(row(products, "包间三小时"), count + "评价"));
		tapRow(products, "包间三小时");
		ProductDetailActivity product = next(store, ProductDetailActivity.class);
		waitFor("product", () -> shows(product, "包间三小时") && shows(product, content));
		assertTrue(shows(product, "88.00"));
		assertTrue(shows(product, "￥128.00"));
		assertTrue(shows(product, "  四人包间，含茶点"));
		assertTrue(shows(product, count + "条评价"));
		View review = (View) TestSupport.findText(product.getWindow().getDecorView(), content).getParent();
		assertEquals(4f, ((RatingBar) review.findViewById(R.id.rbProductItemRank)).getRating(), 0f);
		ImageView picture = product.findViewById(R.id.productImg);
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(picture)
				.startsWith("http://shop.example/upload/p102_big.jpg"));

		tapRow(products, "绿茶一壶");
		ProductDetailActivity none = next(store, ProductDetailActivity.class);
		waitFor("no reviews", () -> shows(none, "暂无评价"));
		assertTrue(shows(none, "绿茶一壶"));
	}

	// ---------------------------------------------------------------- steps

	private static HomeActivity home() {
		server();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/** Taps a hot store on the home page and returns its details screen, loaded. */
	private static StoreDetailsActivity openHotStore(HomeActivity home, String name) {
		tapRow(home.findViewById(R.id.containStoreListView), name);
		StoreDetailsActivity store = next(home, StoreDetailsActivity.class);
		waitFor(name, () -> shows(store, name));
		return store;
	}

	/** From store details, the member card button opens the card screen (UpdatePersonActivity 1543). */
	private static UpdatePersonActivity memberCardOf(StoreDetailsActivity store) {
		store.findViewById(R.id.btnMemberCard).performClick();
		waitFor("card screen", () -> shadowOf(store).peekNextStartedActivity() != null);
		return next(store, UpdatePersonActivity.class);
	}

	/** Opens the person tab and taps one of its rows, which starts UpdatePersonActivity. */
	private static UpdatePersonActivity openPersonRow(HomeActivity home, int rowId) {
		((RadioButton) home.findViewById(R.id.rbTabPerson)).performClick();
		settle();
		home.findViewById(rowId).performClick();
		return next(home, UpdatePersonActivity.class);
	}

	/** Signs a fresh member up through the app's RegisterModel, which logs it in; returns its uid. */
	private static int freshMember() {
		signUp("123456");
		return uid();
	}

	/** A fresh member orders the product and reviews it through the app's models. */
	private static void review(String sid, String pid, int best, String content) {
		Context app = RuntimeEnvironment.getApplication();
		int uid = freshMember();
		new SubmitOrderModel(app, new OnSubmitOrderCallBackListener() {
			public void onSubmitSuccess(String json) {
			}

			public void onSubmitFailed(String msg) {
				throw new AssertionError(msg);
			}
		}).submitOrder("210", "青竹茶社", sid, "88.00", pid, "", "88.00", "1", "");
		waitFor("order", () -> server().orders(uid).size() == 1);
		String orderId = server().orders(uid).get(0).get("orderid");
		boolean[] done = new boolean[1];
		new SubmitEvaluateModel(app, new OnSubmitEvaluateCallBackListener() {
			public void onSubmitEvaSuccess() {
				done[0] = true;
			}

			public void onSubmitEvaFailed(String msg) {
				throw new AssertionError(msg);
			}
		}).onSubmitEvaluate(sid, content, best, orderId, pid);
		waitFor("review", () -> done[0]);
	}

	private static View rowOf(ListView list, String text) {
		View row = TestSupport.findText(list, text);
		while (row != null && row.getParent() != list) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Scrolls the list until a row shows text (only rows on screen exist) and returns that row. */
	private static View row(ListView list, String text) {
		int[] at = {0};
		waitFor(text, () -> {
			if (rowOf(list, text) != null) {
				return true;
			}
			at[0] = (at[0] + 1) % list.getCount();
			list.setSelection(at[0]);
			return false;
		});
		return rowOf(list, text);
	}

	private static void tapRow(ListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Drags a finger leftwards across the row. */
	private static void swipeLeft(ListView list, View row) {
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		float from = list.getWidth() * 0.8f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, from - 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from - 200, y, 0));
		settle();
	}
}
