package com.tellatia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tellatia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading / error cover over the views of a container. While it shows loading or the error, the
 * container's other children are hidden; showContent gives them back and hides the cover. The
 * error's retry button shows loading again and asks the listener to refresh its content.
 */
public class StateView extends FrameLayout implements View.OnClickListener {

	/** Implemented by the pages; the few that load nothing keep the empty default. */
	public interface StateListener {
		default void refreshContent() {
		}
	}

	StateListener listener = null;
	View loadingView = null;
	View errorView = null;
	// children of the container hidden by the cover, shown again by showContent
	final List<View> coveredViews = new ArrayList<View>();

	public StateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts a StateView into parent, showing loading.
	 */
	public static StateView create(Context context, StateListener listener, ViewGroup parent) {
		StateView stateView = (StateView) LayoutInflater.from(context).inflate(R.layout.view_state, parent, false);
		stateView.listener = listener;
		stateView.loadingView = stateView.findViewById(R.id.loadingView);
		stateView.errorView = stateView.findViewById(R.id.retry_layout);
		stateView.findViewById(R.id.retry_btn).setOnClickListener(stateView);
		parent.addView(stateView);
		stateView.showLoading();
		return stateView;
	}

	public void showLoading() {
		showCover(loadingView);
	}

	public void showError() {
		showCover(errorView);
	}

	public void showContent() {
		for (View view : coveredViews)
			view.setVisibility(View.VISIBLE);
		coveredViews.clear();
		setVisibility(View.GONE);
	}

	protected void showCover(View shown) {
		ViewGroup parent = (ViewGroup) getParent();
		for (int i = 0; parent != null && i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child != this && child.getVisibility() == View.VISIBLE) {
				child.setVisibility(View.GONE);
				coveredViews.add(child);
			}
		}
		loadingView.setVisibility(shown == loadingView ? View.VISIBLE : View.GONE);
		errorView.setVisibility(shown == errorView ? View.VISIBLE : View.GONE);
		setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		showLoading();
		if (listener != null)
			listener.refreshContent();
	}
}
