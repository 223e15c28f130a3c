/*
 * Shows one organization passed in the Intent, with its name, info text and barcode image, and
 * lets the user share the barcode image. onCreate binds the views and calls isPageAllowed, which
 * reads the Org extra, closes the screen if the extra is missing, and fills the views. The share
 * button opens an option dialog that is built when first needed. Option 1 or 16 copies the barcode
 * ImageView's drawing into a bitmap and hands it to CommonUtils.shareImageToWeixin. The dialog is
 * dropped after each choice and when the activity is destroyed.
 */
package com.tellatia.activity.mine.organization;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.org.Org;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.VideoOptionsDialog;

public class ActivityOrganizationDetail extends BaseActivity implements View.OnClickListener {

    ImageView imgBack = null;

    Button btnShare = null;

    TextView txtTitle = null;

    ImageView imgBarcode = null;

    TextView txtInfo = null;

    TextView txtEditBarcode = null;

    TextView txtEditInfo = null;

    /**
     * Created on the first share and reset to null after any selection, so each later share builds
     * a new dialog.
     */
    VideoOptionsDialog optionDialog = null;

    Org org = null;

    public void goBack() {
        finish();
    }

    public void showOptionDialog() {

        if (null == optionDialog) {
            optionDialog = new VideoOptionsDialog(this, new VideoOptionsDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(Dialog dialog, int type) {
                    // Option 1 shares with isFriendCircle set to true and option 16 with it set to
                    // false. Any other type only closes the dialog.
                    if (1 == type) {
                        saveBarcodeImage(true);
                    } else if (16 == type) {
                        saveBarcodeImage(false);
                    }

                    if (null != optionDialog) {
                        optionDialog.dismiss();
                        optionDialog = null;
                    }
                }
            });
        }

        optionDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.imgBack) {
            goBack();

        } else if (id == R.id.btnShare) {
            showOptionDialog();

        } else if (id == R.id.txtEditBarcode) {
            editBarcode();

        } else if (id == R.id.txtEditInfo) {
            editInfo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_org_detail);
        ButterKnife.bind(this);

        // isUiReady returns true here, so isPageAllowed always runs after binding.
        if (isUiReady()) {
            isPageAllowed(ActivityOrganizationDetail.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != optionDialog) {
            optionDialog.dismiss();
            optionDialog = null;
        }
    }

    @Override
    protected boolean isPageAllowed(Class clazz) {
        super.isPageAllowed(clazz);

        imgBack.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        txtEditBarcode.setOnClickListener(this);
        txtEditInfo.setOnClickListener(this);
        txtEditBarcode.setTypeface(App.getInstance().getIconTypeface());
        txtEditInfo.setTypeface(App.getInstance().getIconTypeface());

        // The Org is read with the same class-name key that ActivityMyOrgList uses when it starts
        // these screens. Without the extra, the activity finishes and returns false.
        Org org = (Org) getIntent().getSerializableExtra(Org.class.getName());
        if (null == org) {
            showToast("");
            finish();
            return false;
        }

        this.org = org;

        CommonUtils.loadImage(imgBarcode, org.getCodeUrl(), 0, null);
        // Sharing is enabled only when the barcode URL is non-empty, and the button color follows
        // that state.
        boolean hasCodeUrl = !StringUtils.isEmpty(org.getCodeUrl());
        btnShare.setEnabled(hasCodeUrl);
        btnShare.setTextColor(getResources().getColor(hasCodeUrl ? R.color.home_tab_text_selected : R.color.home_tab_text_normal));

        txtTitle.setText("" + org.getName());
        txtInfo.setText("" + org.getInfo());

        // Both edit controls keep their click listeners but are hidden.
        txtEditBarcode.setVisibility(View.GONE);
        txtEditInfo.setVisibility(View.GONE);

        return true;
    }

    protected boolean isUiReady() {

        return true;
    }


    public void saveBarcodeImage(boolean isFriendCircle) {

        // The cached bitmap is copied before the cache is disabled, because disabling the cache
        // discards the cached bitmap. A null cache, such as for a view that has not been drawn
        // yet, ends the method without sharing.
        imgBarcode.setDrawingCacheEnabled(true);
        Bitmap cache = imgBarcode.getDrawingCache();
        Bitmap bitmap = null == cache ? null : Bitmap.createBitmap(cache);
        imgBarcode.setDrawingCacheEnabled(false);
        if (null == bitmap) {
            return;
        }

        CommonUtils.shareImageToWeixin(isFriendCircle, bitmap);
        // The copy is recycled as soon as shareImageToWeixin returns.
        ImageUtils.recycleBitmap(bitmap);
    }

    public void editBarcode() {

    }

    public void editInfo() {

    }
}
