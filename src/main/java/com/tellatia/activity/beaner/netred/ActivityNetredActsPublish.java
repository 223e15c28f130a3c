/*
 * Lets the user publish an activity with a title, a description and one uploaded image. Clicking
 * the image opens a single-choice picker with request code 7. onActivityResult uploads the chosen
 * path through DialogUploadProgress and stores the first returned URL both in the ImageView and as
 * its tag. commitPublish reads that tag together with the two trimmed text fields, builds a
 * CelebActivity and sends it through InteractiveApi. On a non-null response it sets RESULT_OK and
 * finishes, returning control to the caller that started this page.
 */
package com.tellatia.activity.beaner.netred;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.interactive.CelebActivity;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.InteractiveApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityNetredActsPublish extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by ActivityNetredActsPublish_ViewBinding when onCreate calls ButterKnife.bind.
     */
    ImageView imgBack = null;
    EditText edtTitle = null;
    EditText edtContent = null;
    ImageView imageSelect = null;
    Button btnCommit = null;

    @Override
    protected boolean isPageAllowed(Class activity) {
        super.isPageAllowed(activity);

        // back
        imgBack.setOnClickListener(this);

        // pick_image
        imageSelect.setOnClickListener(this);

        // commit
        btnCommit.setOnClickListener(this);
        return true;
    }

    public void goBack() {
        finish();
    }

    // btn_commit
    public void commitPublish() {
        // Checks run in the order title, content, image; the first value that CommonUtils.isEmpty
        // flags shows its prompt and returns, so nothing is sent.
        final String title = edtTitle.getText().toString().trim();
        if (CommonUtils.isEmpty(title)) {
            showToast("请输入标题！");
            return;
        }

        final String content = edtContent.getText().toString().trim();
        if (CommonUtils.isEmpty(content)) {
            showToast("请输入说明！");
            return;
        }

        // The tag is set only after a successful upload in onActivityResult, so until then it is
        // null and publishing stops here.
        final String image = (String) imageSelect.getTag();
        if (CommonUtils.isEmpty(image)) {
            showToast("请选择图片");
            return;
        }

        CelebActivity a = new CelebActivity();
        a.setTitle(title);
        a.setInfo(content);
        a.setIcon(image);

        // The outcome is handled in the callback: non-null data counts as success, while null data
        // and onError only show a toast and leave the form filled so the user can retry.
        InteractiveApi.getInstance().saveCelebActivity(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (data != null) {
                        showToast("发布成功！");
                        // RESULT_OK goes back to whoever started this page for a result, such as
                        // ActivityNetredActivities with request code 17.
                        setResult(Activity.RESULT_OK, null);
                        finish();
                    } else {
                        showToast("发布失败！");
                    }
                }

                @Override
                public void onError(Throwable exception) {
                    showToast("网络异常，请稍后重试！");
                }
            }, a);
    }

    public void pickImage() {
        // Request code 7 is how onActivityResult recognises the picker's answer.
        openImagePicker(7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with code 7 is handled; a cancelled pick leaves the current image and
        // tag unchanged.
        if (7 == requestCode && Activity.RESULT_OK == resultCode) {
            // select_result is the extra in which MultiImageSelector returns the chosen local
            // paths.
            List<String> listImagePaths = data.getStringArrayListExtra("select_result");
            if (listImagePaths != null && listImagePaths.size() > 0) {
                final DialogUploadProgress dlg = new DialogUploadProgress(getActivity(), listImagePaths, new DialogUploadProgress.UploadCallback() {
                    @Override
                    public void onFinished(Dialog dlg_, List<String> listImages) {
                        dlg_.dismiss();

                        // The upload can finish after the page is gone, so views are touched only
                        // while isActivityAttached returns true.
                        if (!isActivityAttached())
                            return;

                        if (listImages != null && listImages.size() > 0) {
                            // Only one path can be picked, so the first uploaded URL is the one
                            // shown and kept as the tag that commitPublish reads.
                            String strUrl = listImages.get(0);
                            CommonUtils.loadImage(imageSelect, strUrl, 0, R.mipmap.portrait);
                            imageSelect.setTag(strUrl);
                        } else {
                            showToast("上传图片失败！");
                        }
                    }
                });
                // Touching outside does not close the dialog, but the back key still can, as with
                // any cancelable Android dialog.
                dlg.setCanceledOnTouchOutside(false);
                dlg.setCancelable(true);
                dlg.show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (ClickThrottle.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.img_topbar_back:
                goBack();
                break;
            case R.id.image_select:
                pickImage();
                break;
            case R.id.btn_commit:
                commitPublish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_activities_publish);

        ButterKnife.bind(this);

        if (isInitValid())
            isPageAllowed(ActivityNetredActsPublish.class);
        else
            showToast("Init UI Error !");
    }

    protected boolean isInitValid() {
        return true;
    }

    /**
     * Open image picker
     * @param requestCode request code delivered back to onActivityResult
     */
    private void openImagePicker(int requestCode) {
        MultiImageSelector selector = MultiImageSelector.create(this);

        // show camera or not
        selector.showCamera(true);

        // select at most one image
        selector.count(1);

        // Single-choice mode, consistent with the count of one set above.
        selector.single();

        // no previously selected images
        ArrayList<String> originalImages = null;
        selector.origin(originalImages);

        // set request code, then we can judge in onActivityResult method
        selector.start(this, requestCode);
    }

}
