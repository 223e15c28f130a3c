/*
 * Shows one Ware in a borderless dialog with its icon, name, cost and description, and passes
 * close and buy taps to a ShopGoodsListener. The constructor stores its arguments, inflates the
 * layout and binds the view fields, then runs checkArgs. Only if checkArgs passes does it run
 * bindData, which wires the clicks and fills the views. onClick sends each tap to the listener by
 * view id, and skips the call when no listener was given.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.util.CommonUtils;
import com.tellatia.entity.medium.Ware;

public class DialogShopGoods extends Dialog  implements View.OnClickListener {
    @BindView(R.id.img_close)
    ImageView imgClose = null;

    @BindView(R.id.img_icon)
    ImageView imgIcon = null;

    @BindView(R.id.txt_name)
    TextView txtName = null;

    @BindView(R.id.txt_cost)
    TextView txtCost = null;

    @BindView(R.id.txt_desc)
    TextView txtDesc = null;

    @BindView(R.id.txt_buy)
    TextView txtBuy = null;

    Context context = null;

    Ware ware = null;

    ShopGoodsListener listener = null;

    public interface ShopGoodsListener {
        void onClose(Dialog dlg);
        void onBuy(Dialog dlg, Ware ware);
    }

    public DialogShopGoods(@NonNull Context context, Ware ware, ShopGoodsListener listener) {
        super(context, R.style.Dialog_No_Border);
        this.context = context;
        this.listener = listener;
        this.ware = ware;
        setContentView(R.layout.dlg_shop_goods);
        // Binding must come after setContentView, because the view fields are looked up in the
        // inflated layout, and bindData depends on them being set.
        ButterKnife.bind(this);

        // checkArgs here always returns true, so the toast branch runs only if a subclass
        // overrides it to return false.
        if(checkArgs()) {
            bindData();
        } else {
            Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean checkArgs() {
        return true;
    }

    protected boolean bindData() {
        imgClose.setOnClickListener(this);
        txtBuy.setOnClickListener(this);

        // The icon is loaded as a rounded image from the ware's icon, with main_icon passed as the
        // fallback resource.
        CommonUtils.loadRoundedImage(imgIcon, ware.getIcon(), 0, R.drawable.main_icon);

        txtName.setText(Html.fromHtml(ware.getName()));
        // For cost medium type 3, the stored cost is divided by 100 and shown with two decimals
        // after the coin name, so 1250 gives "<coin name> 12.50 ". Other types show the whole
        // number first, as in "30 <coin name>".
        if(3 == ware.getCostMediumType()) {
            txtCost.setText(String.format("%s %.2f ",
                    CommonUtils.getCoinName(ware.getCostMediumType()),
                    (float)ware.getCostMedium() / 100.0f));
        } else {
            txtCost.setText(String.format("%d %s",
                    ware.getCostMedium(),
                    CommonUtils.getCoinName(ware.getCostMediumType())));
        }

        // A null info is shown as empty text before it is parsed as HTML.
        txtDesc.setText(Html.fromHtml(null == ware.getInfo() ? "" : ware.getInfo()));

        // Keeps the soft keyboard hidden and makes the window pan instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                if(null != listener)
                    listener.onClose(this);
                break;
            case R.id.txt_buy:
                if(null != listener)
                    listener.onBuy(this, ware);
                break;
            default:
                break;
        }
    }
}
