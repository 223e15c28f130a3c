/*
 * Lists the wares of the Merchant passed as a serializable extra and lets the admin add or edit
 * them. onCreate checks the extra, sets the title and labels, and builds a MultiAdapterTask and a
 * CursorPager that fetches the merchant's whole ware list in one call. openPublish starts the
 * publish screen, and onActivityResult reloads when it returns RESULT_OK.
 */
package com.tellatia.activity.mine.administrator.merchant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.adapter.MultiAdapterTask;
import com.tellatia.base.BaseActivity;
import com.tellatia.base.CursorPager;
import com.tellatia.entity.merchant.Merchant;
import com.tellatia.entity.merchant.MerchantWare;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norratec.MerchantRemoteRepository;

import java.util.List;

/**
 * The wares a merchant gives out in its tasks (extra Merchant): list, publish a new one or edit
 * one in ActivityMerchanWareForPublish (request 17, reloads on success).
 */
public class ActivityMerchanTaskWares extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;
    TextView txtTitle = null;
    Button btnExt = null;
    TextView txtTips = null;
    SmartRefreshLayout refreshLayout = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    RecyclerView recyclerView = null;

    MultiAdapterTask adapter = null;
    CursorPager pager = null;
    Merchant merchant = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_tasks);
        ButterKnife.bind(this);

        merchant = (Merchant) getIntent().getSerializableExtra(Merchant.class.getName());
        // Without the extra the activity finishes and returns before any view is wired, so later
        // code can rely on merchant being non-null.
        if (null == merchant) {
            showToast("参数错误！");
            finish();
            return;
        }

        imgBack.setOnClickListener(this);
        btnExt.setOnClickListener(this);
        txtTitle.setText(merchant.getName());
        btnExt.setText("发布商品");
        txtTips.setText("暂无商品");

        adapter = new MultiAdapterTask(getActivity());
        adapter.setLeftAction("编辑", new MultiAdapterTask.OnLeftActionListener() {
            @Override
            public void onAction(TypeData data) {
                openPublish((MerchantWare) data.getData());
            }
        });
        pager = new CursorPager(this, null, swipeRefreshLayout, recyclerView, txtTips, adapter) {
            @Override
            protected void load(String cursor) {
                // The cursor is ignored: the merchant's wares come back as one list, so each load
                // is a full reload.
                MerchantRemoteRepository.getInstance().listMerchantWares(this, merchant.getId());
            }

            @Override
            protected void onPage(Object data) {
                // onPage clears before setting items, so each response replaces the list rather
                // than appending to it.
                adapter.clear();
                adapter.setItems(rows(7, (List) data));
            }
        };
        pager.loadPage();
    }

    public void openPublish(MerchantWare ware) {
        Intent intent = new Intent(App.getInstance(), ActivityMerchanWareForPublish.class);
        // ActivityMerchanWareForPublish reads the merchant id under this key.
        intent.putExtra("", merchant.getId());
        // A null ware means a new ware; otherwise the ware is passed so the publish screen edits
        // it, as the 编辑 action does.
        if (null != ware) {
            intent.putExtra(MerchantWare.class.getName(), ware);
        }
        startActivityForResult(intent, 17);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from request 17 reloads; a cancelled publish leaves the list as
        // it is.
        if (17 == requestCode && RESULT_OK == resultCode) {
            pager.loadPage();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick())
            return;

        // Taps are matched by view id: title_back_imgv finishes and btn_ext opens an empty publish
        // form.
        switch (v.getId()) {
            case R.id.title_back_imgv:
                finish();
                break;
            case R.id.btn_ext:
                openPublish(null);
                break;
            default:
                break;
        }
    }
}
