/*
 * Connects twenty-eight views to FragmentAlvivanSaleRoom fields and releases them again.
 * Construction runs on the UI thread, resolves every id under source and assigns the typed views
 * into the target. unbind first reads and clears the stored target, then nulls each field. The
 * target reference is the only state that tells whether unbind has already run.
 */
package com.tellatia.activity.room;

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

/**
 * Binds the views of FragmentAlvivanSaleRoom. Any field set here must also be nulled in unbind, so
 * the two lists stay the same set.
 */
public class FragmentAlvivanSaleRoom_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. Its null state is what the double-unbind check
   * reads.
   */
  private FragmentAlvivanSaleRoom target;

  /**
   * Every lookup is required. A missing id or a view of the wrong class stops binding with an
   * exception that quotes the field name, so any layout used with this fragment must contain all
   * these ids.
   */
  @UiThread
  public FragmentAlvivanSaleRoom_ViewBinding(FragmentAlvivanSaleRoom target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.btnMic = Utils.findRequiredViewAsType(source, R.id.btn_mic, "field 'btnMic'", Button.class);
    target.btnSpeaker = Utils.findRequiredViewAsType(source, R.id.btn_speaker, "field 'btnSpeaker'", Button.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btnSend'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.edtMessage = Utils.findRequiredViewAsType(source, R.id.edt_message, "field 'edtMessage'", EditText.class);
    target.imgBackground = Utils.findRequiredViewAsType(source, R.id.img_background, "field 'imgBackground'", ImageView.class);
    target.txtMasterNickname = Utils.findRequiredViewAsType(source, R.id.txt_master_nickname, "field 'txtMasterNickname'", TextView.class);
    target.txtPeopleNum = Utils.findRequiredViewAsType(source, R.id.txt_people_num, "field 'txtPeopleNum'", TextView.class);
    // Untyped lookup: viewActorPanel, viewReadme and viewAuction are kept as plain View, so code
    // using them gets only View methods unless it casts.
    target.viewActorPanel = Utils.findRequiredView(source, R.id.linear_actor_panel, "field 'viewActorPanel'");
    target.viewReadme = Utils.findRequiredView(source, R.id.v_readme, "field 'viewReadme'");
    target.txtInfo1 = Utils.findRequiredViewAsType(source, R.id.txt_info_1, "field 'txtInfo1'", TextView.class);
    target.txtLogger = Utils.findRequiredViewAsType(source, R.id.txt_logger, "field 'txtLogger'", TextView.class);
    target.txtGuestName = Utils.findRequiredViewAsType(source, R.id.txt_guest_name, "field 'txtGuestName'", TextView.class);
    target.txtGuestFullPrice = Utils.findRequiredViewAsType(source, R.id.txt_guest_full_price, "field 'txtGuestFullPrice'", TextView.class);
    target.txtGuestCost = Utils.findRequiredViewAsType(source, R.id.txt_guest_cost, "field 'txtGuestCost'", TextView.class);
    target.imgMaster = Utils.findRequiredViewAsType(source, R.id.img_master, "field 'imgMaster'", ImageView.class);
    target.imgGuest = Utils.findRequiredViewAsType(source, R.id.img_guest, "field 'imgGuest'", ImageView.class);
    target.imgUser1 = Utils.findRequiredViewAsType(source, R.id.img_user_1, "field 'imgUser1'", ImageView.class);
    target.imgUser2 = Utils.findRequiredViewAsType(source, R.id.img_user_2, "field 'imgUser2'", ImageView.class);
    target.imgUser3 = Utils.findRequiredViewAsType(source, R.id.img_user_3, "field 'imgUser3'", ImageView.class);
    target.txtIcoAuction = Utils.findRequiredViewAsType(source, R.id.txt_ico_auction, "field 'txtIcoAuction'", TextView.class);
    target.txtAuctionState = Utils.findRequiredViewAsType(source, R.id.txt_auction_state, "field 'txtAuctionState'", TextView.class);
    target.btnDoNext = Utils.findRequiredViewAsType(source, R.id.btn_do_next, "field 'btnDoNext'", Button.class);
    target.btnDoStart = Utils.findRequiredViewAsType(source, R.id.btn_do_start, "field 'btnDoStart'", Button.class);
    // Field name and id differ here (viewAuction comes from linear_auction_panel). Renaming either
    // side means updating this line, its quoted string and the matching unbind line.
    target.viewAuction = Utils.findRequiredView(source, R.id.linear_auction_panel, "field 'viewAuction'");
    target.btnDoGuess = Utils.findRequiredViewAsType(source, R.id.btn_do_guess, "field 'btnDoGuess'", Button.class);
    target.txtRestMoney = Utils.findRequiredViewAsType(source, R.id.txt_rest_money, "field 'txtRestMoney'", TextView.class);
  }

  /**
   * Must be called at most once on each binding instance.
   */
  @Override
  @CallSuper
  public void unbind() {
    FragmentAlvivanSaleRoom target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is copied to a local and the member cleared first. A later unbind then hits the
    // check above, while this call still nulls the fields through the local.
    this.target = null;

    // Nulling drops the fragment's references to the views. Fragment code that reads these fields
    // after unbind will see null.
    target.btnBack = null;
    target.btnMic = null;
    target.btnSpeaker = null;
    target.btnSend = null;
    target.recyclerView = null;
    target.edtMessage = null;
    target.imgBackground = null;
    target.txtMasterNickname = null;
    target.txtPeopleNum = null;
    target.viewActorPanel = null;
    target.viewReadme = null;
    target.txtInfo1 = null;
    target.txtLogger = null;
    target.txtGuestName = null;
    target.txtGuestFullPrice = null;
    target.txtGuestCost = null;
    target.imgMaster = null;
    target.imgGuest = null;
    target.imgUser1 = null;
    target.imgUser2 = null;
    target.imgUser3 = null;
    target.txtIcoAuction = null;
    target.txtAuctionState = null;
    target.btnDoNext = null;
    target.btnDoStart = null;
    target.viewAuction = null;
    target.btnDoGuess = null;
    target.txtRestMoney = null;
  }
}
