/*
 * Edits a shop item or creates one in a shop group. onCreate finds the views and then calls
 * isPageAllowed, which wires the click listeners, reads the group id and, if a Ware extra is
 * present, fills the form from it. The chosen icon URL and price unit are kept as view tags: the
 * image upload in onActivityResult and the unit dialog in selectUnitCost set them, and submit
 * reads them back. submit validates the form, copies it into a Ware and sends it to MediumApi, as
 * an update when editing or a save when creating, and finishes with RESULT_OK on a non-null reply.
 */
package com.tellatia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.LiveTag;
import com.tellatia.entity.medium.Ware;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.UploadUtils;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.ActivityWebService;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布、编辑商店商品：名称、描述、图标、价格和价格单位。extra Ware 为要编辑的商品，否则在商品组（shopId）中新建。
 * 成功后以 RESULT_OK 结束。
 */
public class ActivityShopWarePuslish extends BaseActivity implements View.OnClickListener {

    EditText edtName = null;
    EditText edtDesc = null;
    ImageView imageSelect = null;
    EditText edtCostMedium = null;
    TextView txtUnitCostSelect = null;

    /**
     * -1 means no group id was passed; isPageAllowed finishes the page in that case.
     */
    int shopId = -1;
    /**
     * Non-null only when editing; submit then updates this same object instead of creating a new
     * one.
     */
    Ware ware = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_ware_publish);
        edtName = (EditText) findViewById(R.id.edtName);
        edtDesc = (EditText) findViewById(R.id.edtDesc);
        imageSelect = (ImageView) findViewById(R.id.imageSelect);
        edtCostMedium = (EditText) findViewById(R.id.edtCostMedium);
        txtUnitCostSelect = (TextView) findViewById(R.id.txtUnitCostSelect);
        // isPageAllowed is called here, after the views are found, because it writes into them
        // when a Ware is passed.
        isPageAllowed(ActivityShopWarePuslish.class);
    }

    @Override
    protected boolean isPageAllowed(Class clazz) {
        super.isPageAllowed(clazz);
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.btnCommit).setOnClickListener(this);
        imageSelect.setOnClickListener(this);
        txtUnitCostSelect.setOnClickListener(this);
        // A group id is required even when editing, so a missing one ends the page before the Ware
        // is read.
        shopId = getIntent().getIntExtra("", -1);
        if (-1 == shopId) {
            showToast("参数错误！");
            finish();
            return false;
        }
        ware = (Ware) getIntent().getSerializableExtra(Ware.class.getName());
        if (ware != null) {
            edtName.setText(ware.getName());
            edtDesc.setText(ware.getInfo());
            CommonUtils.loadImage(imageSelect, ware.getIcon(), 0, null);
            // The existing icon URL is stored as the tag, so an unchanged icon still passes the
            // check in submit.
            imageSelect.setTag(ware.getIcon());
            edtCostMedium.setText("" + ware.getCostMedium());
            txtUnitCostSelect.setText(CommonUtils.getCoinName(ware.getCostMediumType()));
            // The unit tag is an Integer, matching the cast in submit.
            txtUnitCostSelect.setTag(ware.getCostMediumType());
        }
        return true;
    }

    // 提交
    public void submit() {
        String name = edtName.getText().toString().trim();
        if (CommonUtils.isEmpty(name)) {
            showToast(edtName.getHint().toString());
            return;
        }
        String desc = edtDesc.getText().toString().trim();
        // The icon comes from the tag, not from the picture shown; it stays null until an upload
        // or an edited Ware sets it.
        String icon = (String) imageSelect.getTag();
        if (null == icon) {
            showToast("请选择图标！");
            return;
        }
        // -1 is the fallback given to toInt, so any result of -1 is taken as no usable price and
        // shows the field's hint.
        int costMedium = CommonUtils.toInt(edtCostMedium.getText().toString().trim(), -1);
        if (-1 == costMedium) {
            showToast(edtCostMedium.getHint().toString());
            return;
        }
        Integer costMediumType = (Integer) txtUnitCostSelect.getTag();
        if (null == costMediumType) {
            showToast("请选择价格单位！");
            return;
        }
        // When editing, the existing Ware keeps its own group; only a new Ware gets shopId as its
        // group.
        Ware w = (null != ware) ? ware : new Ware();
        if (null == ware) {
            w.setGroupId(shopId);
        }
        w.setName(name);
        w.setInfo(desc);
        w.setIcon(icon);
        w.setCostMedium(costMedium);
        w.setCostMediumType(costMediumType);
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null reply counts as failure and the page stays open, so the user can submit
                // again.
                if (null == data) {
                    showToast("提交失败！");
                    return;
                }
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showToast("提交成功！");
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        };
        if (null != ware) {
            MediumApi.getInstance().updateWare(callback, w);
        } else {
            MediumApi.getInstance().saveWare(callback, w);
        }
    }

    // 选择价格单位
    public void selectUnitCost() {
        ActivityWebService.getInstance().listLiveTags(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final List<LiveTag> tags = (List<LiveTag>) data;
                if (null == tags) {
                    return;
                }
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached()) {
                            return;
                        }
                        List<String> names = new ArrayList<>();
                        for (LiveTag tag : tags) {
                            names.add(tag.getName());
                        }
                        new AlertDialog.Builder(getActivity()).setSingleChoiceItems(names.toArray(new String[names.size()]), -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // names was built from tags in the same order, so the index the
                                // dialog returns picks the matching tag.
                                LiveTag tag = tags.get(which);
                                txtUnitCostSelect.setText(tag.getName());
                                // The tag's value, parsed to an Integer, becomes the unit tag that
                                // submit reads.
                                txtUnitCostSelect.setTag(Integer.valueOf(CommonUtils.toInt(tag.getValue(), -1)));
                                dialog.dismiss();
                            }
                        }).show();
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // uploadPicked receives every activity result; the callback uses only the first uploaded
        // URL and ignores a missing or empty list.
        UploadUtils.uploadPicked(getActivity(), requestCode, resultCode, data, new DialogUploadProgress.UploadCallback() {
            @Override
            public void onFinished(Dialog dialog, List<String> images) {
                dialog.dismiss();
                if (!isActivityAttached() || images == null || images.size() <= 0) {
                    return;
                }
                // The URL is both shown and stored as the tag, so submit sends the uploaded
                // address.
                String url = images.get(0);
                CommonUtils.loadImage(imageSelect, url, 0, R.drawable.ic_broken_image);
                imageSelect.setTag(url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A true result from isFastOrBack ends the handling before the switch.
        if (ClickThrottle.isFastOrBack(this, v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnCommit:
                submit();
                break;
            case R.id.imageSelect:
                UploadUtils.pickImage(this);
                break;
            case R.id.txtUnitCostSelect:
                selectUnitCost();
                break;
        }
    }
}
