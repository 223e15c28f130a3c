/*
 * Collects a live-streaming platform account and saves it as a PlatformUser through
 * InteractiveApi. The user picks a platform from the cached list, which stores it both in
 * selectedPlatform and as the id tag of txtPlatformSelect. A pasted share link can be sent with
 * the platform package to ActivityQueryPlatformUser (request code 17), whose result fills the id,
 * account, name and icon. An avatar can also be picked and uploaded (request code 7), with its URL
 * kept as the image tag. commitCustomer checks the fields, builds the PlatformUser and finishes
 * with RESULT_OK once the server returns non-null data.
 */
package com.tellatia.activity.beaner.netred;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.beaner.ActivityQueryPlatformUser;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.interactive.PlatformUser;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.link.ActivityResultData;
import com.tellatia.tools.scraper.LinkParser;
import com.tellatia.util.CacheData;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.InteractiveApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

public class ActivityNetredCustomerAdd extends BaseActivity implements View.OnClickListener {

    /**
     * View fields filled by ActivityNetredCustomerAdd_ViewBinding during ButterKnife.bind in
     * onCreate.
     */
    ImageView imgBack = null;
    TextView txtQuery = null;
    TextView txtPlatformSelect = null;
    TextView txtPlatformTriangle = null;
    EditText edtId = null;
    EditText edtAccount = null;
    EditText edtUsername = null;
    EditText edtPlatformShare = null;
    TextView txtShowCtl = null;
    ImageView imageSelect = null;
    Button btnCommit = null;

    /**
     * Set only in the platform dialog, together with the tag of txtPlatformSelect;
     * queryPlatformUser reads this field while commitCustomer reads the tag, so both must be
     * updated together.
     */
    Platform selectedPlatform = null;

    @Override
    protected boolean isPageAllowed(Class activity) {
        super.isPageAllowed(activity);

        imgBack.setOnClickListener(this);
        imageSelect .setOnClickListener(this);
        btnCommit   .setOnClickListener(this);
        txtQuery    .setOnClickListener(this);
        txtShowCtl  .setOnClickListener(this);

        txtPlatformSelect.setOnClickListener(this);

        // The clear control starts hidden, and the watcher below shows it only while the share
        // field holds non-blank text.
        txtShowCtl.setVisibility(View.INVISIBLE);
        // Both labels render glyphs from the app's icon typeface.
        txtShowCtl.setTypeface(App.getInstance().getIconTypeface());
        txtPlatformTriangle.setTypeface(App.getInstance().getIconTypeface());

        // A null tag is how commitCustomer detects that no platform has been chosen yet.
        txtPlatformSelect.setText("");
        txtPlatformSelect.setTag(null);

        edtPlatformShare.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) { }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Blank means empty after trimming; when clearSharePlatform sets the text to
                    // an empty string, that also passes through here and hides the control.
                    if (CommonUtils.isEmpty(editable.toString().trim())) {
                        txtShowCtl.setVisibility(View.INVISIBLE);
                    } else {
                        txtShowCtl.setVisibility(View.VISIBLE);
                    }
                }
            });
        return true;
    }

    // img_topbar_back
    public void goBack() {
        finish();
    }

    // txt_operate_clear
    public void clearSharePlatform() {
        // Setting empty text fires the TextWatcher, which hides the clear control again.
        edtPlatformShare.setText("");
    }

    // btn_commit
    public void commitCustomer() {
        // The tag holds the Platform id stored by the dialog, read back as Integer; null means no
        // choice has been made yet.
        Integer platformId = (Integer) txtPlatformSelect.getTag();
        if (platformId == null) {
            showToast("请选择平台！");
            return;
        }

        String platformUserId;
        String platformUnionId;

        platformUserId = edtId.getText().toString().trim();
        platformUnionId = edtAccount.getText().toString().trim();
        // Either identifier is enough: an id of 123 with an empty account passes, and only both
        // empty stops the commit; the empty one is still sent as an empty string.
        if (CommonUtils.isEmpty(platformUserId) && CommonUtils.isEmpty(platformUnionId)) {
            showToast("请输入直播平台ID或直播平台账号！");
            return;
        }

        String platformUserName = edtUsername.getText().toString().trim();
        if (CommonUtils.isEmpty(platformUserName)) {
            showToast("请输入直播平台昵称！");
            return;
        }

        // Unlike the other text fields, this one is not trimmed before the check or before it is
        // stored.
        String shareUrl = edtPlatformShare.getText().toString();
        if (CommonUtils.isEmpty(shareUrl)) {
            showToast("请输入直播平台人个主页分享的复制链接！");
            return;
        }

        // The icon is optional: the tag stays null unless an upload or a platform query has set
        // it, and null is passed on as it is.
        String userIcon = (String) imageSelect.getTag();

        PlatformUser pu = new PlatformUser();
        pu.setPlatformId(platformId);
        pu.setPlatformUserId(platformUserId);
        pu.setPlatformUnionId(platformUnionId);
        pu.setPlatformUserName(platformUserName);
        pu.setPlatformUserIcon(userIcon);
        pu.setPlatformUrl(shareUrl);

        // Success is judged in the callback: non-null data sets RESULT_OK and finishes, returning
        // to the caller that used request code 17; null data and onError only show a toast and
        // leave the form filled for another try.
        InteractiveApi.getInstance().savePlatformUser(new ResultCallback() {

	            @Override
	            public void onSuccess(Object data) {
                    if (data != null) {
                        showToast("发布成功！");
                        setResult(Activity.RESULT_OK, null);
                        finish();
                    } else {
                        showToast("发布失败！");
                    }
	            }

	            @Override
	            public void onError(Throwable e) {
                    showToast("网络异常，请稍后重试！");
	            }

	        }, pu);
    }

    // txt_platform_select
    public void showPlatformDialog() {
        // With no cached platforms, the method returns without showing anything.
        final List<Platform> platforms = CacheData.getInstance().getListPlatforms();
        if (platforms != null && platforms.size() > 0) {
            // Names are added in list order, so the index which of a clicked row also indexes
            // platforms.
            List<String> arrays = new ArrayList<>();
            for (Platform platform : platforms) {
                arrays.add(platform.getName());
            }

            String[] items = arrays.toArray(new String[arrays.size()]);
            // A value of -1 means no row starts checked.
            int checkedItem = -1;

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            AlertDialog dialog = builder.setTitle("【选择直播平台】")
                    .setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
	                       @Override
		                    public void onClick(DialogInterface dialog, int which) {
                                // Dismissing first closes the list as soon as one row is tapped,
                                // with no confirm button.
                                dialog.dismiss();

                                Platform platform = platforms.get(which);
                                if (platform != null) {
                                    txtPlatformSelect.setText(platform.getName());
                                    // The id becomes the tag that commitCustomer later requires.
                                    txtPlatformSelect.setTag(platform.getId());

                                    selectedPlatform = platform;
                                }
	                       }
	                    }).show();
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    // txt_platform_share_query
    public void queryPlatformUser() {
        // Needs the Platform object, not just its id, because its package name is passed on below.
        if (selectedPlatform == null) {
            showToast("请选择直播平台！");
            return;
        }

        final String shareUrl = edtPlatformShare.getText().toString().trim();
        if (CommonUtils.isEmpty(shareUrl)) {
            // An empty link shows the field's own hint text as the message.
            showToast(edtPlatformShare.getHint().toString());
            return;
        }

        // LinkParser extracts the URL from the pasted text; if it yields nothing, the query stops.
        String coverUrl = LinkParser.extractUrl(shareUrl);
        if (CommonUtils.isEmpty(coverUrl)) {
            showToast("请检查分享链接！");
            return;
        }

        Intent intent = new Intent(App.getInstance(), ActivityQueryPlatformUser.class);
        intent.putExtra("package", selectedPlatform.getPkg());
        intent.putExtra("cover-url", coverUrl);
        // The same request code 17 comes back in onActivityResult, where the found user fills the
        // form.
        startActivityForResult(intent, 17);
    }

    // image_select
    public void pickImage() {
        openImagePicker(7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 7 is the image picker; a cancelled pick matches this branch and does nothing, so
        // it never reaches the 17 branch.
        if (7 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                List<String> listImagePaths = data.getStringArrayListExtra("select_result");
                if (listImagePaths != null && listImagePaths.size() > 0) {    
                    // Uploads the picked local path; the callback receives a list, whose first
                    // entry is shown and stored as the tag that commitCustomer sends.
                    final DialogUploadProgress dlg = new DialogUploadProgress(getActivity(), listImagePaths, new DialogUploadProgress.UploadCallback() {
                        @Override
                        public void onFinished(Dialog dlg_, List<String> listImages) {
                            dlg_.dismiss();

                            // The callback can arrive after the page is gone, so views are touched
                            // only while isActivityAttached returns true.
                            if (!isActivityAttached())
                                return;

                            if (listImages != null && listImages.size() > 0) {
                                String strUrl = listImages.get(0);
                                CommonUtils.loadImage(imageSelect, strUrl, 0, R.mipmap.portrait);
                                imageSelect.setTag(strUrl);
                            } else {
                                showToast("上传图片失败！");
                            }
                        }
                    });                 
                    // Outside touches cannot cancel the upload dialog, while the back key still
                    // can.
                    dlg.setCanceledOnTouchOutside(false);
                    dlg.setCancelable(true);
                    dlg.show();
                }
            }
        } else if (17 ==  requestCode
            && Activity.RESULT_OK == resultCode) { // platform user found by share link

            // The found user arrives as an ActivityResultData extra keyed by its class name; its
            // values overwrite whatever was typed in the id, account and name fields.
            ActivityResultData resultData = (ActivityResultData) data.getSerializableExtra(ActivityResultData.class.getName());
            edtId.setText(resultData.getUserId());
            edtAccount.setText(resultData.getUnionId());
            edtUsername.setText(resultData.getUserName());

            // The returned icon URL is shown without a placeholder and kept as the tag, so
            // commitCustomer sends it unless a later upload replaces it.
            CommonUtils.loadImage(imageSelect, resultData.getUserIcon(), 0, null);
            imageSelect.setTag(resultData.getUserIcon());
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks that ClickThrottle.isFastClick flags are dropped before dispatch; ids not in the
        // switch do nothing.
        if (ClickThrottle.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.img_topbar_back:
                goBack();
                break;
            case R.id.txt_platform_share_query:
                queryPlatformUser();
                break;
            case R.id.txt_platform_select:
                showPlatformDialog();
                break;
            case R.id.txt_operate_clear:
                clearSharePlatform();
                break;
            case R.id.image_select:
                pickImage();
                break;
            case R.id.btn_commit:
                commitCustomer();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netred_customer_add);

        // Must follow setContentView and precede isPageAllowed, which dereferences every bound
        // field.
        ButterKnife.bind(this);

        if (isInitValid())
            isPageAllowed(ActivityNetredCustomerAdd.class);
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
