/*
 * Binds nine views of a DialogLocationSelect from one root view: a name text, an underline and a
 * RecyclerView for each of the province, city and district levels. unbind clears them.
 * DialogLocationSelect.initView reaches this class through ButterKnife.bind right after setting
 * its layout. loadProvinces, selectProvince and selectCity then use these fields, so every id must
 * be present or the constructor throws with the quoted field name.
 */
package com.tellatia.views.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class DialogLocationSelect_ViewBinding implements Unbinder {
  private DialogLocationSelect target;

  @UiThread
  public DialogLocationSelect_ViewBinding(DialogLocationSelect target, View source) {
    this.target = target;

    target.txtProv = Utils.findRequiredViewAsType(source, R.id.txt_prov, "field 'txtProv'", TextView.class);
    // The underline views are untyped because the dialog only changes their background color.
    target.lineProv = Utils.findRequiredView(source, R.id.line_prov, "field 'lineProv'");
    target.recyclerViewProv = Utils.findRequiredViewAsType(source, R.id.recycler_view_prov, "field 'recyclerViewProv'", RecyclerView.class);
    target.txtCity = Utils.findRequiredViewAsType(source, R.id.txt_city, "field 'txtCity'", TextView.class);
    target.lineCity = Utils.findRequiredView(source, R.id.line_city, "field 'lineCity'");
    target.recyclerViewCity = Utils.findRequiredViewAsType(source, R.id.recycler_view_city, "field 'recyclerViewCity'", RecyclerView.class);
    target.txtArea = Utils.findRequiredViewAsType(source, R.id.txt_area, "field 'txtArea'", TextView.class);
    target.lineArea = Utils.findRequiredView(source, R.id.line_area, "field 'lineArea'");
    target.recyclerViewArea = Utils.findRequiredViewAsType(source, R.id.recycler_view_area, "field 'recyclerViewArea'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogLocationSelect target = this.target;
    // Unbinding twice throws, since target is set to null on the first call, before the nine
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProv = null;
    target.lineProv = null;
    target.recyclerViewProv = null;
    target.txtCity = null;
    target.lineCity = null;
    target.recyclerViewCity = null;
    target.txtArea = null;
    target.lineArea = null;
    target.recyclerViewArea = null;
  }
}
