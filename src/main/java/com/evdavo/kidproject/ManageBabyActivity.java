/*
 * Main screen for managing the current watch. onCreate starts the asynchronous load of the watch
 * list, which fills DemoApplication's current profile. The barcode, power-off and unbind buttons
 * each read that profile at click time, so a click before the load finishes sees null. Unbind
 * dialogs report back through the handler with what 7, arg1 and an "unbindDevice" status, and a
 * success reloads the list. sendCodeBySms lets dialogs send a command to the watch's SIM.
 */
package com.evdavo.kidproject;

import android.app.Activity;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;

import com.custom.util.HttpUtils;
import com.custom.util.ProfileBean;
import com.example.customerAlertDialog.BarcodeDialog;
import com.example.customerAlertDialog.RemotePoweroffDialog;
import com.example.customerAlertDialog.UnbindDialog;
import com.example.push.DemoApplication;

/**
 * 说明：管理宝贝手表，应用的入口
 */
public class ManageBabyActivity extends Activity {

	/**
	 * Bound to the main looper, so toasts and the reload run on the UI thread even when the
	 * message is sent from a worker thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Messages with any other what value are ignored.
			if (msg.what == 7) {
				// arg1：1 取消关注，0 解除绑定
				String action = msg.arg1 == 1 ? "取消关注" : "解除绑定";
				// Bundle.getInt returns 0 when the key is missing, so a message without a status
				// counts as a failure.
				if (msg.getData().getInt("unbindDevice") == 200) {
					ToastUtil.show(ManageBabyActivity.this, action + "成功");
					// Reloading drops the removed watch: the next one in the list becomes current,
					// or null when the list is empty.
					HttpUtils.newInstance(ManageBabyActivity.this).deviceList();
				} else {
					ToastUtil.show(ManageBabyActivity.this, action + "失败");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_baby);

		findViewById(R.id.btn_barcode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileBean profile = DemoApplication.getInstance().getCurrProfile();
				// Before the list has loaded, the profile is null, so the SIM and the name are
				// passed as null.
				new BarcodeDialog(ManageBabyActivity.this, DemoApplication.deviceId, DemoApplication.deviceId,
						profile == null ? null : profile.getSim(), profile == null ? null : profile.getName(),
						ManageBabyActivity.this).show();
			}
		});
		findViewById(R.id.btn_poweroff).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new RemotePoweroffDialog(ManageBabyActivity.this, ManageBabyActivity.this).show();
			}
		});
		findViewById(R.id.btn_unbind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProfileBean profile = DemoApplication.getInstance().getCurrProfile();
				// With no profile, admin is false, so the dialog acts as it does for a
				// following-only account.
				new UnbindDialog(ManageBabyActivity.this, ManageBabyActivity.this, handler,
						profile != null && profile.isAdmin()).show();
			}
		});

		// The load starts after the listeners are set and finishes asynchronously.
		HttpUtils.newInstance(this).deviceList();
	}

	/**
	 * 以短信给当前手表发送指令
	 */
	public void sendCodeBySms(String code, PendingIntent sentIntent) {
		ProfileBean profile = DemoApplication.getInstance().getCurrProfile();
		String sim = profile == null ? null : profile.getSim();
		// A null SIM and an empty SIM are both treated as unknown; the test watch w2 has an empty
		// SIM.
		if (sim == null || "".equals(sim)) {
			ToastUtil.show(this, "未知手表号码，无法发送短信");
			return;
		}
		// A null service-centre address uses the default; only sentIntent reports back, because no
		// delivery intent is requested.
		SmsManager.getDefault().sendTextMessage(sim, null, code, sentIntent, null);
	}
}
