/*
 * Collects a text message, an optional phone number and picker-selected images, and sends them as
 * a feedback, report or appeal depending on the "type" extra. onCreate binds the views and calls
 * isPageAllowed, which checks the intent extras, copies them into fields, sets up the character
 * counter and the image grid, and can finish the activity early. The grid's add cell opens the
 * image picker, and onActivityResult writes the chosen paths back into selectedImages. submit
 * reads the form, uploads any local image paths through a progress dialog, and posts a
 * SubmitReportTask that sends the request with the stored reportType, targetType and targetId.
 */
package com.tellatia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.adapter.PhotoAdapter;
import com.tellatia.base.BaseActivity;
import com.tellatia.helper.AppHelper;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 提交反馈
 */
public class ActivityReport extends BaseActivity implements View.OnClickListener {

    /**
     * The view fields are package-private because the generated ActivityReport_ViewBinding assigns
     * them directly; they stay null until ButterKnife.bind runs in onCreate.
     */
    ImageView imgBack = null;

    TextView txtTitle = null;

    TextView txtRestNum = null;

    EditText edtContent = null;

    EditText edtPhone = null;

    Button btnCommit = null;

    RecyclerView recyclerView = null;

    /**
     * 类型
     * 0 反馈
     * 1 举报
     * 2 申诉
     */
    int type = -1;
    /**
     * 举报类型
     */
    int reportType = -1;
    /**
     * 举报对象类型
     */
    int targetType = -1;
    /**
     * Only set for types 1 and 2, where isPageAllowed requires it to be non-empty;
     * SubmitReportTask sends whatever this holds, so type 0 requests carry this initial value.
     */
    String targetId = "";


    /**
     * 图片列表适配器
     */
    PhotoAdapter imageAdapter = null;
    /**
     * Current picker selection, which may be seeded from the "list" extra and stays null until one
     * of those sets it. Entries starting with "http" count as already uploaded, and all others
     * count as local paths.
     */
    ArrayList<String> selectedImages = null;
    /**
     * 最大显示的图片数量
     */
    int maxImageCount = 9;
    /**
     * Rebuilt on each submit that has images: local paths still to upload, and entries already
     * starting with "http". uploadedImages must stay filled until the upload dialog's callback
     * merges it.
     */
    ArrayList<String> localImages = null;
    ArrayList<String> uploadedImages = null;

    /**
     * Opens the image picker with the camera enabled and the current selection passed as its
     * starting selection; request code 7 must match the check in onActivityResult.
     */
    private void pickImages() {
        MultiImageSelector selector = MultiImageSelector.create(ActivityReport.this);
        selector.showCamera(true);
        selector.count(1);
        selector.multi();                // 选择模式
        selector.origin(selectedImages);
        selector.start(ActivityReport.this, 7);
    }

    /**
     * Holds one submission's content, phone and image list, so the service call can be queued on
     * the activity's handler instead of being made inline.
     */
    class SubmitReportTask implements Runnable {
        String content = "";
        String phone = "";
        List<String> images = null;

        public SubmitReportTask(String content, String phone, List<String> images) {
            this.content = content;
            this.phone = phone;
            this.images = images;
        }

        @Override
        public void run() {
            // The report type, target type and target id are read from the activity fields when
            // run executes, not when the task is built. A non-null result counts as success and
            // closes the page, while a null result leaves the form open for another try. Errors
            // are only logged and show no message.
            ServiceCaller.getInstance().addReport(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    if (null != result) {
                        showToast("");
                        finish();
                    } else {
                        showToast("");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger.error("", "" + e);
                }
            }, content, phone, images, reportType, targetType, targetId);
        }
    }

    public void goBack() {
        finish();
    }

    /**
     * The soft keyboard is dismissed before any toast or dialog appears.
     */
    public void submit() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // 提交反馈内容
        final String content = edtContent.getText().toString().trim();
        // When the helper handles the text as a debug entry, the field is cleared and nothing is
        // submitted.
        if (AppHelper.handleDebugUrl(this, content)) {
            edtContent.setText("");
            return;
        }

        final String phone = edtPhone.getText().toString().trim();
        // Copied into a new list so the later split leaves selectedImages as it is.
        final List<String> images = new ArrayList<>();
        if (null != selectedImages && selectedImages.size() > 0) {
            for (String s : selectedImages) {
                images.add(s);
            }
        }

        // Content is checked only after the copy; an empty message stops here, whatever images are
        // selected.
        if (CommonUtils.isEmpty(content)) {
            showToast("");
            return;
        }

        // There are three paths. No images sends an empty list, only "http" entries are sent
        // directly, and any local path goes through the upload dialog first. Example: one "http"
        // entry and one local file path put one item in uploadedImages and one in localImages.
        if (images.size() > 0) {
            // 上传图片
            localImages = new ArrayList<>();
            uploadedImages = new ArrayList<>();
            for (String img : images) {
                if (img.startsWith("http")) {
                    uploadedImages.add(img);
                } else {
                    localImages.add(img);
                }
            }

            if (localImages.size() > 0) {
                Dialog dialogUploadProgress = new DialogUploadProgress(this, localImages,
                        new DialogUploadProgress.UploadCallback() {
                            @Override
                            public void onFinished(Dialog dialog, List<String> objects) {
                                // Already uploaded entries come first in the final list, followed
                                // by the newly uploaded ones. If the upload returns nothing, no
                                // report is sent and the dialog just closes.
                                if (null != objects && objects.size() > 0) {
                                    List<String> all = new ArrayList<>();
                                    all.addAll(uploadedImages);
                                    all.addAll(objects);
                                    getHandler().post(new SubmitReportTask(content, phone, all));
                                }
                                dialog.dismiss();
                            }
                        }
                );

                // Touches outside cannot close the upload dialog, but the back key still can.
                dialogUploadProgress.setCanceledOnTouchOutside(false);
                dialogUploadProgress.setCancelable(true);
                dialogUploadProgress.show();
            } else {
                getHandler().post(new SubmitReportTask(content, phone, uploadedImages));
            }
        } else {
            getHandler().post(new SubmitReportTask(content, phone, new ArrayList<String>()));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择照片回调
        if (requestCode == 7 && resultCode == RESULT_OK) {
            selectedImages = data.getStringArrayListExtra("select_result");

            imageAdapter.setItems(selectedImages);
            imageAdapter.notifyDataSetChanged();
        }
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
        // The layout must be set before ButterKnife.bind, which looks up the views inside it.
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);

        // checkInit always returns true here, so isPageAllowed runs; its false result, returned
        // after it has already finished the activity, is ignored.
        if (checkInit()) {
            isPageAllowed(ActivityReport.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isPageAllowed(Class clazz) {
        super.isPageAllowed(clazz);

        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);

        // Extras are read into locals that shadow the fields, and they are copied over only after
        // passing the checks for the given type.
        int type = getIntent().getIntExtra("type", -1);
        int reportType = getIntent().getIntExtra("report-type", -1);
        int targetType = getIntent().getIntExtra("target-type", -1);
        String targetId = getIntent().getStringExtra("target-id");

        // A missing type closes the page at once.
        if (-1 == type) {
            showToast("");
            finish();
            return false;
        } else {
            this.type = type;
        }

        // A "list" extra seeds the image selection shown in the grid.
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        if (null != list) {
            selectedImages = list;
        }

        String title = "";
        String hint = "";
        // Type 0 needs only reportType, while types 1 and 2 also need targetType and a non-empty
        // targetId. Any other type passes without checks and leaves title and hint at their
        // initial values.
        if (0 == type) {
            if (-1 == reportType) {
                showToast("");
                finish();
                return false;
            }

            this.reportType = reportType;

            title = "";
            hint = "\u8bf7\u7559\u4e0b\u60a8\u7684\u5b9d\u8d35\u610f\u89c1\u6216\u5efa\u8bae\uff0c\u6211\u4eec\u5c06\u52aa\u529b\u6539\u8fdb";
        } else if (1 == type) {
            if (-1 == reportType || -1 == targetType || CommonUtils.isEmpty(targetId)) {
                showToast("");
                finish();
                return false;
            }
            this.reportType = reportType;
            this.targetType = targetType;
            this.targetId = targetId;

            title = "";
            hint = "\u8bf7\u8f93\u5165\u60a8\u7684\u4e3e\u62a5\u5185\u5bb9\uff0c\u6211\u4eec\u5c06\u5c3d\u5feb\u6838\u67e5";
        } else if (2 == type) {
            if (-1 == reportType || -1 == targetType || CommonUtils.isEmpty(targetId)) {
                showToast("");
                finish();
                return false;
            }
            this.reportType = reportType;
            this.targetType = targetType;
            this.targetId = targetId;

            title = "";
            hint = "\u8bf7\u8f93\u5165\u60a8\u7684\u7533\u8bc9\u5185\u5bb9\uff0c\u6211\u4eec\u5c06\u5c3d\u5feb\u6838\u67e5";
        }

        txtTitle.setText(title);
        edtContent.setHint(hint);

        edtPhone.setHint("\u8bf7\u7559\u4e0b\u624b\u673a\u53f7\u7801\uff0c\u4ee5\u4fbf\u6211\u4eec\u56de\u590d\u60a8");

        // The button starts disabled, and the text watcher enables it again once the content is
        // not empty.
        btnCommit.setEnabled(false);
        btnCommit.setTextColor(getResources().getColor(R.color.text_normal));

        // The character limit defaults to 256 and can be changed with the "max-text-count" extra.
        final int maxCount = getIntent().getIntExtra("max-text-count", 256);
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
                // rest goes negative on overflow, and maxCount - rest is just the current length.
                // Example: with a limit of 256 and 260 characters pasted, rest is -4, the text is
                // cut back to 256, and that delete fires this watcher again with rest 0.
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

                // 根据输入文字更改发送按钮状态
                boolean b = !CommonUtils.isEmpty(s.toString());
                btnCommit.setEnabled(b);
                btnCommit.setTextColor(getResources().getColor(b ? R.color.text_accented : R.color.text_normal));
            }
        });
        // Setting the text after the listener is attached fires afterTextChanged once, which fills
        // in the counter and the button state.
        edtContent.setText("");

        // Four-column vertical grid. The adapter's add cell calls pickImages, and maxImageCount
        // (9) is passed to the adapter as its limit.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false));
        imageAdapter = new PhotoAdapter(ActivityReport.this, new PhotoAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                pickImages();
            }
        });
        imageAdapter.setItems(selectedImages);
        imageAdapter.setMaxCount(maxImageCount);
        recyclerView.setAdapter(imageAdapter);
        return true;
    }

    /**
     * Hook that always returns true here.
     */
    protected boolean checkInit() {
        return true;
    }
}
