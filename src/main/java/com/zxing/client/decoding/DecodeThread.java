/*
 * Decodes camera preview frames with ZXing's MultiFormatReader on a thread of its own, which owns
 * a Looper and a Handler. The constructor sets the reader's hints once, before the thread runs.
 * run() then prepares the looper, creates the handler and opens the latch, so a caller on another
 * thread blocks in getHandler() until the handler exists. Frames posted to that handler are
 * decoded one at a time in arrival order, and each decode posts exactly one outcome message to
 * resultHandler, whose own thread then handles it.
 */
package com.zxing.client.decoding;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * The decoding thread. Its handler takes message 5 (decode a preview frame: obj the YUV bytes,
 * arg1 width, arg2 height) and 6 (quit); each decode answers resultHandler with 3 (obj the
 * Result, "barcode_bitmap" a grey picture of the frame) or 4 (nothing found).
 */
public final class DecodeThread extends Thread {

	final Handler resultHandler;
	final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Opened in run() only after handler is assigned, so getHandler() does not hand out the field
	 * before it is set; the latch also makes that write visible to the waiting thread.
	 */
	final CountDownLatch handlerReady = new CountDownLatch(1);
	Handler handler;

	public DecodeThread(Context context, Handler resultHandler, Vector<BarcodeFormat> decodeFormats,
			String characterSet, ResultPointCallback resultPointCallback) {
		this.resultHandler = resultHandler;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// EnumSet.copyOf throws IllegalArgumentException for an empty collection that is not an
		// EnumSet, so both null and empty fall back to the three default formats.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
				? EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128)
				: EnumSet.copyOf(decodeFormats));
		if (characterSet != null)
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
		reader.setHints(hints);
	}

	public Handler getHandler() {
		try {
			handlerReady.await();
		} catch (InterruptedException e) {
			// the handler is set before the latch opens, so only an interrupt gets here early
		}
		return handler;
	}

	@Override
	public void run() {
		// Must come before the Handler is built: the no-argument Handler constructor binds to the
		// current thread's looper and fails if there is none.
		Looper.prepare();
		handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				if (message.what == 5) {
					decode((byte[]) message.obj, message.arg1, message.arg2);
				} else if (message.what == 6) {
					Looper.myLooper().quit();
				}
			}
		};
		handlerReady.countDown();
		// Blocks here, dispatching messages, until message 6 quits the looper; run() then returns
		// and the thread ends.
		Looper.loop();
	}

	void decode(byte[] data, int width, int height) {
		// The crop is the whole frame, from (0,0) at width by height, and the first width*height
		// bytes are read as the luminance plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		Result rawResult = null;
		try {
			rawResult = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// nothing found in this frame
		} finally {
			// Runs whether or not a code was found, so each frame starts with a cleared reader;
			// the hints set in the constructor stay in force.
			reader.reset();
		}
		if (rawResult == null) {
			Message.obtain(resultHandler, 4).sendToTarget();
			return;
		}
		Message message = Message.obtain(resultHandler, 3, rawResult);
		Bundle bundle = new Bundle();
		// renderThumbnail halves each side, so a 640x480 frame yields a 320x240 bitmap.
		bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(),
				source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
		message.setData(bundle);
		message.sendToTarget();
	}
}
