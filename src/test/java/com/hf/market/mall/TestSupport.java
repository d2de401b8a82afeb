package com.hf.market.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hf.market.lib.model.LoginModel;
import com.hf.market.lib.model.RegisterModel;
import com.hf.market.lib.model.callback.OnLoginCallBackListener;
import com.hf.market.lib.model.callback.OnRegisterCallbackListener;
import com.hf.market.server.StoreServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Random;
import java.util.concurrent.Callable;

/** Shared test steps: the store stand-in, waiting for answers on the main looper, finding views by text, members. */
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

	/** The first shown view under root whose text equals text, or null. */
	public static TextView findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())
				&& root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static boolean shows(Activity activity, String text) {
		return findText(activity.getWindow().getDecorView(), text) != null;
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
		return RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getInt("uid", 0);
	}
}
