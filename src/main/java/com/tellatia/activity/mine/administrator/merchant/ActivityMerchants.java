/*
 * Lists all merchants in the shared merchant-tasks layout, adds a merchant by name through an
 * input dialog, and opens a merchant's wares. onCreate only builds the adapter and a CursorPager
 * that fetches the whole list in one call. onStart runs loadPage, so the list reloads each time
 * the activity starts again. inputDialog is the one open add dialog and is dismissed on destroy.
 */
package com.tellatia.activity.mine.administrator.merchant;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.MultiAdapterTask;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.CursorPager;
import com.tellatia.entity.merchant.Merchant;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogCommonInput;
import com.norratec.MerchantRemoteRepository;
import com.norratec.ResultCallback;

import java.util.List;

/**
 * The merchants: list, add one by name, and open the wares of one (ActivityMerchanTaskWares).
 */
public class ActivityMerchants extends BaseActivity implements View.OnClickListener {

    MultiAdapterTask adapter = null;
    CursorPager pager = null;
    DialogCommonInput inputDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_tasks);

        findViewById(R.id.title_back_imgv).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText("商户列表");
        Button btnExt = (Button) findViewById(R.id.btn_ext);
        btnExt.setText("添加商户");
        btnExt.setOnClickListener(this);
        // This layout is shared with ActivityMerchanTaskWares, so the title, button text and empty
        // tip are set here for the merchant list.
        TextView txtTips = (TextView) findViewById(R.id.txt_no_tasks);
        txtTips.setText("暂无商户");

        adapter = new MultiAdapterTask(getActivity());
        adapter.setLeftAction("商品", new MultiAdapterTask.OnLeftActionListener() {
            @Override
            public void onAction(TypeData data) {
                Intent intent = new Intent(App.getInstance(), ActivityMerchanTaskWares.class);
                // The Merchant goes as a serializable extra under its class name, the key
                // ActivityMerchanTaskWares reads and finishes without.
                intent.putExtra(Merchant.class.getName(), (Merchant) data.getData());
                startActivity(intent);
            }
        });
        pager = new CursorPager(this, null, (SwipeRefreshLayout) findViewById(R.id.layout_refresh_swipe),
                (RecyclerView) findViewById(R.id.layout_recyclerview), txtTips, adapter) {
            @Override
            protected void load(String cursor) {
                MerchantRemoteRepository.getInstance().listMerchants(this);
            }

            @Override
            protected void onPage(Object data) {
                // Clearing first makes every response replace the rows, so repeated onStart loads
                // do not duplicate merchants.
                adapter.clear();
                adapter.setItems(rows(6, (List) data));
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate reloads the list each time the activity starts
        // again, such as on return from the wares screen.
        pager.loadPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-open dialog so it does not outlive the activity's window.
        if (null != inputDialog) {
            inputDialog.dismiss();
            inputDialog = null;
        }
    }

    public void showAddDialog() {
        // Only one add dialog is kept: an earlier one is dismissed before the new one replaces it.
        if (null != inputDialog) {
            inputDialog.dismiss();
        }
        inputDialog = new DialogCommonInput(getActivity(), "商户名称", "", new DialogCommonInput.InputListener() {
            @Override
            public void onConfirm(final Dialog dialog, String name) {
                // An empty name keeps the dialog open with a prompt and sends nothing.
                if (CommonUtils.isEmpty(name)) {
                    showToast("请输入商户名称！");
                    return;
                }
                Merchant merchant = new Merchant();
                merchant.setName(name);
                MerchantRemoteRepository.getInstance().saveMerchant(new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // A null result counts as failure and leaves the dialog open; only a saved
                        // merchant closes it and reloads the list.
                        if (null == data) {
                            showToast("添加失败！");
                            return;
                        }
                        dialog.dismiss();
                        pager.loadPage();
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Network errors leave the dialog open, so the admin can confirm again.
                        showToast("网络异常，请稍后重试！");
                    }
                }, merchant);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        inputDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick())
            return;

        switch (v.getId()) {
            case R.id.title_back_imgv:
                finish();
                break;
            case R.id.btn_ext:
                showAddDialog();
                break;
            default:
                break;
        }
    }
}
