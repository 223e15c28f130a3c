/*
 * Creates an ad from a description, one uploaded image and a target URL. The image is picked with
 * MultiImageSelector, comes back in onActivityResult and is uploaded by DialogUploadProgress. The
 * uploaded image's URL is kept only as the tag of imgAdd, and clearImage sets that tag back to
 * null. submitAd checks the three inputs, builds an Ad with its AdMedia, saves it through
 * AdWebService, and closes the page once the save returns an object.
 */
package com.tellatia.activity.beaner.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.ad.Ad;
import com.tellatia.entity.ad.AdMedia;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.norratec.AdWebService;
import com.norratec.ResultCallback;
import com.tellatia.entity.MediaInfo;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityActorAdsEdit extends BaseActivity implements View.OnClickListener
{
    ImageView imgBack = null; // 只管返回
    Button btnCommit = null;
    EditText edtAdsDesc = null;
    ImageView imgAdd = null;
    ImageView imgDelete = null;
    EditText edtAdsUrl = null;

    protected boolean checkInit()
    {
        return true;
    }

    private void openImagePicker()
    {
        // Opens the picker for one image with the camera allowed. Request code 7 is the code
        // onActivityResult matches.
        MultiImageSelector selector = MultiImageSelector.create(getActivity());
        selector.showCamera(true);
        selector.count(1);
        selector.single();
        selector.origin(null);
        selector.start(this, 7);
    }

    public void onImageClick()
    {
        // With an uploaded image, the tap opens ActivityImages to view it; without one, it opens
        // the picker.
        String url = (String) imgAdd.getTag();
        if (!CommonUtils.isEmpty(url)) {
            ArrayList<String> images = new ArrayList<>();
            images.add(url);
            Intent intent = new Intent(App.getInstance(), ActivityImages.class);
            intent.putStringArrayListExtra("list", images);
            startActivity(intent);
        } else {
            openImagePicker();
        }
    }

    public void goBack()
    {
        // Hides the soft keyboard before the page finishes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        finish();
    }

    public void submitAd()
    {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

        // The inputs are checked in the order description, image, URL, and the first empty one
        // stops the submit. For the two text fields, the toast shows that field's hint.
        String content = edtAdsDesc.getText().toString();
        if (CommonUtils.isEmpty(content)) {
            showToast(edtAdsDesc.getHint().toString());
            return;
        }
        String imgUrl = (String) imgAdd.getTag();
        if (CommonUtils.isEmpty(imgUrl)) {
            showToast("请上传广告图片！");
            return;
        }
        String adUrl = edtAdsUrl.getText().toString();
        if (CommonUtils.isEmpty(adUrl)) {
            showToast(edtAdsUrl.getHint().toString());
            return;
        }
        // The new ad is sent in STATE_CREATE as a user ad at the master position, with the
        // uploaded image as its only media.
        AdMedia adMedia = new AdMedia();
        adMedia.setType(MediaInfo.TYPE_IMAGE);
        adMedia.setUrl(imgUrl);
        Ad ad = new Ad();
        ad.setContent(content);
        ad.setState(Ad.STATE_CREATE);
        ad.setType(Ad.TYPE_USER);
        ad.setPosition(Ad.POSITION_MASTER);
        ad.setUrl(adUrl);
        ad.setAdMedia(adMedia);
        // 提交
        AdWebService.getInstance().saveAd(new ResultCallback() {
            @Override
            public void onSuccess(Object obj)
            {
                if (null != obj) {
                    showToast("创建成功, 请稍后刷新！");
                    // finish is posted to the handler and skipped if the activity is no longer
                    // attached when it runs.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run()
                        {
                            if (!isActivityAttached()) {
                                return;
                            }
                            getActivity().finish();
                        }
                    });
                } else {
                    showToast("");
                }
            }

            @Override
            public void onError(Throwable throwable)
            {
                showToast("");
            }
        }, ad);
    }

    public void clearImage()
    {
        // Restores the placeholder and clears the tag, so submitAd and onImageClick see no image,
        // then hides the delete button.
        Picasso.with(App.getInstance())
                .load(R.drawable.ic_avatar_placeholder)
                .into(imgAdd);
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7: // 选择图片
                // Only results for request code 7 with RESULT_OK and at least one path are
                // handled.
                if (Activity.RESULT_OK == resultCode) {
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    // 上传图片并显示
                    if (null != paths && paths.size() > 0) {
                        // Dismisses a previous upload dialog first, so uploadDialog refers to a
                        // single dialog.
                        if (null != uploadDialog) {
                            uploadDialog.dismiss();
                            uploadDialog = null;
                        }
                        uploadDialog = new DialogUploadProgress(this, paths, new DialogUploadProgress.UploadCallback() {
                            @Override
                            public void onFinished(Dialog dialog, List<String> photos)
                            {
                                if (null != photos && photos.size() > 0) {
                                    // Only the first uploaded URL is used. The preview is resized
                                    // to a quarter of the screen in each direction, for example
                                    // 270 by 480 on a 1080 by 1920 screen. An empty result shows a
                                    // failure toast and keeps the earlier image, and the dialog is
                                    // closed in both cases.
                                    String imgUrl = photos.get(0);
                                    imgAdd.setTag(imgUrl);
                                    imgDelete.setVisibility(View.VISIBLE);
                                    int width = ScreenUtils.getScreenWidth(App.getInstance());
                                    int height = ScreenUtils.getScreenHeight(App.getInstance());
                                    RequestCreator creator = Picasso.with(App.getInstance()).load(imgUrl);
                                    creator.resize(width / 4, height / 4);
                                    creator.into(imgAdd);
                                } else {
                                    showToast("上传图片失败！");
                                }
                                if (null != uploadDialog) {
                                    uploadDialog.dismiss();
                                    uploadDialog = null;
                                }
                            }
                        });
                        uploadDialog.setCanceledOnTouchOutside(false);
                        uploadDialog.setCancelable(true);
                        uploadDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_commit:
                submitAd();
                break;
            case R.id.img_back:
                goBack();
                break;
            case R.id.img_add:
                onImageClick();
                break;
            case R.id.img_delete:
                clearImage();
                break;
        }
    }

    /**
     * Holds the running upload dialog; it is replaced on each new pick and dismissed in onDestroy.
     */
    DialogUploadProgress uploadDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_advert_edit);
        ButterKnife.bind(this);

        if (checkInit()) {
            isPageAllowed(ActivityActorAdsEdit.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (null != uploadDialog) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected boolean isPageAllowed(Class pageClass)
    {
        super.isPageAllowed(pageClass);
        imgBack.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
        // The page starts with no image: the tag is null and the delete button is hidden.
        imgAdd.setTag(null);
        imgDelete.setVisibility(View.GONE);
        return true;
    }
}
