/*
 * Shows six notification toggles drawn as icon glyphs, fills them from UserConfigManager and sends
 * the edited state back in one batch. The constructor sets the layout and lets ButterKnife fill
 * the view fields. setupViews then wires the clicks, sets the icon typeface and posts
 * ChkTextRefresher to paint each toggle. A toggle's on/off state lives only in its text: isChecked
 * compares that text with the select glyph, and setCheckedText swaps it. OK runs save, which turns
 * the six texts into UserConfig entries; on a non-null result it refreshes the cached configs and
 * dismisses, otherwise it toasts and stays open.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.entity.user.UserConfig;
import com.norratec.ResultCallback;
import com.norratec.UserConfigManager;

import java.util.ArrayList;
import java.util.List;

public class DialogMessageSetting extends Dialog implements View.OnClickListener {
    /**
     * Package-visible so DialogMessageSetting_ViewBinding can assign them directly; they are null
     * until ButterKnife.bind runs.
     */
    Button btnCancel = null;
    Button btnOk = null;
    TextView txtChkChat = null;
    TextView txtChkVistor = null;
    TextView txtChkBlogMsg = null;
    TextView txtChkBlogPraise = null;
    TextView txtChkSystem = null;
    TextView txtChkChannelMsg = null;

    Context context = null;

    /**
     * Bound to the looper of the thread that builds the dialog, so every Runnable posted here runs
     * on that thread; it carries the first refresh and all UI work coming back from saveConfigs.
     */
    Handler handler = new Handler();

    public DialogMessageSetting(Context context) {
        super(context, R.style.Dialog_Common);

        this.context = context;
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the dialog's window; a missing id makes the bind throw here.
        setContentView(R.layout.dialog_message_setting);
        ButterKnife.bind(this);
        // isInitialized always returns true in this class, so the error toast is reached only
        // through an override.
        if(isInitialized()) {
            setupViews();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Paints all six toggles from the stored booleans; it is posted rather than run inline, so it
     * executes after the current message finishes.
     */
    class ChkTextRefresher implements Runnable {

        public ChkTextRefresher() {
        }

        @Override
        public void run() {
            // If the dialog is not showing when the task runs, nothing is painted and the toggles
            // keep their layout text; the task is not posted again.
            if(!isShowing())
                return;

            // Reads boolean configs 0 to 5 into chat, visitor, blog message, blog praise, system
            // and channel message in that order; save writes the same views in the same order
            // through UserConfig position constants, so a reordering must change both places.
            boolean bChkChat = UserConfigManager.getInstance().getBooleanConfig(0);
            boolean bChkVisitor = UserConfigManager.getInstance().getBooleanConfig(1);
            boolean bChkBlogMsg = UserConfigManager.getInstance().getBooleanConfig(2);
            boolean bChkBlogPraise = UserConfigManager.getInstance().getBooleanConfig(3);
            boolean bChkSystem = UserConfigManager.getInstance().getBooleanConfig(4);
            boolean bChkChannelMsg = UserConfigManager.getInstance().getBooleanConfig(5);

            txtChkChat.setText(context.getResources().getString(bChkChat ? R.string.icon_single_select : R.string.icon_single_grey));
            txtChkVistor.setText(context.getResources().getString(bChkVisitor ? R.string.icon_single_select : R.string.icon_single_grey));
            txtChkBlogMsg.setText(context.getResources().getString(bChkBlogMsg ? R.string.icon_single_select : R.string.icon_single_grey));
            txtChkBlogPraise.setText(context.getResources().getString(bChkBlogPraise ? R.string.icon_single_select : R.string.icon_single_grey));
            txtChkSystem.setText(context.getResources().getString(bChkSystem ? R.string.icon_single_select : R.string.icon_single_grey));
            txtChkChannelMsg.setText(context.getResources().getString(bChkChannelMsg ? R.string.icon_single_select : R.string.icon_single_grey));
        }
    }

    /**
     * A view counts as checked only when its text equals icon_single_select; any other text,
     * including the grey glyph, reads as unchecked, and a null view gives false.
     */
    protected boolean isChecked(TextView txtView) {
        if(txtView != null) {
            String strText = txtView.getText().toString();
            String strSelectedText = context.getResources().getString(R.string.icon_single_select);
            return strText.equals(strSelectedText);
        }
        return false;
    }

    protected boolean setupViews() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        txtChkChat.setOnClickListener(this);
        txtChkVistor.setOnClickListener(this);
        txtChkBlogMsg.setOnClickListener(this);
        txtChkBlogPraise.setOnClickListener(this);
        txtChkSystem.setOnClickListener(this);
        txtChkChannelMsg.setOnClickListener(this);

        // 图标初始化
        txtChkChat.setTypeface(App.getInstance().getIconTypeface());
        txtChkVistor.setTypeface(App.getInstance().getIconTypeface());
        txtChkBlogMsg.setTypeface(App.getInstance().getIconTypeface());
        txtChkBlogPraise.setTypeface(App.getInstance().getIconTypeface());
        txtChkSystem.setTypeface(App.getInstance().getIconTypeface());
        txtChkChannelMsg.setTypeface(App.getInstance().getIconTypeface());

        // Defers the first paint until the constructor has returned, so a show() called right
        // after construction lets the isShowing check pass.
        handler.post(new ChkTextRefresher());

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return true;
    }

    protected boolean isInitialized() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Cancel only dismisses, so toggled but unsaved states are dropped. A toggle click only
        // flips its glyph, e.g. icon_single_select becomes icon_single_grey, and nothing is
        // written until OK.
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                save();
                break;
            case R.id.txt_chk_chat:
                setCheckedText(txtChkChat, !isChecked(txtChkChat));
                break;
            case R.id.txt_chk_visitor:
                setCheckedText(txtChkVistor, !isChecked(txtChkVistor));
                break;
            case R.id.txt_chk_blog_msg:
                setCheckedText(txtChkBlogMsg, !isChecked(txtChkBlogMsg));
                break;
            case R.id.txt_chk_blog_praise:
                setCheckedText(txtChkBlogPraise, !isChecked(txtChkBlogPraise));
                break;
            case R.id.txt_chk_system:
                setCheckedText(txtChkSystem, !isChecked(txtChkSystem));
                break;
            case R.id.txt_chk_channel_msg:
                setCheckedText(txtChkChannelMsg, !isChecked(txtChkChannelMsg));
                break;
        }
    }

    /**
     * Writes the select glyph for true and the grey glyph for false; this text is what isChecked
     * and save read back. A null view is ignored.
     */
    protected void setCheckedText(TextView txtView, boolean bChecked) {
        if(txtView != null) {
            txtView.setText(context.getResources().getString(bChecked ? R.string.icon_single_select : R.string.icon_single_grey));
        }
    }

    protected void save() {
        boolean bChattInChannel = isChecked(txtChkChat);
        boolean bVisitor = isChecked(txtChkVistor);
        boolean bChlBlogMsg = isChecked(txtChkBlogMsg);
        boolean bChlBlogPraise = isChecked(txtChkBlogPraise);
        boolean bSystem = isChecked(txtChkSystem);
        boolean bChannelMsg = isChecked(txtChkChannelMsg);

        final List<UserConfig> listConfig = new ArrayList<>();
        UserConfig config;

        config = new UserConfig();
        config.setPosition(UserConfig.POSITION_MESSAGE_CHART);
        // Concatenation with an empty string stores the boolean as the text "true" or "false".
        config.setValue(""+bChattInChannel);
        listConfig.add(config);

        config = new UserConfig();
        config.setPosition(UserConfig.POSITION_MESSAGE_VISITOR);
        config.setValue(""+bVisitor);
        listConfig.add(config);

        config = new UserConfig();
        config.setPosition(UserConfig.POSITION_MESSAGE_BLOG_COMMENT);
        config.setValue(""+bChlBlogMsg);
        listConfig.add(config);

        config = new UserConfig();
        config.setPosition(UserConfig.POSITION_MESSAGE_BLOG_PRAISE);
        config.setValue(""+bChlBlogPraise);
        listConfig.add(config);

        config = new UserConfig();
        config.setPosition(UserConfig.POSITION_MESSAGE_SYSTEM_NOTICE);
        config.setValue(""+bSystem);
        listConfig.add(config);

        config = new UserConfig();
        config.setPosition(UserConfig.POSITION_MESSAGE_MULTI_CHART);
        config.setValue(""+bChannelMsg);
        listConfig.add(config);

        UserConfigManager.getInstance().saveConfigs(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // A non-null result counts as success and is cast to List<UserConfig>; it replaces
                // the manager's cached configs before the dialog closes, so the next refresh reads
                // the saved values. A null result leaves the dialog open with the edits intact.
                if(result != null) {
                    List<UserConfig> resultList = (List<UserConfig>)result;
                    UserConfigManager.getInstance().setConfigs(resultList);
                    // Dismiss and toast are posted so they run on the handler's thread, whatever
                    // thread the callback arrives on.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                            Toast.makeText(context, "保存设置成功！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "保存设置失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onError(Throwable e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, listConfig);
    }
}
