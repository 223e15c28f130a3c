/*
 * Shows a screen with a back button and a hidden extra button, and fills its content frame with a
 * FragmentActor built from a fixed bundle. onCreate sets the layout and binds the views, then runs
 * isPageAllowed only when isReady() returns true. isPageAllowed wires the clicks and swaps in the
 * fragment.
 */
package com.tellatia.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.activity.kaihei.FragmentActor;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;

public class ActivityAidouFocus extends BaseActivity implements View.OnClickListener{

	@BindView(R.id.img_back)
	ImageView imgBack = null;
	@BindView(R.id.btn_ext)
	Button btnExt = null;
	@BindView(R.id.layout_content)
	View frameContents = null;


	public void back() { finish(); }

	public void onExtClick() { }

	// 返回false表示初始化错误
	protected boolean isReady() { return true; }


	@Override
	public void onClick(View view) {
		// Clicks for which ClickThrottle.isFastClick() returns true are dropped before dispatch.
		if(ClickThrottle.isFastClick()) return;
		switch (view.getId()) {
			case R.id.img_back: back(); break;
			case R.id.btn_ext: onExtClick(); break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aidou_focus);
		ButterKnife.bind(this);
		// isPageAllowed uses the bound views, so it must come after ButterKnife.bind; when
		// isReady() is false, no listeners or fragment are set.
		if(isReady()) isPageAllowed(ActivityAidouFocus.class);
		else showToast("Init UI Error !");
	}

	@Override
	protected boolean isPageAllowed(Class aClass) {
		super.isPageAllowed(aClass);
		imgBack.setOnClickListener(this);
		btnExt.setOnClickListener(this);


		btnExt.setVisibility(View.GONE);


		Bundle bundle = new Bundle();
		bundle.putString("title", "订阅爱豆");
		bundle.putInt("type", 0);
		bundle.putString("default", "");
		switchFragment(FragmentActor.newInstance(bundle), frameContents);

		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
