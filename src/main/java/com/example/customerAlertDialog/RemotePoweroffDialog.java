/*
 * Asks the user to confirm powering off the current watch. onCreate reads the current profile's
 * cmd. A value of 0, or a missing profile, selects the SMS path, which sends POWER_OFF:NOW through
 * the owning activity. Any other value selects a server request, run in an AsyncTask, whose
 * outcome is shown as a toast. The dialog closes right after either path starts.
 */
package com.example.customerAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.custom.util.HttpUtils;
import com.custom.util.ProfileBean;
import com.example.push.DemoApplication;
import com.linktop.API.CSSResult;
import com.evdavo.kidproject.ManageBabyActivity;
import com.evdavo.kidproject.R;
import com.evdavo.kidproject.ToastUtil;

/**
 * 说明：短信远程关机确认对话框
 *
 */
public class RemotePoweroffDialog extends Dialog{

	private ManageBabyActivity mActivity;
	private Button remoteOff_btn_cancle;
	private Button remoteOff_btn_sure;
	/**
	 * True when the current profile's cmd is 0 or there is no current profile. It selects both the
	 * warning text and the shutdown path.
	 */
	private boolean hasShutdown; // 手表是否在关机列表

	public RemotePoweroffDialog(Context context,	ManageBabyActivity actvt) {
		super(context);	
		this.mActivity = actvt;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_remotepoweroff);	

		remoteOff_btn_cancle  = this.findViewById(R.id.remoteOff_btn_cancle);
		remoteOff_btn_sure = this.findViewById(R.id.remoteOff_btn_sure);
		
		int cmd = 0;
		ProfileBean profile = DemoApplication.getInstance().getCurrProfile();
		if (profile!=null) {
			cmd = profile.getCmd();
		} 
		hasShutdown = cmd==0; // 判断手表是否在关机列表
		
		//防误操作
		if(hasShutdown){
			TextView tv = findViewById(R.id.textView2); 
			// The stronger SMS warning replaces the layout text only on the SMS path.
			String strMsg = mActivity.getString(R.string.app_name)+"将以短信形式给手表发送关机指令。关闭手表后，将无法收到宝贝手表的监护信息，请谨慎操作！";
			tv.setText(strMsg);
		}
		
		//取消关闭
		remoteOff_btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				RemotePoweroffDialog.this.dismiss();
			}
		});
		
		//关闭手表
		remoteOff_btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(hasShutdown){
					// The SMS path completes without any success or failure toast.
					mActivity.sendCodeBySms("POWER_OFF:NOW", null);
				}else {
					AsyncTask<Void, Void, Boolean> asyn = new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... arg0) {
							
							// Runs off the main thread. Only an HTTP status of 200 counts as
							// success; every other status gives false.
							CSSResult<Integer, String> r = HttpUtils.newInstance(
									getContext()).shutdownDevice(
									DemoApplication.deviceId);
							
							boolean rep = false;
							Log.e("status", ""+r.getStatus());
							if(r.getStatus()==200){
								rep = true;
							}else {
								Log.e("", "end ");
							}
							
							return rep;
						}

						@Override
						protected void onPostExecute(Boolean result) {

							super.onPostExecute(result);
							
							if (result) {
								// onPostExecute runs on the main thread, so the toast can be shown
								// here.
								ToastUtil.show(getContext(), "命令下发成功");
							}else {
								ToastUtil.show(getContext(), "关机失败");
							}
						}
					};
					asyn.execute();
				}
				
				// Dismissal does not wait for the server call. The toast appears later, once the
				// task finishes.
				RemotePoweroffDialog.this.dismiss();
			}
		});
	}

}
