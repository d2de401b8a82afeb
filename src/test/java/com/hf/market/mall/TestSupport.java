package com.hf.market.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.hf.market.lib.model.LoginModel;
import com.hf.market.lib.model.RegisterModel;
import com.hf.market.lib.model.callback.OnLoginCallBackListener;
import com.hf.market.lib.model.callback.OnRegisterCallbackListener;
import com.hf.market.mall.ui.HomeActivity;
import com.hf.market.server.StoreServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;
import java.util.concurrent.Callable;

/** Shared test steps: the store stand-in, waiting for answers on the main looper, finding views and rows by text, members. */
public class TestSupport {

	public static StoreServer server() {
		try {
			return StoreServer.start(java.net.URI.create(System.getProperty("StoreBaseUrl")).getPort());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds; KJHttp answers on a background thread and posts back. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** An address on this machine where nothing listens: a request to it fails as on a broken network. */
	public static String unreachableUrl() {
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			return "http://127.0.0.1:" + socket.getLocalPort() + "/";
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Gives the server's answers time to arrive and be handled. */
	public static void settle() {
		for (int i = 0; i < 15; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view under root, visible as far as root, whose text equals text, or null. */
	public static TextView findText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView found = findText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static boolean shows(Activity activity, String text) {
		return findText(activity.getWindow().getDecorView(), text) != null;
	}

	public static boolean dialogShows(Dialog dialog, String text) {
		return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
	}

	/** The launcher's home screen, against the store stand-in. */
	public static HomeActivity home() {
		server();
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static View rowOf(ListView list, String text) {
		View row = findText(list, text);
		while (row != null && row.getParent() != list) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** Scrolls the list until a row shows text (only rows on screen exist) and returns that row. */
	public static View row(ListView list, String text) {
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

	/** Taps the row showing text, as the list would on a touch. */
	public static void tapRow(ListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Drags a finger leftwards across the row, which opens its swipe menu. */
	public static void swipeLeft(ListView list, View row) {
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		float from = list.getWidth() * 0.8f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, from - 200, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, from - 200, y, 0));
		settle();
	}

	/** Starts the activity that the given one asked for last, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** A new member signed up through the app's RegisterModel, which also logs it in. */
	public static String signUp(String pwd) {
		String mobile = freshMobile();
		String[] outcome = new String[1];
		new RegisterModel(RuntimeEnvironment.getApplication(), new OnRegisterCallbackListener() {
			public void onRegisterSuccess() {
				outcome[0] = "ok";
			}

			public void onRegisterError(String error) {
				outcome[0] = error;
			}
		}).register(mobile, pwd, "me@example.com");
		waitFor("signup", () -> outcome[0] != null);
		assertEquals("ok", outcome[0]);
		return mobile;
	}

	/** Logs in through the app's LoginModel; true when the stand-in accepts. */
	public static boolean logsIn(String mobile, String pwd) {
		Boolean[] outcome = new Boolean[1];
		new LoginModel(RuntimeEnvironment.getApplication(), new OnLoginCallBackListener() {
			public void onSuccess() {
				outcome[0] = true;
			}

			public void onFailed(String msg) {
				outcome[0] = false;
			}
		}).login(mobile, pwd);
		waitFor("login answer", () -> outcome[0] != null);
		return outcome[0];
	}

	/** A mobile number no member has yet. */
	public static String freshMobile() {
		Random random = new Random();
		String mobile;
		do {
			mobile = String.format("139%08d", random.nextInt(100000000));
		} while (server().member(mobile) != null);
		return mobile;
	}

	/** The uid the app has stored for the logged-in member, 0 when nobody is. */
	public static int uid() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", Context.MODE_PRIVATE).getInt("uid", 0);
	}
}
