/*
 * Binds the views of ActivityShopWareItemConfig from a root view and releases them again. The
 * constructor finds seven views by id with Utils.findRequiredViewAsType, which requires each view
 * to be present and of the given class, and stores them in the activity's package-private fields.
 * unbind sets those fields back to null so the activity no longer holds the views. The binding
 * keeps its target until unbind, and a second call to unbind throws IllegalStateException.
 */
package com.tellatia.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityShopWareItemConfig_ViewBinding implements Unbinder
{
	private ActivityShopWareItemConfig target;	@UiThread
	public ActivityShopWareItemConfig_ViewBinding(ActivityShopWareItemConfig target, View source)
	{
		this.target					=	target;
		target.imgBack				=	Utils.findRequiredViewAsType(source, R.id.layout_top_bar_img_left, "field 'imgBack'", ImageView.class);
		target.txtTitle				=	Utils.findRequiredViewAsType(source, R.id.layout_top_bar_txt_title, "field 'txtTitle'", TextView.class);
		target.btnExt				=	Utils.findRequiredViewAsType(source, R.id.layout_top_bar_txt_right, "field 'btnExt'", Button.class);
		target.txtTips				=	Utils.findRequiredViewAsType(source, R.id.content_list_txt_tips, "field 'txtTips'", TextView.class);
		target.refreshLayout		=	Utils.findRequiredViewAsType(source, R.id.content_list_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
		target.swipeRefreshLayout	=	Utils.findRequiredViewAsType(source, R.id.content_list_SwipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
		target.recyclerView			=	Utils.findRequiredViewAsType(source, R.id.content_list_recycleView, "field 'recyclerView'", RecyclerView.class);
	}
	@CallSuper	@Override	public void unbind()
	{
		// Copying target and then setting it to null makes unbind usable once: the null check
		// turns any repeat call into the exception.
		ActivityShopWareItemConfig	cls	=	target;
		if(cls == null)
			throw	new	IllegalStateException("Bindings already cleared.");
		target						=	null;
		cls.imgBack					=	null;
		cls.txtTitle				=	null;
		cls.btnExt					=	null;
		cls.txtTips					=	null;
		cls.refreshLayout			=	null;
		cls.swipeRefreshLayout		=	null;
		cls.recyclerView			=	null;
	}
}
