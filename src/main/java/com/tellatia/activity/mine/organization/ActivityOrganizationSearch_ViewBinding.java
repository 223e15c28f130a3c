/*
 * Binds the search screen's back button, search button, input field, result list and empty-text
 * view to the activity's fields by resource id, and nulls them again on unbind. A missing view, or
 * one of the wrong type, is reported using the field description string. After unbind the target
 * is null, so a second unbind call throws IllegalStateException instead of clearing again.
 */
package com.tellatia.activity.mine.organization;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class ActivityOrganizationSearch_ViewBinding implements Unbinder {
  private ActivityOrganizationSearch target;

  @UiThread
  public ActivityOrganizationSearch_ViewBinding(ActivityOrganizationSearch target, View source) {
    // Stored so unbind can reach the same activity; the lookups below assume its layout is already
    // set.
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
    target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txtEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityOrganizationSearch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the null check above turns any repeated call into an
    // error.
    this.target = null;

    target.imgBack = null;
    target.btnSearch = null;
    target.edtContent = null;
    target.recyclerView = null;
    target.txtEmpty = null;
  }
}
