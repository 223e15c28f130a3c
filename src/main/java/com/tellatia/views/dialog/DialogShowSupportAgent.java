/*
 * Shows a User's avatar and a greeting text in a borderless dialog, and passes taps on the close
 * text to a SupportAgentListener. The constructor stores its arguments and inflates and binds the
 * layout. bindListeners then wires the close click, and because it returns true, bindData fills
 * the views. onClick forwards only the close id to the listener, and only when one is set.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CommonUtils;
import com.tellatia.entity.user.User;

public class DialogShowSupportAgent extends Dialog implements View.OnClickListener {
    @BindView(R.id.txt_close)
    TextView txtClose = null;

    @BindView(R.id.txt_content)
    TextView txtContent = null;

    @BindView(R.id.img_head)
    ImageView imgHead = null;

    User user = null;
    Context context = null;

    SupportAgentListener listener = null;

    public interface SupportAgentListener {
        void onClose(Dialog dialog);
    }

    public DialogShowSupportAgent(@NonNull Context context, User paramUser, SupportAgentListener listener) {
        super(context, R.style.Dialog_No_Border);
        new Handler();
        this.context = context;
        this.listener = listener;
        this.user = paramUser;
        setContentView(R.layout.dlg_show_support_agent);
        ButterKnife.bind(this);

        if(bindListeners()) {
            bindData();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean bindData() {
        // The avatar is drawn as a circle, with my_default_avatar passed as the fallback resource.
        CommonUtils.loadCircleImage(imgHead, user.getAvatar(),
                0, R.drawable.my_default_avatar);

        // The text is chosen by fallback: the user agent's hello content first, then the user's
        // intro, then the daily-hello client config value from AppPreferences. If all three are
        // empty, the view gets an empty string.
        String value = user.getUserAgent().getHelloContent();
        if(com.tellatia.util.CommonUtils.isEmpty(value))
            value = user.getIntro();

        if(com.tellatia.util.CommonUtils.isEmpty(value)) {
            value = AppPreferences.getClientConfig(ClientConfig.POSITION_TEXT_DAILY_HELLO).getValue();
        }

        txtContent.setText(com.tellatia.util.CommonUtils.isEmpty(value) ? "" : value);

        // Keeps the soft keyboard hidden and makes the window pan instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_close:
                if(null != listener)
                    listener.onClose(this);
                break;

            default:
                break;
        }
    }

    protected boolean bindListeners() {
        txtClose.setOnClickListener(this);
        return true;
    }
}
