/*
 * Picks, crops and uploads a new avatar, then returns its URL to the caller. Choosing opens
 * MultiImageSelector for one image under request code 7. The path goes to UCrop for a square JPEG
 * crop, and the result is previewed while Save is enabled. Save re-encodes the image into a cache
 * file and asks ServiceCaller for a MediaKey, using the extension, the user id and an MD5 of the
 * source file. It then uploads through the Qiniu UploadManager, and updateAvatar stores the
 * resulting URL. progressDialog is shared across these asynchronous steps, and each failure path
 * dismisses it on the main handler.
 */
package com.tellatia.activity.mine.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.FileNames;
import app.util.ImageUtils;
import app.util.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;

import cm.common.progress.DialogProgress;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.media.MediaKey;
import com.tellatia.entity.user.User;
import com.tellatia.tools.BitmapUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.Md5Utils;
import com.tellatia.tools.StatusCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.views.PinchImageView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.norratec.ResultCallback;
import com.norratec.ServiceCaller;
import com.norratec.UserLoader;
import com.norratec.WebServiceFacade;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;

public class ActivityMineEditPicture extends BaseActivity implements View.OnClickListener, UCropFragmentCallback {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btnSave)
    Button btnSave;
    @BindView(R.id.imgChooose)
    ImageView imgChooose;
    @BindView(R.id.imageView)
    PinchImageView imageView;

    User user = null;
    /**
     * Set only when the intent key is "avatar". isPageAllowed finishes the screen for any other
     * key, and gotoFinish only changes the avatar when this matches.
     */
    String valueKey = "";
    DialogProgress progressDialog = null;
    /**
     * Path of the image to upload: the crop output, or the uncropped pick after a crop error.
     * While empty, saveImage refuses to upload.
     */
    String imagePath = "";
    Bitmap bitmap = null;
    /**
     * Last selection, passed back to the selector as its starting state. It is null until the
     * first successful pick.
     */
    ArrayList<String> selectedPaths = null;

    /**
     * Allows the camera and exactly one image, and delivers the result to onActivityResult with
     * request code 7.
     */
    private void openImageSelector() {
        MultiImageSelector selector = MultiImageSelector.create(this);
        selector.showCamera(true);
        selector.count(1);
        selector.single();
        selector.origin(selectedPaths);
        selector.start(this, 7);
    }

    public void goBack() {
        finish();
    }

    public void pickImage() {
        this.openImageSelector();
    }

    public void saveImage() {
        if (CommonUtils.isEmpty(this.imagePath)) {
            showToast("未选取新图片");
            return;
        }

        this.compressAndUpload(this.imagePath);
    }

    /**
     * The final color follows the button's enabled state: weakened while disabled, normal once
     * enabled. Callers set a color first and then call this.
     */
    protected void updateSaveButton() {
        this.btnSave.setTextColor(getResources().getColor(
                btnSave.isEnabled() ? R.color.text_color_normal : R.color.text_color_weaken));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 7 sends the first selected path to cropping. The crop request code goes to the
        // result or error handler. Any other request that reports a UCrop error is also treated as
        // a crop error.
        if (7 == requestCode) {
            if (RESULT_OK == resultCode) {
                // 获取返回的图片列表
                selectedPaths = data.getStringArrayListExtra("select_result");
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    startCrop(selectedPaths.get(0));
                }
            }
        } else if (UCrop.REQUEST_CROP == requestCode) {
            if (RESULT_OK == resultCode) {
                handleCropResult(data);
            } else if (UCrop.RESULT_ERROR == resultCode) {
                handleCropError(data);
            }
        } else if (UCrop.RESULT_ERROR == resultCode) {
            handleCropError(data);
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) return;

        switch (v.getId()) {
            case R.id.img_back:
                this.goBack();
                break;

            case R.id.img_chooose:
                this.pickImage();
                break;

            case R.id.btn_save:
                this.saveImage();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mine_edit_picture);
        ButterKnife.bind(this);

        if (isInitOk()) {
            isPageAllowed(ActivityMineEditPicture.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }

        ImageUtils.recycleBitmap(this.bitmap);
        this.bitmap = null;
    }

    protected boolean isInitOk() {
        return true;
    }

    @Override
    protected boolean isPageAllowed(Class pClass) {
        super.isPageAllowed(pClass);

        imgBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imgChooose.setOnClickListener(this);

        this.user = (User) getIntent().getSerializableExtra(User.class.getName());

        String key = getIntent().getStringExtra("key");
        if ("avatar".equals(key)) {
            txtTitle.setText("设置头像");
            String value = getIntent().getStringExtra("value");
            this.valueKey = key;

            CommonUtils.loadImage(imageView, value, 0, null);

            this.btnSave.setEnabled(false);
            this.btnSave.setTextColor(getResources().getColor(R.color.text_color_weaken));
            this.updateSaveButton();
        }else {
            showToast("参数错误！");
            finish();
            return false;
        }

        return true;
    }

    @Override
    public void loadingProgress(boolean showLoader) {

    }

    /**
     * Same handling as onActivityResult, for when UCrop reports through its fragment callback.
     */
    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {
        switch (result.mResultCode) {
            case RESULT_OK:
                handleCropResult(result.mResultData);
                break;
            case UCrop.RESULT_ERROR:
                handleCropError(result.mResultData);
                break;
        }
    }

    private UCrop applyAspectRatio(@NonNull UCrop uCrop) {
        return  uCrop.withAspectRatio(1, 1);
    }

    /**
     * Saves the crop as JPEG at quality 90. With free-style cropping off, the square ratio from
     * applyAspectRatio cannot be changed by the user.
     */
    private UCrop applyCropOptions(@NonNull UCrop uCrop) {
        final UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(90);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(false);
        return  uCrop.withOptions(options);
    }

    private void startCrop(String path) {
        Uri sourceUri = Uri.fromFile(
                new File(path)
        );
        // The destination name is fixed inside the disk cache directory, so each crop overwrites
        // the previous one.
        Uri destinationUri = Uri.fromFile(
                new File(
                        CommonUtils.getDiskCacheDir(App.getInstance()), "~temp_crop.jpg"
                )
        );

        UCrop uCrop = UCrop.of(sourceUri, destinationUri);
        uCrop = applyAspectRatio(uCrop);
        uCrop = applyCropOptions(uCrop);

        uCrop.start(this.getActivity());
    }

    /**
     * Skips Picasso's memory cache because the crop file keeps the same path. A cached bitmap
     * would otherwise show the earlier crop.
     */
    protected void showPreview(String path) {
        Picasso.with(App.getInstance())
                .load(
                        new File(path)
                )
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(imageView);

        this.btnSave.setEnabled(true);
        this.btnSave.setTextColor(getResources().getColor(R.color.text_color_main));
        this.updateSaveButton();
    }

    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // Converts the content URI from UCrop into a file path for the later upload.
            this.imagePath = BitmapUtils.getPath(App.getInstance(), resultUri);
            showPreview(imagePath);
        } else {
            showToast("Cannot retrieve cropped image");
        }
    }

    /**
     * When a selection exists, falls back to the uncropped original so the user can still save it.
     * The crop error is shown only when nothing was selected.
     */
    private void handleCropError(@NonNull Intent result) {
        if (this.selectedPaths.size() > 0) {
            this.imagePath = this.selectedPaths.get(0);
            showPreview(this.imagePath);
        } else {
            final Throwable cropError = UCrop.getError(result);
            if (cropError != null) {
                Logger.error("handleCropError: ", cropError.getMessage());
                showToast(cropError.getMessage());
            } else {
                showToast("Unexpected error");
            }
        }
    }

    /**
     * decodeSampledBitmap produces a reduced bitmap, which is re-saved as JPEG quality 90 to a
     * fixed cache file. Decode or save failure shows a toast before any dialog opens.
     */
    protected void compressAndUpload(String uploadFile) {
        // prepare bitmap cache file
        String compressFile = String.format(
                "%s/%s",
                CommonUtils.getDiskCacheDir(this),
                "~temp_compress.jpg"
        );

        // compress bitmap and save file
        Bitmap bitmap = CommonUtils.decodeSampledBitmap(uploadFile);
        if (bitmap != null) {
            boolean bSucc = BitmapUtils.saveJpeg(bitmap, compressFile, 90);
            if (!bSucc) {
                showToast("处理图片失败！");
                return;
            }
            ImageUtils.recycleBitmap(bitmap);
        } else {
            showToast("处理图片失败！");
            return;
        }

        // show loading dialog
        File file = new File(uploadFile);
        File tmpFile = new File(compressFile);
        int srcSize = (int) file.length();
        int desSize = (int) tmpFile.length();
        // Float division, so for sizes 2000000 and 500000 the log reads 25.0%. A zero-length
        // source gives Infinity or NaN rather than throwing.
        float ratio = 100f * desSize / srcSize;
        Logger.warn("compress", String.format("(%.1f%%) %d -> %d", ratio, srcSize, desSize));
        // The dialog is reused if it still exists, and cancel is allowed only through the back
        // key.
        if (progressDialog == null) {
            progressDialog = new DialogProgress(ActivityMineEditPicture.this);
            progressDialog.setTipText("");
        }
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // upload compressed file; the checksum is taken from the original file
        uploadFile = compressFile;
        final String uploadFileFinal = uploadFile;
        // The same fallback as elsewhere: the intent User if present, otherwise the stored
        // account, whose id is sent with the request.
        final User tmpUser = (this.user == null) ? AppPreferences.getUser() : this.user;
        String ext = FileNames.getFileExtension(uploadFile);
        String checksum = Md5Utils.md5File(file);
        // The MediaKey supplies the storage key, token and host. On success the loading dialog
        // stays up while uploadFile continues.
        ServiceCaller.getInstance().getMediaKey(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                final MediaKey mediaKey = (MediaKey) result;
                if (mediaKey != null) {
                    uploadFile(uploadFileFinal, mediaKey);
                } else {
                    // hide loading dialog
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }
                    });

                    // A null key is only logged. The dialog closes without a toast.
                    Logger.error("准备上传图片", "失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                // hide loading dialog
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }
                });

                Logger.error("准备上传图片", "错误 -> " + e);
                showToast("网络异常，请稍后重试！");
            }
        }, ext, "" + tmpUser.getId(), checksum);
    }

    /**
     * stopLoading and gotoFinish are posted to the main handler from the network callbacks. An
     * intent User is updated through UserLoader with an "avatar" param and replaced by the
     * returned User. The stored account is sent through WebServiceFacade.fetchUserInfo with the
     * URL.
     */
    protected void updateAvatar(final String newAvatar) {
        final Runnable stopLoading = new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        };
        final Runnable gotoFinish = new Runnable() {
            @Override
            public void run() {
                // Resolves the User again when it runs, so it sees the User that the UserLoader
                // success callback has just assigned.
                User tmpUser = (user == null) ? AppPreferences.getUser() : user;
                if (tmpUser != null) {
                    if ("avatar".equals(valueKey)) {
                        tmpUser.setAvatar(newAvatar);
                        App.getInstance().downloadLogo(newAvatar);
                    }
                    // Only the stored account is written back to preferences. An intent User
                    // reaches the caller only through the returned URL.
                    if (user == null) {
                        AppPreferences.saveUser(tmpUser);
                    }
                    final User userFinal = tmpUser;

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("key", valueKey);
                            intent.putExtra("value", userFinal.getAvatar());
                            // Returns "key" and the new URL, which ActivityMineEdit reads under
                            // request code 2 to reload the avatar image.
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
                } else {
                    Logger.error("上传头像", "失败");
                }
            }
        };
        if (this.user != null) {
            // 更新云端头像
            Map<String, String> params = new HashMap<String, String>();
            params.put("avatar", "" + newAvatar);
            UserLoader.getInstance().updateRobotInfo(new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    // Hide loading
                    getHandler().post(stopLoading);

                    User data = (User) result;
                    if (data != null) {
                        // Update User
                        user = data;

                        // Goto finish
                        getHandler().post(gotoFinish);
                    } else {
                        showToast("修改失败！");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Hide loading
                    getHandler().post(stopLoading);

                    showToast("网络异常，请稍后重试！");
                }
            }, user.getId(), params);
        } else {
            // 更新云端头像
            WebServiceFacade.fetchUserInfo(newAvatar, new StatusCallback() {
                @Override
                public void onResult(boolean bSucc, Object data) {
                    // Hide loading
                    getHandler().post(stopLoading);

                    if (bSucc) {
                        // Goto finish
                        getHandler().post(gotoFinish);
                    } else {
                        showToast("网络异常，请稍后重试！");
                    }
                }
            });
        }
    }

    /**
     * Uploads the compressed file under the MediaKey's key and CDN token. The progress handler is
     * empty, so the loading dialog shows no percentage.
     */
    protected void uploadFile(final String filePath, final MediaKey mediaKey) {
        UploadManager uploadManager = App.getInstance().getUploadManager();
        uploadManager.put(
                new File(filePath),
                mediaKey.getKey(),
                mediaKey.getCdnToken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            // The public URL is the MediaKey host and the stored key joined by a
                            // slash under http. It is passed to updateAvatar while the dialog is
                            // still showing.
                            String url = String.format("http://%s/%s", mediaKey.getHost(), key);

                            updateAvatar(url);
                        } else {
                            // Hide loading
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }
                            });

                            showToast("上传图片失败！");
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    @Override
                    public void progress(String s, double v) {
                    }
                }, null)
        );
    }

}
