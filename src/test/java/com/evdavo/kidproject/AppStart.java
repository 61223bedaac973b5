/*
 * Launches ManageBabyActivity in Robolectric against whatever server listens at server_url, then
 * polls the main looper until a watch loads or the fail dialog appears. It prints "server error",
 * "no watch", or the current watch's id and name, based on those two signals.
 */
package com.evdavo.kidproject;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.custom.util.ProfileBean;
import com.example.push.DemoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Not a test: starts the app in its host here. Robolectric launches ManageBabyActivity against
 * the server at server_url and this prints what it loaded (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Robolectric.buildActivity(ManageBabyActivity.class).setup();
		// Waits up to 100 × 50 ms, about 5 s. An empty list sets no profile and shows no dialog,
		// so the loop runs to the end in that case.
		for (int i = 0; i < 100 && DemoApplication.getInstance().getCurrProfile() == null
				&& ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(50);
			// Idling runs the callback that deviceList posted to the main thread; without it the
			// result would never be applied.
			shadowOf(Looper.getMainLooper()).idle();
		}
		ProfileBean profile = DemoApplication.getInstance().getCurrProfile();
		// A dialog is checked first, because deviceList shows DeviceUpdateFailDialog only on
		// failure.
		System.out.println(ShadowDialog.getLatestDialog() != null ? "服务器异常"
				: profile == null ? "没有手表" : "当前手表：" + profile.getId() + " " + profile.getName());
	}
}
