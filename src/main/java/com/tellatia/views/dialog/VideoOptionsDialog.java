/*
 * Shows a bottom dialog of up to four video options, each bound to one flag value (1, 16, 256 or
 * 4096), and passes the chosen value to a listener. The constructor inflates the layout through
 * initViews(), then refreshOptionViews() sets each row's visibility from its bit in optionFlags
 * and routes clicks to onClick. onClick maps the clicked view id back to its flag and calls the
 * listener with this dialog. initViews() must run before refreshOptionViews(), which dereferences
 * the four views it finds.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tellatia.R;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.BottomDialog;

public class VideoOptionsDialog extends BottomDialog implements View.OnClickListener {

    /**
     * 对话框事件回调接口
     */
    public interface OnOptionSelectedListener {
        /**
         * 选择后的事件回调处理
         *
         * @param dlg 对应的模块对话框实例
         * @param option 所选的模块事件
         */
        public void onOptionSelected(Dialog dlg, int option);
    }

    Context context = null;
    int optionFlags = 0;
    OnOptionSelectedListener listener = null;
    View optionView1 = null;
    View optionView16 = null;
    View optionView256 = null;
    View optionView4096 = null;

    public VideoOptionsDialog(Context context, OnOptionSelectedListener l) {
        this(context, 0, l);
    }

    public VideoOptionsDialog(Context context, int option, OnOptionSelectedListener l) {
        super(context);

        this.context = context;
        this.listener = l;

        // All four option bits are set before the caller's value is OR-ed in, so every option row
        // passes its visibility test and shows, whatever option is passed.
        optionFlags = 1|16|256|4096;

        optionFlags |= option;

        if (initViews()) {
            refreshOptionViews();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each row is shown only when its own bit is set, for example (optionFlags & 256) == 256 for
     * the third row. The same listener is attached to all four rows, including hidden ones.
     */
    protected boolean refreshOptionViews() {

        optionView1.setVisibility(1 == (optionFlags & 1) ? View.VISIBLE : View.GONE);
        optionView16.setVisibility(16 == (optionFlags & 16) ? View.VISIBLE : View.GONE);
        optionView256.setVisibility(256 == (optionFlags & 256) ? View.VISIBLE : View.GONE);
        optionView4096.setVisibility(4096 == (optionFlags & 4096) ? View.VISIBLE : View.GONE);

        optionView1.setOnClickListener(this);
        optionView16.setOnClickListener(this);
        optionView256.setOnClickListener(this);
        optionView4096.setOnClickListener(this);

        return  true;
    }

    protected boolean initViews() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_video_more_option,null);
        setContentView(contentView);

        optionView1 = contentView.findViewById(R.id.video_option_1);
        optionView16 = contentView.findViewById(R.id.video_option_2);
        optionView256 = contentView.findViewById(R.id.video_option_3);
        optionView4096 = contentView.findViewById(R.id.video_option_4);
        return true;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickThrottle reports as too fast are dropped before any callback, so rapid
        // double taps reach the listener once.
        if (ClickThrottle.isFastClick()) return;

        // Row ids map to flags in order: option 1 to 1, option 2 to 16, option 3 to 256, option 4
        // to 4096. A null listener makes a tap do nothing, and the dialog is not dismissed here.
        switch (v.getId()) {
            case R.id.video_option_1:
                if (null != listener) {
                    listener.onOptionSelected(this, 1);
                }
                break;
            case R.id.video_option_2:
                if (null != listener) {
                    listener.onOptionSelected(this, 16);
                }
                break;
            case R.id.video_option_3:
                if (null != listener) {
                    listener.onOptionSelected(this, 256);
                }
                break;
            case R.id.video_option_4:
                if (null != listener) {
                    listener.onOptionSelected(this, 4096);
                }
                break;
            default:
                break;
        }
    }
}
