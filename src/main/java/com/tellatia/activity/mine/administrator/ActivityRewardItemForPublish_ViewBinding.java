/*
 * Binds the reward item publish page's view fields by resource id and clears them again. The
 * constructor finds each id under the given root view and casts it to the field's type, failing if
 * the view is missing. unbind nulls every field and the stored target, so the page's views must
 * not be used after it.
 */
package com.tellatia.activity.mine.administrator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityRewardItemForPublish_ViewBinding implements Unbinder {
	private ActivityRewardItemForPublish target;

	@UiThread
	public ActivityRewardItemForPublish_ViewBinding(ActivityRewardItemForPublish target, View source) {
		this.target = target;

		// The quoted field name goes into the error raised when a view is missing or of the wrong
		// type.
		target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
		target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
		target.edtTitle = Utils.findRequiredViewAsType(source, R.id.edt_title, "field 'edtTitle'", EditText.class);
		target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
		target.imageSelect = Utils.findRequiredViewAsType(source, R.id.img_imgbg, "field 'imageSelect'", ImageView.class);
		target.edtAction = Utils.findRequiredViewAsType(source, R.id.edt_action, "field 'edtAction'", EditText.class);
		target.txtURISelect = Utils.findRequiredViewAsType(source, R.id.txt_uri_select, "field 'txtURISelect'", TextView.class);
		target.edtParams = Utils.findRequiredViewAsType(source, R.id.edt_params, "field 'edtParams'", EditText.class);
		target.txtTriangleURI = Utils.findRequiredViewAsType(source, R.id.txt_triangle_uri, "field 'txtTriangleURI'", TextView.class);
		target.btnCommit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btnCommit'", Button.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ActivityRewardItemForPublish target = this.target;
		// Clearing target first makes a second unbind fail at once instead of running twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imgBack = null;
		target.edtName = null;
		target.edtTitle = null;
		target.edtContent = null;
		target.imageSelect = null;
		target.edtAction = null;
		target.txtURISelect = null;
		target.edtParams = null;
		target.txtTriangleURI = null;
		target.btnCommit = null;
	}
}
