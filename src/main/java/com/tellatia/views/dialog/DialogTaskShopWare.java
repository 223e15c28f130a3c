/*
 * Presents a confirm-or-cancel dialog for a Ware that shows its cost and what it gives, with an
 * optional title and OK label. The constructor stores its arguments and inflates and binds the
 * layout. applyTexts then replaces the title and OK text only when the given strings are
 * non-empty, otherwise keeping the layout's defaults. Because applyTexts returns true, bindData
 * then wires the buttons and fills the goods views. onClick forwards OK together with the ware and
 * cancel without it, each only when a listener is set.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.util.CommonUtils;
import com.tellatia.entity.medium.Ware;

public class DialogTaskShopWare extends Dialog implements View.OnClickListener {
    @BindView(R.id.txt_title)
    TextView txtTitle = null;

    @BindView(R.id.btn_cancel)
    Button btnCancel = null;

    @BindView(R.id.btn_ok)
    Button btnOk = null;

    @BindView(R.id.img_goods1)
    ImageView imgGoods1;

    @BindView(R.id.txt_goods1)
    TextView txtGoods1 = null;

    @BindView(R.id.img_goods2)
    ImageView imgGoods2 = null;

    @BindView(R.id.txt_goods2)
    TextView txtGoods2 = null;

    Context context = null;

    Ware ware = null;
    String title = "";
    String okText = "";
    TaskShopWareListener listener = null;

    public interface TaskShopWareListener {
        void onCancel(Dialog dlg);
        void onConfirm(Dialog dlg, Ware ware);
    }

    public DialogTaskShopWare(@NonNull Context context, String title, String okText,
                              Ware ware, TaskShopWareListener listener
    ) {
        super(context, R.style.Dialog_No_Border);
        this.context = context;
        this.listener = listener;
        this.ware = ware;
        this.title = title;
        this.okText = okText;
        setContentView(R.layout.dlg_task_shop_ware);
        ButterKnife.bind(this);
        if(applyTexts()) {
            bindData();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean bindData() {
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);

        // The first slot shows the cost as a whole number followed by the coin name, as in "50
        // <coin name>". imgGoods1 is never loaded here, so it keeps whatever the layout sets.
        txtGoods1.setText(String.format("%d %s",
                ware.getCostMedium(),
                CommonUtils.getCoinName(ware.getCostMediumType())));

        // The second slot shows the ware's icon, with img_error as the fallback resource, and
        // formats its medium amount and type the same way as the first slot.
        CommonUtils.loadRoundedImage(imgGoods2, ware.getIcon(), 0, R.drawable.img_error);
        txtGoods2.setText(String.format("%d %s",
                ware.getMedium(),
                CommonUtils.getCoinName(ware.getMediumType())));

        // Keeps the soft keyboard hidden and makes the window pan instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }

    protected boolean applyTexts() {
        if(!com.tellatia.util.CommonUtils.isEmpty(title))
            txtTitle.setText(title);

        if(!com.tellatia.util.CommonUtils.isEmpty(okText))
            btnOk.setText(okText);

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if(null != listener)
                    listener.onConfirm(this, ware);
                break;

            case R.id.btn_cancel:
                if(null != listener)
                    listener.onCancel(this);
                break;

            default:
                break;
        }
    }
}
