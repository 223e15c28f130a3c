/*
 * Finds each FragmentKaiheiShop view field by id in the given root and assigns it, then nulls
 * every field on unbind. A required lookup throws when an id is missing, naming the field, and a
 * typed lookup also throws when the view is of another class. unbind drops its target before
 * clearing, so a second call throws instead of clearing again.
 */
package com.tellatia.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

/**
 * Binds the @BindView fields of FragmentKaiheiShop, as ButterKnife's generated binding does.
 */
public class FragmentKaiheiShop_ViewBinding implements Unbinder {
  private FragmentKaiheiShop target;

  @UiThread
  public FragmentKaiheiShop_ViewBinding(FragmentKaiheiShop target, View source) {
    this.target = target;

    // The two container layouts are bound as plain View, so any view type under these ids is
    // accepted.
    target.viewRestMoney = Utils.findRequiredView(source, R.id.layout_rest_money, "field 'viewRestMoney'");
    target.txtRestMoney = Utils.findRequiredViewAsType(source, R.id.txt_rest_money, "field 'txtRestMoney'", TextView.class);
    target.txtUnit = Utils.findRequiredViewAsType(source, R.id.txt_unit, "field 'txtUnit'", TextView.class);
    target.txtbag = Utils.findRequiredViewAsType(source, R.id.txt_bag, "field 'txtbag'", TextView.class);
    // These field names differ from their ids (list1, list2), so the mapping lives only here.
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'recyclerView1'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.list2, "field 'recyclerView2'", RecyclerView.class);
    target.viewRestCash = Utils.findRequiredView(source, R.id.layout_rest_cash, "field 'viewRestCash'");
    target.txtRestCash = Utils.findRequiredViewAsType(source, R.id.txt_rest_cash, "field 'txtRestCash'", TextView.class);
    target.txtUnitCash = Utils.findRequiredViewAsType(source, R.id.txt_cash_unit, "field 'txtUnitCash'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentKaiheiShop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRestMoney = null;
    target.txtRestMoney = null;
    target.txtUnit = null;
    target.txtbag = null;
    target.recyclerView1 = null;
    target.recyclerView2 = null;
    target.viewRestCash = null;
    target.txtRestCash = null;
    target.txtUnitCash = null;
  }
}
