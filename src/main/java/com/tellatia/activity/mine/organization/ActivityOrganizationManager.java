/*
 * Runs an organization's member-review screen. It reads an Org from the launching intent and
 * builds three member-list pages in a ViewPager, each with a matching tab header. It also offers a
 * button that shows the organization's QR code and lets the user replace it. Tab clicks and page
 * swipes both go through updateTabStatus, so the headers and the pager stay in step. The QR flow
 * runs showQrcodeDialog, then the image picker, then onActivityResult, which uploads the picked
 * file and ends in updateQrcodeImage, while loadOrgInfo refreshes the cached org on every resume.
 */
package com.tellatia.activity.mine.organization;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.org.Org;
import com.tellatia.struct.TabItemPager;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.DialogQrcode;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.OrgApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * 公会管理
 */
public class ActivityOrganizationManager extends BaseActivity
        implements View.OnClickListener {
    /**
     * Serves pages straight from the outer fragments list, so that list must be filled before the
     * adapter is attached; its order defines page indexes 0 to 2.
     */
    public class OrgPagerAdapter extends FragmentPagerAdapter {
        public OrgPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Opens the picker in single-select mode with a camera option. requestId comes back as
     * requestCode in onActivityResult, which only handles 7, the value showQrcodeDialog passes.
     */
    private void openImagePicker(int requestId) {
        MultiImageSelector imageSelectorBuilder = MultiImageSelector.create(this);
        //显示相机，最多选择 1 张
        imageSelectorBuilder.showCamera(true);
        imageSelectorBuilder.count(1);
        imageSelectorBuilder.single();
        imageSelectorBuilder.origin(null);
        imageSelectorBuilder.start(ActivityOrganizationManager.this, requestId);
    }

    TextView txtTitle = null;

    ImageView imgBack = null;

    Button btnExt = null;

    View viewTab1 = null;

    View viewTab2 = null;

    View viewTab3 = null;

    View viewTab4 = null;

    View viewTab5 = null;

    View viewTab6 = null;

    TextView txtTab1 = null;

    TextView txtTab2 = null;

    TextView txtTab3 = null;

    TextView txtTab4 = null;

    TextView txtTab5 = null;

    TextView txtTab6 = null;

    View viewLine1 = null;

    View viewLine2 = null;

    View viewLine3 = null;

    View viewLine4 = null;

    View viewLine5 = null;

    View viewLine6 = null;

    ViewPager viewPager = null;

    /**
     * Copied from the Org extra in isPageAllowed and sent with every fetch and update call; the
     * empty and -1 values remain only if that extra is missing.
     */
    String orgId = "";

    int orgType = -1;

    /**
     * Latest organization data from a fetch or update; it stays null until the first fetchOrg
     * success, and showQrcodeDialog checks it before opening.
     */
    Org org = null;

    /**
     * Holds at most one QR dialog: showQrcodeDialog dismisses the old one before creating another,
     * and updateQrcodeImage refreshes it in place.
     */
    DialogQrcode qrcodeDialog = null;

    OrgPagerAdapter pagerAdapter = null;

    List<Fragment> fragments = null;

    /**
     * Maps each page index to its tab header. Insertion order keeps iteration in tab order, and
     * the keys must equal the fragment positions in fragments.
     */
    LinkedHashMap<Integer, TabItemPager> tabItems = new LinkedHashMap<>();

    /**
     * Highlights only the tab whose key equals index and clears all others. For example, index 1
     * selects the second header and resets keys 0 and 2; an index with no key clears every tab.
     */
    public void updateTabStatus(int index) {
        Iterator<Map.Entry<Integer, TabItemPager>> iterator = tabItems.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, TabItemPager> entry = iterator.next();
            Integer key = entry.getKey();
            TabItemPager value = entry.getValue();
            if (index == key) {
                value.updateStatus(true);
            } else {
                value.updateStatus(false);
            }
        }
    }

    /**
     * Sends the uploaded file name as the organization's new QR image. On success the returned Org
     * replaces the cache and an open dialog shows its new code URL; a null result or an error only
     * shows a toast.
     */
    protected void updateQrcodeImage(String fileName) {
        OrgApi.getInstance().updateOrg(new ResultCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                Org org = (Org) resultObj;
                if (null != org) {
                    ActivityOrganizationManager.this.org = org;
                    if (null != qrcodeDialog) {
                        qrcodeDialog.updateImage(org.getCodeUrl());
                    }
                } else {
                    showToast("修改失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, orgType, orgId, fileName, null);
    }

    public void finishActivity() {
        finish();
    }

    /**
     * Needs loaded org data. If there is none yet, it starts a fetch and asks the user to wait, so
     * a second tap is needed once loading finishes; an org without a code URL also stops here.
     */
    public void showQrcodeDialog() {
        if (null == org) {
            loadOrgInfo();
            showToast("正在查询公会信息，请稍候！");
            return;
        }

        String qrcodeUrl = org.getCodeUrl();
        if (CommonUtils.isEmpty(qrcodeUrl)) {
            showToast("还未更新二维码！");
            return;
        }

        if (null != qrcodeDialog) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }

        qrcodeDialog = new DialogQrcode(getActivity(), "公会二维码", "", qrcodeUrl, true);
        qrcodeDialog.setCanceledOnTouchOutside(true);
        qrcodeDialog.setCancelable(true);
        qrcodeDialog.show();
        // The dialog's upload action starts the picker with request code 7, which onActivityResult
        // handles.
        qrcodeDialog.setCallback(new DialogQrcode.UploadListener() {
            @Override
            public void onUpload() {
                openImagePicker(7);
            }
        });
    }

    /**
     * Fetches the organization by orgId and orgType and caches it; a null result or an error
     * leaves any earlier cached value in place.
     */
    protected void loadOrgInfo() {
        OrgApi.getInstance().fetchOrg(new ResultCallback() {
            @Override
            public void onSuccess(Object resultObj) {
                Org org = (Org) resultObj;
                if (null != org) {
                    ActivityOrganizationManager.this.org = org;
                } else {
                    showToast("获取公会信息失败！");
                }
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, orgId, orgType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results for request 7 are handled; the chosen paths are uploaded through a
        // progress dialog whose callback continues to updateQrcodeImage.
        if (7 == requestCode) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> images = data.getStringArrayListExtra("select_result");
                if (null != images && images.size() > 0) {
                    DialogUploadProgress.UploadCallback callback = new DialogUploadProgress.UploadCallback() {
                        @Override
                        public void onFinished(Dialog dialog, List<String> fileNames) {
                            dialog.dismiss();
                            // The upload can finish after the activity has gone, so nothing else
                            // runs in that case. Only the first returned file name is used, since
                            // the picker allows one image.
                            if (false == isActivityAttached()) {
                                return;
                            }
                            if (null != fileNames && fileNames.size() > 0) {
                                String fileName = fileNames.get(0);
                                updateQrcodeImage(fileName);
                            } else {
                                showToast("上传图片失败！");
                            }
                        }
                    };
                    Dialog dialog = new DialogUploadProgress(getActivity(), images, callback);
                    // Outside taps do not close the upload dialog, but the back key can.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks inside the throttle window are dropped for the buttons and tabs alike.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (R.id.img_back == id) {
            finishActivity();
        } else if (R.id.btn_ext == id) {
            showQrcodeDialog();
        } else {

            // Any other view is matched against each tab's click id, and the first match switches
            // the pager to that tab's key.
            Iterator<Map.Entry<Integer, TabItemPager>> iterator = tabItems.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, TabItemPager> entry = iterator.next();
                Integer key = entry.getKey();
                TabItemPager value = entry.getValue();
                if (v.getId() == value.getClickId()) {
                    setCurrentTab(key);
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_manager);
        ButterKnife.bind(this);
        // isInitValid returns true here, so setup always goes on to isPageAllowed.
        if (isInitValid()) {
            isPageAllowed(ActivityOrganizationManager.class);
        } else {
            showToast("Init UI Error !");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps the dialog window from outliving the activity.
        if (null != qrcodeDialog) {
            qrcodeDialog.dismiss();
            qrcodeDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the foreground, including after the picker closes, so the cached
        // org stays current.
        loadOrgInfo();
    }

    /**
     * Does the screen setup: wires clicks, shows only the first three tabs, reads the Org extra,
     * then builds the tabs, pages and pager. Without the extra it returns false after the click
     * and visibility setup, before any pages are created.
     */
    @Override
    protected boolean isPageAllowed(Class classObj) {
        super.isPageAllowed(classObj);
        imgBack.setOnClickListener(ActivityOrganizationManager.this);
        btnExt.setOnClickListener(ActivityOrganizationManager.this);

        viewTab1.setOnClickListener(this);
        viewTab2.setOnClickListener(this);
        viewTab3.setOnClickListener(this);
        viewTab4.setOnClickListener(this);
        viewTab5.setOnClickListener(this);
        viewTab6.setOnClickListener(this);

        viewTab1.setVisibility(View.VISIBLE);
        viewTab2.setVisibility(View.VISIBLE);
        viewTab3.setVisibility(View.VISIBLE);
        viewTab4.setVisibility(View.GONE);
        viewTab5.setVisibility(View.GONE);
        viewTab6.setVisibility(View.GONE);

        txtTitle.setText("公会管理");
        btnExt.setText("上传二维码");
        btnExt.setVisibility(View.VISIBLE);
        btnExt.setOnClickListener(this);

        Org org = (Org) getIntent().getSerializableExtra(Org.class.getName());
        if (null == org) {
            showToast("参数错误！");
            return false;
        }

        orgId = org.getId();
        orgType = org.getType();

        // Clearing first keeps a repeated setup from leaving stale tab entries.
        tabItems.clear();

        tabItems.put(0, new TabItemPager(getActivity(), viewTab1, txtTab1, viewLine1, "待审核"));
        tabItems.put(1, new TabItemPager(getActivity(), viewTab2, txtTab2, viewLine2, "已通过"));
        tabItems.put(2, new TabItemPager(getActivity(), viewTab3, txtTab3, viewLine3, "已拒绝"));

        fragments = new ArrayList<Fragment>();

        // Each page gets the same org id and type and differs only in type 0, 1 or 2, which
        // matches its tab key.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 0);
        bundle1.putString("target-id", orgId);
        bundle1.putInt("value", orgType);
        fragments.add(FragmentOrgMembers.newInstance(bundle1));

        Bundle bundle2 = new Bundle();
        bundle2.putInt("type", 1);
        bundle2.putString("target-id", orgId);
        bundle2.putInt("value", orgType);
        fragments.add(FragmentOrgMembers.newInstance(bundle2));

        Bundle bundle3 = new Bundle();
        bundle3.putInt("type", 2);
        bundle3.putString("target-id", orgId);
        bundle3.putInt("value", orgType);
        fragments.add(FragmentOrgMembers.newInstance(bundle3));

        // The adapter and page listener are attached only once; the listener keeps the tab headers
        // in step when the user swipes.
        if (null == pagerAdapter) {
            pagerAdapter = new OrgPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateTabStatus(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

        // goto-class opens the first page whose fragment class name equals it. All three pages are
        // FragmentOrgMembers, so a match always selects tab 0, and a non-matching name leaves the
        // pager on its default page.
        String gotoClass = getIntent().getStringExtra("goto-class");
        if (false == CommonUtils.isEmpty(gotoClass)) {
            int tab = -1;
            for (int i = 0; i < fragments.size(); ++i) {
                String name = fragments.get(i).getClass().getName();
                if (gotoClass.equals(name)) {
                    tab = i;
                    break;
                }
            }

            if (-1 != tab) {
                setCurrentTab(tab);
            }
        }

        return true;
    }

    /**
     * Updates the headers before moving the pager; when the page actually changes, the listener's
     * onPageSelected applies the same highlight again.
     */
    public void setCurrentTab(int index) {
        updateTabStatus(index);
        viewPager.setCurrentItem(index);
    }

    protected boolean isInitValid() {
        return true;
    }
}
