/*
 * Connects FragmentKaiheiPaperEx's fifteen view fields to the views under the fragment's root and
 * clears them again. The constructor fills the poster, the start button, the two tabs, four rule
 * rows with their four texts, the help link and the two auto-enrol labels. Each lookup fails with
 * an IllegalStateException naming the field if its id is missing or has the wrong type. unbind
 * nulls all fifteen once, and a second call throws.
 */
package com.tellatia.activity.kaihei;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;

public class FragmentKaiheiPaperEx_ViewBinding implements Unbinder {
  /**
   * Held from construction until the first unbind; a second unbind finds it null and throws.
   */
  private FragmentKaiheiPaperEx target;

  @UiThread
  public FragmentKaiheiPaperEx_ViewBinding(FragmentKaiheiPaperEx target, View source) {
    this.target = target;

    target.imgIntro = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_intro, "field 'imgIntro'", ImageView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_start, "field 'btnStart'", Button.class);
    target.txtTab1 = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_tab1, "field 'txtTab1'", TextView.class);
    target.txtTab2 = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_tab2, "field 'txtTab2'", TextView.class);
    // The rule rows are taken as plain Views, since showRules changes only their visibility; the
    // texts inside them are cast to TextView because their text is set.
    target.viewRule1 = Utils.findRequiredView(source, R.id.kaihei_paper_rulecontent1, "field 'viewRule1'");
    target.viewRule2 = Utils.findRequiredView(source, R.id.kaihei_paper_rulecontent2, "field 'viewRule2'");
    target.viewRule3 = Utils.findRequiredView(source, R.id.kaihei_paper_rulecontent3, "field 'viewRule3'");
    target.viewRule4 = Utils.findRequiredView(source, R.id.kaihei_paper_rulecontent4, "field 'viewRule4'");
    target.txtRule1 = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_rule1, "field 'txtRule1'", TextView.class);
    target.txtRule2 = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_rule2, "field 'txtRule2'", TextView.class);
    target.txtRule3 = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_rule3, "field 'txtRule3'", TextView.class);
    target.txtRule4 = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_rule4, "field 'txtRule4'", TextView.class);
    target.txtGotoHelp = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_help, "field 'txtGotoHelp'", TextView.class);
    target.txtCheckAutoBaoming = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_check, "field 'txtCheckAutoBaoming'", TextView.class);
    target.txtAutoBaoming = Utils.findRequiredViewAsType(source, R.id.kaihei_paper_autobaoming, "field 'txtAutoBaoming'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentKaiheiPaperEx target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment calls unbind from onDestroyView, so these fields stay null from then until the
    // next onCreateView binds them again.
    target.imgIntro = null;
    target.btnStart = null;
    target.txtTab1 = null;
    target.txtTab2 = null;
    target.viewRule1 = null;
    target.viewRule2 = null;
    target.viewRule3 = null;
    target.viewRule4 = null;
    target.txtRule1 = null;
    target.txtRule2 = null;
    target.txtRule3 = null;
    target.txtRule4 = null;
    target.txtGotoHelp = null;
    target.txtCheckAutoBaoming = null;
    target.txtAutoBaoming = null;
  }
}
