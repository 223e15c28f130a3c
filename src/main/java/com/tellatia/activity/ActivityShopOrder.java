/*
 * Shows one goods item passed in as a Ware extra and collects delivery details for it: name,
 * phone, post code, address and a free-text remark. isPageAllowed fills in the goods info and uses
 * the item's post type to choose which rows are hidden and which are required. submit checks the
 * stored login token and either opens a confirmation dialog or relaunches the app for an account
 * change. showConfirmDialog validates the visible required rows, lists the entered values in a
 * DialogCommonTips, and on OK returns them with the Ware to the calling activity through
 * setResult.
 */
package com.tellatia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.token.LiveToken;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.dialog.DialogCommonTips;

/**
 * 提交收货信息
 */
public class ActivityShopOrder extends BaseActivity implements View.OnClickListener {

    /**
     * The view fields are package-private so the ButterKnife binding can assign them. In
     * showConfirmDialog, view1 to view4 pair with name, phone, code and address, and their
     * visibility decides which values are checked and confirmed.
     */
    ImageView imgBack = null;

    ImageView imgGoods = null;

    TextView txtGoodsName = null;

    TextView txtGoodsDesc = null;

    EditText edtName = null;

    EditText edtPhone = null;

    EditText edtCode = null;

    EditText edtAddress = null;

    Button btnCommit = null;

    TextView txtLabel1 = null;

    TextView txtLabel2 = null;

    TextView txtLabel3 = null;

    TextView txtLabel4 = null;

    View view1 = null;

    View view2 = null;

    View view3 = null;

    View view4;

    TextView txtStar1 = null;

    TextView txtStar2 = null;

    TextView txtStar3 = null;

    TextView txtStar4 = null;

    TextView txtRestNum = null;

    EditText edtContent = null;

    /**
     * Set once the extra passes the null check, and returned unchanged on confirmation.
     */
    Ware ware = null;
    /**
     * At most one confirmation dialog is kept; each close path dismisses it and sets this back to
     * null.
     */
    DialogCommonTips tipsDialog = null;

    @Override
    protected boolean isPageAllowed(Class clazz) {
        super.isPageAllowed(clazz);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        // All required markers start hidden, so only the ones the post type turns on are shown.
        txtStar1.setVisibility(View.INVISIBLE);
        txtStar2.setVisibility(View.INVISIBLE);
        txtStar3.setVisibility(View.INVISIBLE);
        txtStar4.setVisibility(View.INVISIBLE);

        Ware ware = (Ware) getIntent().getSerializableExtra(Ware.class.getName());
        if (null == ware) {
            showToast("");
            finish();
            return false;
        }
        this.ware = ware;

        int type = -1;

        // A null post type becomes -1, which matches no branch, so no row is hidden here and no
        // field is marked required.
        if (null == ware.getPostType()) {
            type = -1;
        } else {
            type = ware.getPostType();
        }

        // Post type 0 marks rows 1, 2 and 4 as required and hides row 3. Type 1 marks only row 3
        // and hides row 4. Type 2 marks rows 2 and 4 and hides none.
        if (type == 0) {

            txtLabel1.setText("");
            txtLabel2.setText("");
            txtLabel3.setText("");
            txtLabel4.setText("");

            txtStar1.setVisibility(View.VISIBLE);
            txtStar2.setVisibility(View.VISIBLE);
            txtStar3.setVisibility(View.INVISIBLE);
            txtStar4.setVisibility(View.VISIBLE);

            edtName.setHint("");
            edtPhone.setHint("");
            edtCode.setHint("");
            edtAddress.setHint("\u8bf7\u8f93\u5165\u90ae\u5bc4\u5730\u5740");

            view3.setVisibility(View.GONE);
        } else if (type == 1) {
            txtLabel1.setText("");
            txtLabel2.setText("");
            txtLabel3.setText("");
            txtLabel4.setText("");

            txtStar1.setVisibility(View.INVISIBLE);
            txtStar2.setVisibility(View.INVISIBLE);
            txtStar3.setVisibility(View.VISIBLE);
            txtStar4.setVisibility(View.INVISIBLE);

            edtName.setHint("");
            edtPhone.setHint("");
            edtCode.setHint("");
            edtAddress.setHint("");

            view4.setVisibility(View.GONE);
        } else if (type == 2) {
            txtLabel1.setText("");
            txtLabel2.setText("");
            txtLabel3.setText("");
            txtLabel4.setText("");

            txtStar1.setVisibility(View.INVISIBLE);
            txtStar2.setVisibility(View.VISIBLE);
            txtStar3.setVisibility(View.INVISIBLE);
            txtStar4.setVisibility(View.VISIBLE);

            edtName.setHint("");
            edtPhone.setHint("");
            edtCode.setHint("");
            edtAddress.setHint("");
        }

        // 更新商品信息
        txtGoodsName.setText(Html.fromHtml("" + ware.getName()));
        txtGoodsDesc.setText(Html.fromHtml(null == ware.getInfo() ? "" : ware.getInfo()));
        CommonUtils.loadRoundedImage(
                imgGoods,
                ware.getIcon(),
                0,
                R.drawable.img_qichiwei_hongse3x
        );

        // 备注
        final int maxCount = getIntent().getIntExtra("max-text-count", 200);
        txtRestNum.setText(String.format(
                "",
                0,
                maxCount
        ));

        // 实时文字输入统计监听器
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int rest = maxCount - s.length();
                txtRestNum.setText(String.format(
                        "",
                        maxCount - rest,
                        maxCount
                ));

                // 超出最大字数时截断
                if (rest < 0) {
                    edtContent.getText().delete(maxCount, s.length());
                }

            }
        });
        // Fires the watcher once so the counter is filled in through the same path.
        edtContent.setText("");

        return true;
    }

    public void goBack() {
        finish();
    }

    public void submit() {
        // A token that cannot be parsed ends the submit here with no message.
        String token = AppPreferences.getToken();
        LiveToken liveToken = CommonUtils.parseLiveToken(token);
        if (null == liveToken) {
            return;
        }

        boolean isBindRequired = true;
        boolean isAuthRequired = true;

        if (null != liveToken.getBindTypes() && liveToken.getBindTypes().size() > 0) {
            isBindRequired = false;
        }

        if (2 == liveToken.getState()) {
            isAuthRequired = false;
        }

        // The dialog opens only when the account has at least one bind type and its state is not
        // 2; every other combination relaunches the app for an account change instead.
        if (!isBindRequired && isAuthRequired) {
            showConfirmDialog();
        } else {
            App.getInstance().relaunchForAccountChange();
        }
    }

    protected void showConfirmDialog() {
        // Values are trimmed and held as finals, so the OK handler returns exactly what was
        // validated and shown.
        final String userName = edtName.getText().toString().trim();
        final String phone = edtPhone.getText().toString().trim();
        final String postCode = edtCode.getText().toString().trim();
        final String address = edtAddress.getText().toString().trim();
        final String content = edtContent.getText().toString().trim();

        String label1 = txtLabel1.getText().toString();
        String label2 = txtLabel2.getText().toString();
        String label3 = txtLabel3.getText().toString();
        String label4 = txtLabel4.getText().toString();

        // The star markers set in isPageAllowed also serve as the required flags, so changing a
        // star's visibility changes validation.
        boolean isStar1 = txtStar1.getVisibility() == View.VISIBLE;
        boolean isStar2 = txtStar2.getVisibility() == View.VISIBLE;
        boolean isStar3 = txtStar3.getVisibility() == View.VISIBLE;
        boolean isStar4 = txtStar4.getVisibility() == View.VISIBLE;

        // Each visible row sets one bit: 0x1 for name, 0x10 for phone, 0x100 for code and 0x1000
        // for address. A required row left empty shows its hint as a toast and stops before any
        // dialog opens.
        int supportedPostValue = 0x0; // 0000 0000 0000 0000
        if (view1.getVisibility() == View.VISIBLE) {
            if (CommonUtils.isEmpty(userName) && isStar1) {
                Toast.makeText(getActivity(), edtName.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            supportedPostValue |= 0x0000000000000001;
        }

        if (view2.getVisibility() == View.VISIBLE) {
            if (CommonUtils.isEmpty(phone) && isStar2) {
                Toast.makeText(getActivity(), edtPhone.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            supportedPostValue |= 0x0000000000000010;
        }

        if (view3.getVisibility() == View.VISIBLE) {
            if (CommonUtils.isEmpty(postCode) && isStar3) {
                Toast.makeText(getActivity(), edtCode.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            supportedPostValue |= 0x0000000000000100;
        }

        if (view4.getVisibility() == View.VISIBLE) {
            if (CommonUtils.isEmpty(address) && isStar4) {
                Toast.makeText(getActivity(), edtAddress.getHint(), Toast.LENGTH_SHORT).show();
                return;
            }
            supportedPostValue |= 0x0000000000001000;
        }

        // 拼装确认项（分行提示）
        String[] contents = new String[Integer.bitCount(supportedPostValue) + 1];
        contents[0] = "";
        int offset = 1;

        if ((supportedPostValue & 0x0000000000000001) == 0x0000000000000001) {
            // 姓名
            contents[offset] = label1 + ": " + userName;
            offset++;
        }

        if ((supportedPostValue & 0x0000000000000010) == 0x0000000000000010) {
            // 手机号
            contents[offset] = label2 + ": " + phone;
            offset++;
        }

        if ((supportedPostValue & 0x0000000000000100) == 0x0000000000000100) {
            // 邮编
            contents[offset] = label3 + ": " + postCode;
            offset++;
        }

        // This is the last row, so offset is not advanced.
        if ((supportedPostValue & 0x0000000000001000) == 0x0000000000001000) {
            // 地址
            contents[offset] = label4 + ": " + address;
        }

        // Any earlier dialog is dismissed first so two confirmations never stack.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = new DialogCommonTips(getActivity(), contents);

        tipsDialog.setListener(new DialogCommonTips.TipsListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }
            }

            @Override
            public void onOk(Dialog dialog) {
                if (null != tipsDialog) {
                    tipsDialog.dismiss();
                    tipsDialog = null;
                }

                // 将信息返回上一页面
                Intent intent = new Intent();
                // The calling activity has to read these same extra keys.
                intent.putExtra(Ware.class.getName(), ware);
                intent.putExtra("user-name", userName);
                intent.putExtra("phone", phone);
                intent.putExtra("address", address);
                intent.putExtra("post_code", postCode);
                intent.putExtra("content", content);

                setResult(RESULT_OK, intent);
                finish();
            }
        });

        tipsDialog.setCancelButton(true, "");
        tipsDialog.setOkButton(true, "");

        // Only the dialog buttons or the back key close it.
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelable(true);
        tipsDialog.show();
    }

    @Override
    public void onClick(View v) {
        // 快速点击
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                goBack();
                break;

            case R.id.btnCommit:
                submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind looks up its views.
        setContentView(R.layout.activity_shop_order);
        ButterKnife.bind(this);

        // checkInit always returns true, so isPageAllowed runs, and its result is not used.
        if (checkInit()) {
            isPageAllowed(ActivityShopOrder.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog from outliving the activity's window.
        if (null != tipsDialog) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    /**
     * Hook that always returns true here.
     */
    protected boolean checkInit() {
        return true;
    }
}
