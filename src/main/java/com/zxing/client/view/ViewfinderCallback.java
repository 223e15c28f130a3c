package com.zxing.client.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Hands the points the decoder finds to the ViewfinderView, which shows them.
 */
public final class ViewfinderCallback implements ResultPointCallback {

	final ViewfinderView viewfinderView;

	public ViewfinderCallback(ViewfinderView viewfinderView) {
		this.viewfinderView = viewfinderView;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		if (viewfinderView != null)
			viewfinderView.addPossibleResultPoint(point);
	}
}
