/*
 * Binds two text views and seven plain views from the inflated tutor layout into a
 * FragmentTeachBeyond, and clears them on unbind. The constructor has to run before isPageAllowed,
 * which sets listeners on six of these views and writes the two counts. The id each field gets is
 * also the id onClick dispatches on, so each clickable view's id has to match both places. Unbind
 * works once and then throws.
 */
package com.tellatia.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentTeachBeyond_ViewBinding implements Unbinder {
  private FragmentTeachBeyond target;

  @UiThread
  public FragmentTeachBeyond_ViewBinding(FragmentTeachBeyond target, View source) {
    this.target = target;

    // Typed lookups throw if the id is missing or the view is not a TextView, so the counts can be
    // set without casting.
    target.txtNumTudi = Utils.findRequiredViewAsType(source, R.id.id_txt_num_tudi, "field 'txtNumTudi'", TextView.class);
    target.txtNumCoin = Utils.findRequiredViewAsType(source, R.id.id_txt_num_coin, "field 'txtNumCoin'", TextView.class);
    // Untyped lookups only require that the id exists in the layout; a missing id throws here, not
    // as a null field later.
    target.viewNumTudi = Utils.findRequiredView(source, R.id.view_num_tudi, "field 'viewNumTudi'");
    target.viewNumCoin = Utils.findRequiredView(source, R.id.view_num_coin, "field 'viewNumCoin'");
    target.viewCityTeachers = Utils.findRequiredView(source, R.id.view_select_city_teacher, "field 'viewCityTeachers'");
    target.viewQrcode = Utils.findRequiredView(source, R.id.view_join_teacher_qrcode, "field 'viewQrcode'");
    target.viewMyTeacher = Utils.findRequiredView(source, R.id.view_my_teacher, "field 'viewMyTeacher'");
    target.viewRewardReadme = Utils.findRequiredView(source, R.id.view_reward_readme, "field 'viewRewardReadme'");
    // frameContents is bound with the others, but nothing in the fragment uses it.
    target.frameContents = Utils.findRequiredView(source, R.id.frame_contents, "field 'frameContents'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentTeachBeyond target = this.target;
    // The target is cleared right after this check, which makes any later call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the destroyed view tree, so it is not
    // kept in memory with the fragment.
    target.txtNumTudi = null;
    target.txtNumCoin = null;
    target.viewNumTudi = null;
    target.viewNumCoin = null;
    target.viewCityTeachers = null;
    target.viewQrcode = null;
    target.viewMyTeacher = null;
    target.viewRewardReadme = null;
    target.frameContents = null;
  }
}
