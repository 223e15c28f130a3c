/*
 * Demo screen built in code with three stacked buttons. One closes the activity, one opens a
 * full-screen ScanDialog and shows the decoded text as a toast, and one renders a fixed text as a
 * 640 by 640 QR bitmap in a full-screen dialog. The orientation is only logged.
 */
package com.zxing.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.Result;

public class CaptureActivity extends Activity {
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	Log.e("info------", "landscape");
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.e("info------", "portrait");

		}
        // Views are built in code, so no layout resource is used, and the buttons stack top to
        // bottom in the order they are added.
        final LinearLayout verticalLayout = new LinearLayout(this);
        verticalLayout.setOrientation(LinearLayout.VERTICAL);
        Button btnExit =new Button(this);
        Button btnDecode =new Button(this);
        Button btnQRimg = new Button(this);
        verticalLayout.addView(btnExit);
        verticalLayout.addView(btnDecode);
        verticalLayout.addView(btnQRimg);
        setContentView(verticalLayout);
        btnExit.setText("Exit");
        btnExit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CaptureActivity.this.finish();
			}
		});
        
        btnDecode.setText("decode Barcode");
        btnDecode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new dialog is made on each tap, and its constructor sets up CameraManager. The
				// camera opens only after show, once the dialog's preview surface has been
				// created.
				final ScanDialog scanDialog = new ScanDialog(CaptureActivity.this, R.style.Dialog_Fullscreen);
				scanDialog.show();
				scanDialog.setResultListener(new ScanDialog.ScanResultListener() {
					
					@Override
					public void onScanResult(Result rawResult, Bitmap barcode) {
						String resultString = rawResult.getText();
						Toast.makeText(getApplicationContext(), resultString, Toast.LENGTH_LONG).show();;
						// Dismissing the dialog stops it, and its onStop then releases the camera
						// and the decode thread.
						scanDialog.dismiss();
					}
				});
			}
		});
        
        //生成二维码
        btnQRimg.setText("create QR image");
        btnQRimg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Gives null for empty text or an encoding error; a null bitmap would leave the
				// image view blank.
				Bitmap qrcodeImg = QrCodeEncoder.createQrBitmap("http://www.baidu.com", 640, 640);
				final ImageView dialogImage=new ImageView(CaptureActivity.this);
				
				// FIT_CENTER scales the square bitmap to fit the screen without cropping or
				// distortion.
				dialogImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
				
				dialogImage.setImageBitmap(qrcodeImg);
				
				Dialog qrDialog = new Dialog(CaptureActivity.this, R.style.Dialog_Fullscreen);
				qrDialog.setContentView(dialogImage);
				qrDialog.show();
			}
		});
    }
    
}
