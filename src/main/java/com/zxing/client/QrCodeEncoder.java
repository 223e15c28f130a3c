/*
 * Encodes text as a UTF-8 QR code and turns ZXing's bit matrix into an ARGB bitmap, with black for
 * set modules and white elsewhere.
 */
package com.zxing.client;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public final class QrCodeEncoder {
	public static Bitmap createQrBitmap(String qrconent,int width,int height) {
		try {
			if(qrconent == null || "".equals(qrconent))return null;
			//二维码图片配置
			Hashtable<EncodeHintType,String> qrConfig = new Hashtable<EncodeHintType,String>();
			qrConfig.put(EncodeHintType.CHARACTER_SET,"utf-8");
			
			//二维码矩阵
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			BitMatrix bitMatrix = qrCodeWriter.encode(qrconent,BarcodeFormat.QR_CODE, width,height,qrConfig);
			// The matrix can be larger than the requested size, so width and height are taken from
			// it before the pixel array is allocated.
			width = bitMatrix.getWidth();
			height = bitMatrix.getHeight();
			int[] pixels = new int[width*height];
			for (int i = 0; i < height; i++) {
				for (int j = 0; j < width; j++) {
					// Row-major index: with width 640, the module at x=3, y=2 lands at 2*640+3 =
					// 1283.
					pixels[i * width + j] = bitMatrix.get(j, i)?0xFF000000:0xFFFFFFFF;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
}
