/*
 * Robolectric tests that drive ManageBabyActivity against the stub WatchServer. The server listens
 * on the port taken from server_url and reads its watches from a temp file. Each launch starts the
 * server, then polls the main looper until the asynchronous load or the expected toast, dialog or
 * state appears. Assertions read dialogs and toasts through Robolectric shadows, and @After stops
 * any server left running.
 */
package com.evdavo.kidproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.customerAlertDialog.DeviceUpdateFailDialog;
import com.example.push.DemoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stub.WatchServer;

@RunWith(RobolectricTestRunner.class)
public class ManageBabyActivityTest {

	/**
	 * Lines read id,name,sim,cmd,admin. MING is an admin with a SIM and cmd 0 (SMS shutdown); HONG
	 * is following only, with an empty SIM and cmd 1 (server shutdown).
	 */
	private static final String MING = "w1,小明,13800000001,0,true\n";
	private static final String HONG = "w2,小红,,1,false\n";
	private WatchServer server;

	@After
	public void stopServer() {
		// server stays null in a test that never starts one.
		if (server != null) {
			server.stop();
		}
	}

	private void startServer(String watches) throws Exception {
		Path file = Files.createTempFile("watches", ".txt");
		Files.writeString(file, watches);
		// Using server_url's port makes the app's requests reach the stub.
		int port = Uri.parse(DemoApplication.getInstance().getString(R.string.server_url)).getPort();
		server = new WatchServer(file.toString(), port);
	}

	private ManageBabyActivity launch(String watches) throws Exception {
		startServer(watches);
		ManageBabyActivity activity = Robolectric.buildActivity(ManageBabyActivity.class).setup().get();
		// Returns only once some profile is current; the load itself runs on a background thread.
		waitFor(() -> DemoApplication.getInstance().getCurrProfile() != null);
		return activity;
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 × 10 ms, about 5 s.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			// Runs the callbacks posted to the main looper, including deviceList's result and any
			// toasts.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never became true within the limit.
		assertTrue(done.getAsBoolean());
	}

	private static Dialog click(ManageBabyActivity activity, int button) {
		activity.findViewById(button).performClick();
		// Returns the most recent dialog, which is the one opened by the click if there was one.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void startLoadsFirstWatchAsCurrent() throws Exception {
		launch(MING + HONG);
		assertEquals("w1", DemoApplication.deviceId);
		assertEquals("小明", DemoApplication.getInstance().getCurrProfile().getName());
	}

	@Test
	public void serverErrorDialogCancelsAndRetries() throws Exception {
		// No server is running here, so the request returns -1 and the fail dialog appears.
		Robolectric.buildActivity(ManageBabyActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof DeviceUpdateFailDialog);
		Dialog first = ShadowDialog.getLatestDialog();
		// The test expects "retry" to dismiss this dialog and to start another load, which fails
		// again and shows a new dialog.
		first.findViewById(R.id.btn_getDevice_again).performClick();
		assertFalse(first.isShowing());
		waitFor(() -> ShadowDialog.getLatestDialog() != first);
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second.isShowing());

		startServer(MING);
		second.findViewById(R.id.btn_getDevice_again).performClick();
		waitFor(() -> DemoApplication.getInstance().getCurrProfile() != null);
		assertEquals("w1", DemoApplication.deviceId);
		assertFalse(second.isShowing());
		// A successful load shows no new dialog, so the latest dialog is still the dismissed one.
		assertTrue(ShadowDialog.getLatestDialog() == second);

		server.stop();
		// A failed load does not clear the profile, which is still w1 here, so the wait is for the
		// new dialog instead.
		Robolectric.buildActivity(ManageBabyActivity.class).setup();
		waitFor(() -> ShadowDialog.getLatestDialog() != second);
		Dialog third = ShadowDialog.getLatestDialog();
		third.findViewById(R.id.btn_cancel_getdevice).performClick();
		assertFalse(third.isShowing());
	}

	@Test
	public void barcodeShowsCurrentWatch() throws Exception {
		Dialog dialog = click(launch(MING), R.id.btn_barcode);
		assertNotNull(((ImageView) dialog.findViewById(R.id.barcode_image)).getDrawable());
		assertEquals("手表设备id号：w1", ((TextView) dialog.findViewById(R.id.device_tv_pid)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.textView2)).getText().toString().contains("小明"));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.device_tv_sim).getVisibility());
		server.stop();

		dialog = click(launch(HONG), R.id.btn_barcode);
		// HONG's empty SIM hides the SIM line.
		assertEquals(View.GONE, dialog.findViewById(R.id.device_tv_sim).getVisibility());
		server.stop();

		// Repeats the check at ldpi density so the barcode is also built for a small screen.
		RuntimeEnvironment.setQualifiers("ldpi");
		dialog = click(launch(MING), R.id.btn_barcode);
		assertNotNull(((ImageView) dialog.findViewById(R.id.barcode_image)).getDrawable());
	}

	@Test
	public void powerOffBySmsOrServer() throws Exception {
		// MING has cmd 0, so confirming sends an SMS to its SIM and does not call the server.
		click(launch(MING), R.id.btn_poweroff).findViewById(R.id.remoteOff_btn_sure).performClick();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13800000001", sms.getDestinationAddress());
		assertEquals("POWER_OFF:NOW", sms.getText());
		server.stop();

		ManageBabyActivity activity = launch(HONG);
		// HONG has cmd 1, so confirming goes to the server's shutdown call.
		click(activity, R.id.btn_poweroff).findViewById(R.id.remoteOff_btn_sure).performClick();
		waitFor(() -> "命令下发成功".equals(ShadowToast.getTextOfLatestToast()));
		server.stop();

		// The new server holds only w1 while the activity still has w2 as current, so the shutdown
		// gets 404 and the failure toast.
		startServer(MING);
		click(activity, R.id.btn_poweroff).findViewById(R.id.remoteOff_btn_sure).performClick();
		waitFor(() -> "关机失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void unbindOrUnfollowRemovesWatch() throws Exception {
		ManageBabyActivity activity = launch(MING + HONG);
		// MING is an admin, so the dialog unbinds. The server drops w1, and the reload makes w2
		// current.
		click(activity, R.id.btn_unbind).findViewById(R.id.unbind_btn_sure).performClick();
		waitFor(() -> "解除绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> "w2".equals(DemoApplication.deviceId));

		Dialog dialog = click(activity, R.id.btn_unbind);
		// HONG is not an admin, so the dialog offers unfollowing.
		assertEquals("取消关注", ((TextView) dialog.findViewById(R.id.babyunbind_tv)).getText().toString());
		dialog.findViewById(R.id.unbind_btn_sure).performClick();
		waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// Unfollowing the last watch leaves an empty list, so the profile becomes null.
		waitFor(() -> DemoApplication.getInstance().getCurrProfile() == null);
		server.stop();

		activity = launch(MING);
		// The server is stopped before the click, so the request returns -1 and the failure toast
		// shows.
		server.stop();
		click(activity, R.id.btn_unbind).findViewById(R.id.unbind_btn_sure).performClick();
		waitFor(() -> "解除绑定失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
