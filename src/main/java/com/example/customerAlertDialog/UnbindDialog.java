/*
 * Confirms removing the current watch. A non-admin user sees the wording changed to "unfollow",
 * and confirming calls the unfollow endpoint. An admin confirming calls the unbind endpoint.
 * Either call runs on a new thread behind a non-cancelable progress dialog. The result code goes
 * to the supplied handler as a message with what 7, arg1 1 for unfollow or 0 for unbind, and a
 * Bundle key "unbindDevice".
 */
package com.example.customerAlertDialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.custom.util.HttpUtils;
import com.example.push.DemoApplication;
import com.evdavo.kidproject.ManageBabyActivity;
import com.evdavo.kidproject.R;
import com.evdavo.kidproject.ToastUtil;

public class UnbindDialog extends Dialog{
	
	private Button unbind_btn_cancle;
	private Button unbind_btn_sure;
	private Handler handler;
	private boolean isUserAdmin;
	private TextView babyunbind_textview;
	private TextView babyunbind_tv;
	/**
	 * Built in the constructor with setCancelable(false). Only the worker thread dismisses it
	 * after the request returns.
	 */
	private ProgressDialog mProgressDialog;
	

	public UnbindDialog(Context context, ManageBabyActivity actvt,Handler han,boolean isUseracc) {
		super(context);	
		handler = han;
		isUserAdmin = isUseracc;
		
		
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage("正在解除绑定...");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.dialog_unbind);	
		unbind_btn_cancle  = this.findViewById(R.id.unbind_btn_cancle);
		unbind_btn_sure = this.findViewById(R.id.unbind_btn_sure);
		babyunbind_textview = findViewById(R.id.babyunbind_textview);
		babyunbind_tv = findViewById(R.id.babyunbind_tv);
		
		// Admins keep the layout's own wording; only non-admins get the unfollow labels.
		if (!isUserAdmin) {
			babyunbind_textview.setText("取消关注");
			babyunbind_tv.setText("取消关注");
		}
		
		
		unbind_btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UnbindDialog.this.dismiss();
			}
		});
		unbind_btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				mProgressDialog.show();
				
				if (!isUserAdmin) {
					ToastUtil.show(getContext(), "取消关注...");
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 关注用户不能解除绑定，取消关注
							int r = HttpUtils.newInstance(getContext()).unbindNunfollowDevice(DemoApplication.deviceId);
							Log.e("unbindDevice ", r+" "+DemoApplication.deviceId);
							mProgressDialog.dismiss();
							
							// With no handler the result code is only logged.
							if(handler!=null){
								Message message = new Message();
								message.what = 7;
								// arg1 tells the receiver which request produced the code in the
								// bundle: 1 means unfollow and 0 means unbind.
								message.arg1 = 1;
								Bundle bundle = new Bundle();
								bundle.putInt("unbindDevice", r);								
								message.setData(bundle);
								
								handler.sendMessage(message);
							}
						}
					}).start();
				}else {
					
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							
							int r = HttpUtils.newInstance(getContext()).unbindDevice(DemoApplication.deviceId);
							Log.e("unbindDevice ", r+" "+DemoApplication.deviceId);
							
							mProgressDialog.dismiss();
							
							if(handler!=null){
								Message message = new Message();
								message.what = 7;
								message.arg1 = 0;
								Bundle bundle = new Bundle();
								bundle.putInt("unbindDevice", r);								
								message.setData(bundle);
								
								handler.sendMessage(message);
							}
						}
					}).start();
				}
				
				// The confirmation dialog closes at once. The progress dialog stays on screen
				// until the worker thread finishes, and the result reaches the UI only through the
				// handler.
				UnbindDialog.this.dismiss();
			}
		});
	}

}
