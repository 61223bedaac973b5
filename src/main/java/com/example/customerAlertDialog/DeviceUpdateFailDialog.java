/*
 * Tells the user that fetching the watch list or id failed. It offers to close the dialog or to
 * dismiss it and request the device list again through HttpUtils, using the context stored at
 * construction.
 */
package com.example.customerAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.custom.util.HttpUtils;
import com.evdavo.kidproject.R;

//获取手表list或ID异常弹出对话框
public class DeviceUpdateFailDialog extends Dialog {
	
	private Context context;
	
	public DeviceUpdateFailDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dialog_getdeviceinfo_fail);
		setTitle("服务器异常");
		findViewById(R.id.btn_cancel_getdevice).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		findViewById(R.id.btn_getDevice_again).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				// Retrying closes the dialog first. Any new failure is then handled by whatever
				// deviceList triggers, not by this instance.
				HttpUtils.newInstance(context).deviceList();
			}
		});
	}

}
