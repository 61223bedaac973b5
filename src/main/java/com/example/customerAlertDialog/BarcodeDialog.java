/*
 * Shows a watch's QR code together with its device id, SIM number and a scan prompt in a
 * title-less dialog. The constructor only stores the values. onCreate inflates the layout, fills
 * in the texts, computes an integer scale from the activity's display density, and then calls
 * createImage. createImage encodes the stored code into a square black-and-white bitmap of 400
 * times that scale pixels and places it in the image view.
 */
package com.example.customerAlertDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.evdavo.kidproject.ManageBabyActivity;
import com.evdavo.kidproject.R;

import java.util.Hashtable;

/**
 * 说明：展示手表二维码对话框
 *
 */
public class BarcodeDialog extends Dialog {

	/**
	 * Receives the generated QR bitmap; it stays as the layout defines it when the code is empty
	 * or encoding fails.
	 */
	private ImageView barcode_image;
	private String qr_code; 				//需要显示的code
	private ManageBabyActivity activity;
	private int density;
	/**
	 * Side of the QR bitmap in pixels before it is multiplied by the density scale.
	 */
	private int BASEWIDTH = 400;

	private TextView deviceidTv;  			//手表设备id号
	private String deviceid;
	private String simCode;		//手表号码
	private String kidname;
	private TextView deviceSim;
	private TextView tvNote;
	
	
	/**
	 * 构造函数
	 * 
	 * @param context
	 *            DIALOG的上下文
	 * @param QR_Code
	 *            用于生成二维码的内容
	 * @param act
	 *            当前进行跳转的Activity
	 */
	public BarcodeDialog(Context context, String QR_Code,
			String deviceid,String simCode,String kidName, ManageBabyActivity act) {
		super(context);
		this.qr_code = QR_Code;
		this.activity = act;
		this.deviceid = deviceid;
		this.simCode = simCode;
		this.kidname = kidName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_barcodeshow);
		barcode_image = this.findViewById(R.id.barcode_image);		
		deviceidTv = this.findViewById(R.id.device_tv_pid);
		deviceSim = this.findViewById(R.id.device_tv_sim);
		
		tvNote = this.findViewById(R.id.textView2);
		// Each text is set only when its value is present; otherwise the view keeps the text the
		// layout gives it.
		if(kidname != null){
			tvNote.setText("扫描此二维码来关注"+kidname+"的手表");
		}
		if (deviceid != null) {
			deviceidTv.setText("手表设备id号："+deviceid);
			
		}
		// The SIM line is made visible only for a non-empty number; otherwise its visibility is
		// left as the layout sets it.
		if(simCode != null && !"".equals(simCode)){
			deviceSim.setVisibility(View.VISIBLE);
			deviceSim.setText("手表号码：" + simCode);
		}
	

		
		// Needs a non-null activity. The cast truncates the scale factor: 2.75 gives 2, so the
		// code is 400 * 2 = 800 px square; a factor below 1 is taken as 1, never 0.
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();  
        density = Math.max(1, (int) dm.density);  
        createImage();
	}

	private void createImage() {
		QRCodeWriter writer = new QRCodeWriter();
		try {
			String text = qr_code;
			Log.e("CreateQRCode", "生成的文本：" + text);
			// A null or empty code returns early, so no bitmap is built.
			if (text == null || "".equals(text) || text.length() < 1) {
				return;
			}

			BitMatrix matrix = writer.encode(text, BarcodeFormat.QR_CODE,
					BASEWIDTH * density, BASEWIDTH * density);
			System.out.println("w:" + matrix.getWidth() + "h:"
					+ matrix.getHeight());
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// The UTF-8 character set lets non-ASCII text, such as Chinese names, be encoded as
			// UTF-8 bytes.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix bitMatrix = new QRCodeWriter().encode(text,
					BarcodeFormat.QR_CODE, BASEWIDTH * density, BASEWIDTH * density, hints);
			// Row-major pixel buffer indexed as y * side + x. With scale 2 the side is 800, so the
			// buffer holds 640000 ints and pixel (3, 1) is at index 803.
			int[] pixels = new int[BASEWIDTH * density * BASEWIDTH * density];
			for (int y = 0; y < BASEWIDTH * density; y++) {
				for (int x = 0; x < BASEWIDTH * density; x++) {
					if (bitMatrix.get(x, y)) {
						// Set modules become opaque black and all others opaque white.
						pixels[y * BASEWIDTH * density + x] = 0xff000000;
					}

					else {
						pixels[y * BASEWIDTH * density + x] = 0xffffffff;
					}

				}
			}

			Bitmap bitmap = Bitmap.createBitmap(BASEWIDTH * density, BASEWIDTH * density, Bitmap.Config.ARGB_8888);
			// The stride equals the row width because the buffer has no padding between rows.
			bitmap.setPixels(pixels, 0, BASEWIDTH * density, 0, 0,
					BASEWIDTH * density, BASEWIDTH * density);

			barcode_image.setImageBitmap(bitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	
}
