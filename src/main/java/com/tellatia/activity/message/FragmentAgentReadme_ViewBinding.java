/*
 * Assigns FragmentAgentReadme's contact view from the inflated root by id when ButterKnife binds
 * the fragment, and clears it on unbind; a second unbind throws because the first cleared target.
 */
package com.tellatia.activity.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentAgentReadme_ViewBinding implements Unbinder {
  private FragmentAgentReadme target;

  @UiThread
  public FragmentAgentReadme_ViewBinding(FragmentAgentReadme target, View source) {
    this.target = target;

    target.txtContact = Utils.findRequiredView(source, R.id.txt_contact, "field 'txtContact'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentAgentReadme target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContact = null;
  }
}
