/*
 * A form for creating or editing a merchant task: title, description, an optional URL, an uploaded
 * image and a chosen merchant. isPageAllowed wires the clicks and, when the intent carries a
 * MerchantTask, fills the form from it. The image path and the merchant id are kept as view tags:
 * the first path returned by DialogUploadProgress goes on imageSelect, and the id picked from the
 * repository's merchant list goes on txtMerchantSelect. submitTask checks the fields, then calls
 * update when editing and save otherwise, and finishes with RESULT_OK when the result is not null.
 */
package com.tellatia.activity.mine.administrator.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.merchant.Merchant;
import com.tellatia.entity.merchant.MerchantTask;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.ResultCallback;
import com.norratec.MerchantRemoteRepository;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityMerchanTaskForPublish  extends BaseActivity implements View.OnClickListener{
    ImageView imgBack = null;

    Button btnCommit = null;

    EditText edtTitle = null;

    EditText edtDesc = null;

    EditText edtURL = null;

    ImageView imageSelect = null;

    TextView txtMerchantSelect = null;

    TextView txtTriangleMerchant = null;

    /**
     * Null means a new task. Otherwise it comes from the intent extra, decides update versus save,
     * and submitTask changes it in place.
     */
    MerchantTask task = null;

    public void closeActivity() {
        finish();
    }

    /**
     * Checks run in the order title, description, image, merchant; the first one that fails shows
     * a toast and stops the submit.
     */
    public void submitTask() {
        String title = edtTitle.getText().toString().trim();
        if(CommonUtils.isEmpty(title)) {
            // The field's hint text doubles as the toast message.
            showToast(edtTitle.getHint().toString());
            return;
        }

        String txt = edtDesc.getText().toString().trim();
        if(CommonUtils.isEmpty(txt)) {
            showToast(edtDesc.getHint().toString());
            return;
        }

        // The tag is null until an upload succeeds or an edited task provides an icon.
        String img = (String)imageSelect.getTag();
        if(img == null) {
            showToast("");
            return;
        }


        // The tag is an Integer set by the merchant dialog or by an edited task's merchant id.
        Integer merchantId = (Integer)txtMerchantSelect.getTag();
        if(merchantId == null) {
            showToast("");
            return;
        }


        // The URL is not checked and may be empty.
        String url = edtURL.getText().toString().trim();

        // When editing, the same object is reused, so any other values it carries go back to the
        // repository unchanged.
        final MerchantTask theTask = task == null ? new MerchantTask() : task  ;
        theTask.setTitle(title);
        theTask.setInfo(txt);
        theTask.setUrl(url);
        theTask.setIcon(img);
        theTask.setMerchantId(merchantId);

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null result counts as failure: the screen stays open and no result is set.
                if(result != null)  {
                    showToast("");

                    setResult(Activity.RESULT_OK, null);
                    finish();
                }else {
                    showToast("");
                }

            }

            @Override
            public void onError(Throwable e) {
                showToast("");
            }
        };

        if(task != null) {
            MerchantRemoteRepository.getInstance().updateMerchantTask(callback, theTask);
        }else{
            MerchantRemoteRepository.getInstance().saveMerchantTask(callback, theTask);
        }

    }

    public void pickImage() {
        // Request code 7 is matched in onActivityResult to handle the picked image.
        openImagePicker(7) ;
    }

    /**
     * Fetches the merchant list again on every tap and shows the picker on the handler, but only
     * if the activity is still attached.
     */
    public void chooseMerchant() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                final List<Merchant> merchants = (List<Merchant>) result;
                if(merchants != null ) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if(!isActivityAttached()) {
                                return;
                            }

                           showMerchantDialog(merchants);
                        }
                    });

                }else{
                    showToast("");
                }

            }

            @Override
            public void onError(final Throwable e) {
                showToast("");
            }
        };

        MerchantRemoteRepository.getInstance().listMerchants(callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reads the picked paths from the "select_result" extra; a missing or empty list ends the
        // handling without uploading.
        if(requestCode == 7 && resultCode == RESULT_OK) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths == null || paths.size() <= 0) {
                return;
            }

            // When the upload finishes, the dialog is dismissed first, and the image is then
            // applied only if the activity is still attached.
            Dialog dialog = new DialogUploadProgress(getActivity(), paths, new DialogUploadProgress.UploadCallback() {
                @Override
                public void onFinished(Dialog d, List<String> result) {
                    d.dismiss();
                    if(!isActivityAttached()) {
                        return;
                    }

                    // A null or empty upload result keeps the previous image and tag.
                    if (result != null && result.size() > 0) {
                        // Only the first path is used, matching the picker's one-image limit.
                        String img = result.get(0);
                        CommonUtils.loadImage(imageSelect, img, 0, R.drawable.default_image_loading);
                        imageSelect.setTag(img);
                    } else {
                        showToast("\u4e0a\u4f20\u56fe\u7247\u5931\u8d25\uff01");
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.imgBack:
                closeActivity();
                break;

            case R.id.btnCommit:
                submitTask();
                break;

            case R.id.imageSelect:
                pickImage();
                break;

            case R.id.txtMerchantSelect:
                chooseMerchant();
                break;


            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_task_for_publish);
        ButterKnife.bind(this);

        // initUi always returns true here, so isPageAllowed always runs.
        if(initUi()) {
            isPageAllowed(ActivityMerchanTaskForPublish.class);
        }else{
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected boolean isPageAllowed(Class clsPage) {
        super.isPageAllowed(clsPage);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        imageSelect.setOnClickListener(this);
        txtMerchantSelect.setOnClickListener(this);

        txtTriangleMerchant.setTypeface(App.getInstance().getIconTypeface());

        // The extra is keyed by the fully qualified class name; without it the form starts empty
        // in create mode.
        task = (MerchantTask)getIntent().getSerializableExtra(MerchantTask.class.getName());
        if(task != null) {
            if(!CommonUtils.isEmpty(task.getTitle())) {
                // The stored text is parsed as HTML, so markup in it is rendered rather than shown
                // literally.
                edtTitle.setText(Html.fromHtml("" + task.getTitle()));
            }

            if(!CommonUtils.isEmpty(task.getInfo())) {
                edtDesc.setText(Html.fromHtml("" + task.getInfo()));
            }

            if(!CommonUtils.isEmpty(task.getUrl())) {
                edtURL.setText(Html.fromHtml("" + task.getUrl()));
            }

            // The tag is set even when the icon is null, in which case submitTask asks for a new
            // image.
            CommonUtils.loadImage(imageSelect, task.getIcon(), 0, null);
            imageSelect.setTag(task.getIcon());

            // Without a merchant object the merchant tag stays null, so the user must choose a
            // merchant again before submitting.
            if(task.getMerchant() != null) {
                txtMerchantSelect.setText(task.getMerchant().getName());
                txtMerchantSelect.setTag(task.getMerchantId());
            }
        }

        return true;
    }


    protected boolean initUi() {
        return true;
    }

    /**
     * Opens a single-image picker with the camera option and no preselected images, returning to
     * onActivityResult with requestCode.
     */
    private void openImagePicker(int requestCode) {
        MultiImageSelector ipick = MultiImageSelector.create(this);

        // 是否显示相机
        ipick.showCamera(true);
        // 设置最大选择图片数目
        ipick.count(1);
        ipick.single();
        ipick.origin(null);

        ipick.start(this, requestCode);
    }

    protected void showMerchantDialog(final List<Merchant> merchants) {
        if (merchants == null || merchants.size() <= 0) {
            return ;
        }

        // The names are in the same order as merchants, so the dialog's which index maps straight
        // back; for example, tapping the second row gives which = 1 and merchants.get(1).
        List<String> names = new ArrayList<>();
        for (final Merchant merchant : merchants) {
            names.add(merchant.getName());
        }

        String[] mArrString = names.toArray(new String[names.size()]) ;

        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Merchant merchant = merchants.get(which) ;
                txtMerchantSelect.setText(merchant.getName());
                txtMerchantSelect.setTag(merchant.getId());

                dialog.dismiss();
            }

        };

        // The checked index of -1 means no row starts selected, and choosing a row dismisses the
        // dialog through the listener.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(getActivity()).setTitle("")
                .setSingleChoiceItems(mArrString, -1, // 第二个参数表示默认选中的选项，-1表示默认都没选中
                        listener).show();
        dialog.setCanceledOnTouchOutside(true);
    }
}
