/*
 * Shows a web page inside an embedded browser fragment, using a URL passed in the launching intent
 * under the "cover-url" key. onCreate inflates the layout and binds the views. isPageAllowed then
 * wires the back and more buttons, stores the URL (or finishes with a toast if it is empty), and
 * places a FragmentWeb built from the same URL into the content frame. The fragment reports page
 * titles through setTitle, which stores each title both as the visible text and as the title
 * view's tag, where shareNews reads it. The more menu's close, refresh, share, copy-link and
 * open-in-browser actions work on the stored URL or on the fragment.
 */
package com.tellatia.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.ImageUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.views.dialog.VideoOptionsDialog;
import com.tellatia.views.popmenu.PopupMenuItem;
import com.tellatia.views.popmenu.TitlePopup;

import java.io.File;

// WEB 页面显示
public class ActivityWeb extends BaseActivity implements View.OnClickListener, FragmentWeb.TitleCallback {

    /**
     * These four views are assigned by ActivityWeb_ViewBinding during ButterKnife.bind in
     * onCreate, so any method that touches them must run after that call.
     */
    ImageView imgBack = null;
    ImageView imgMore = null;
    TextView txtTitle = null;
    View frameContents = null;

    /**
     * Set only when the intent extra is non-empty; copyLink, openInBrowser and shareNews all read
     * this value.
     */
    String coverUrl = ""; // WEB 页面链接
    /**
     * Null until isPageAllowed creates it; refresh and the title callback both go through this
     * reference.
     */
    FragmentWeb webFragment = null; // 浏览器组件
    /**
     * Created on first use by showShareDialog and set back to null whenever it is dismissed, so
     * null means no share dialog is open.
     */
    VideoOptionsDialog shareDialog = null; // 分享提示框

    // 生命周期：创建、销毁
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // PART 1++
        super.onCreate(savedInstanceState);
        // PART 1--
        // PART 2++
        // 设置视图
        setContentView(R.layout.activity_web);
        // 绑定视图
        ButterKnife.bind(this);
        // PART 2--
        // PART 3++
        if (checkInit() == false)
        {
            // As written, checkInit returns true, so this early return, which would skip all
            // listener and content setup, is not reached.
            showToast("Init UI Error !");
            return;
        }
        // Must follow ButterKnife.bind because it dereferences the bound views; its boolean result
        // is ignored, since the empty-URL case finishes the activity by itself.
        isPageAllowed(ActivityWeb.class);
        // PART 3--
    }
    @Override
    protected void onDestroy() {
        // PART 1++
        super.onDestroy();
        // PART 1--
        // PART 2++
        if(shareDialog != null)
        {
            // Dismissing here keeps the dialog from staying attached to a window whose activity is
            // being destroyed.
            shareDialog.dismiss();
            shareDialog = null;
        }
        // PART 2--
    }

    // 功能函数
    protected boolean checkInit() {
        return true;
    }
    @Override
    protected boolean isPageAllowed(Class pageClz) {
        // The base check runs first and its result is ignored; setup below continues regardless.
        super.isPageAllowed(pageClz);

        // PART 1++
        // Init ui
        // 设置事件监听
        imgBack.setOnClickListener(this);
        imgMore.setOnClickListener(this);
        // PART 1--
        // PART 2++
        String dataLink = this.getIntent().getStringExtra("cover-url");
        // getStringExtra returns null when the extra is absent, so a missing extra and an empty
        // string both end the page here.
        if (CommonUtils.isEmpty(dataLink)) // 参数错误
        {
            this.showToast("参数错误！");
            this.finish(); // 结束页面
            return false;
        }
        else
        {
            this.coverUrl = dataLink;
        }
        // The title starts blank and is filled in only when the fragment calls setTitle.
        txtTitle.setText(""); // 标题
        // PART 2--
        // PART 3++
        // 显示浏览器
        Bundle args = new Bundle(); // 设置参数
        // The fragment gets the URL under the same "cover-url" key that this activity read it
        // from.
        args.putString("cover-url", dataLink);
        this.webFragment = FragmentWeb.newInstance(args); // 装入浏览器组件
        switchFragment(this.webFragment, frameContents); // 切换页面
        if(this.webFragment != null) {
            // Registers this activity as the receiver of the fragment's title updates.
            this.webFragment.setTitleCallback(this);
        }
        // PART 3--
        // PART End
        return true;
    }
    // 返回上一页
    public void goBack() {
        this.finish();
    }
    // 显示菜单
    public void showMoreMenu() {
        // A new popup is built on every tap of the more button; no menu object is kept between
        // taps.
        TitlePopup titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnPopMenuItemClickListener() {
            @Override
            public void onItemClick(PopupMenuItem item, int pos) {
                // Items are matched by their visible label, so any label passed to addAction below
                // must match one of these strings exactly; a label that matches none does nothing.
                if(item.title.equals("关闭")) {
                    ActivityWeb.this.finish();
                }
                else if(item.title.equals("刷新")) {
                    if(ActivityWeb.this.webFragment != null) {
                        ActivityWeb.this.webFragment.refresh();
                    }
                }
                else if(item.title.equals("分享")) {
                    ActivityWeb.this.showShareDialog();
                }
                else if(item.title.equals("复制链接")) {
                    ActivityWeb.this.copyLink();
                }
                else if(item.title.equals("浏览器打开")) {
                    ActivityWeb.this.openInBrowser();
                }
            }
        });
        // Every item passes -1 as its third argument; these labels are the keys the click handler
        // above compares against.
        titlePopup.addAction(new PopupMenuItem(this, "关闭", -1));
        titlePopup.addAction(new PopupMenuItem(this, "刷新", -1));
        titlePopup.addAction(new PopupMenuItem(this, "分享", -1));
        titlePopup.addAction(new PopupMenuItem(this, "复制链接", -1));
        titlePopup.addAction(new PopupMenuItem(this, "浏览器打开", -1));
        titlePopup.show(imgMore);
    }

    // 复制链接
    public void copyLink() {
        // The toast appears only when the copy succeeds; a failed copy gives no feedback.
        boolean ret = CommonUtils.copyToClipboard(App.getInstance(), this.coverUrl);
        if (ret)
        {
            this.showToast("链接已复制！");
        }
    }

    // 浏览器打开
    public void openInBrowser() {
        try {
            // Any exception from parsing the URL or starting the activity shows the toast,
            // including the ActivityNotFoundException raised when no installed app handles
            // ACTION_VIEW for this URL.
            Uri ru = Uri.parse(this.coverUrl);
            Intent it = new Intent(Intent.ACTION_VIEW, ru);
            this.startActivity(it);
        }
        catch (Exception ex) {
            this.showToast("未找到合适的浏览器！");
        }
    }

    // 设置标题
    @Override
    public void setTitle(final String title) {
        // The update is deferred to the activity's handler; by the time it runs the activity may
        // be gone, so the attachment check comes first.
        this.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isActivityAttached() == false) {
                    return;
                }
                // PART 1++
                // 修改标题
                txtTitle.setText(title);
                // The tag keeps the raw title for shareNews, independent of how the text view
                // displays it.
                txtTitle.setTag(title); // 分享标题
                // PART 1--
                // PART End
            }
        });
    }
    // 分享弹窗提示
    public void showShareDialog() {
        // An undismissed dialog is reused; otherwise a new one is built with a fresh listener.
        if (shareDialog == null)
        {
            shareDialog = new VideoOptionsDialog(this, new VideoOptionsDialog.OnOptionSelectedListener() {
                @Override
                public void onOptionSelected(Dialog dialog, int index) {
                    // Index 1 shares with true and 16 with false. Any other index shares nothing
                    // but still dismisses and clears the dialog, so the next showShareDialog
                    // builds a new one.
                    if(1 == index) {
                        ActivityWeb.this.shareNews(true);
                    }
                    else if(16 == index) {
                        ActivityWeb.this.shareNews(false);
                    }
                    if (shareDialog != null) {
                        shareDialog.dismiss();
                        shareDialog = null;
                    }
                }
            });
        }
        shareDialog.show();
    }
    // 分享页面
    public void shareNews(boolean bShareToSession)
    {
        // The thumbnail is read from a fixed file name in the disk cache directory; nothing in
        // this class writes that file.
        String imgPath = CommonUtils.getDiskCacheDir(App.getInstance()) + '/' + "~news.jpg";
        File imgFile = new File(imgPath);
        Bitmap bmpShare = CommonUtils.decodeSampledBitmap(imgFile.getAbsolutePath());
        String title = "";
        // With no title reported yet the tag is null and the title is empty; otherwise
        // concatenating with "" converts the tag to its string form.
        if (null == this.txtTitle.getTag()) {
            title = "";
        }
        else {
            title = "" + this.txtTitle.getTag();
        }
        // Passes the dialog's boolean through unchanged, along with the title, an empty
        // description, the page URL and the decoded bitmap.
        CommonUtils.shareWebpageToWeixin(bShareToSession, title, "", this.coverUrl, bmpShare);
        // The bitmap is recycled right after the share call, so the share helper must be finished
        // with it by the time it returns.
        ImageUtils.recycleBitmap(bmpShare);
    }
    // 点击事件
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        // Taps that ClickThrottle reports as too close to a previous one are dropped before
        // dispatch.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        switch (id) {
            case R.id.img_back: // 返回（页面）
                goBack();
                break;
            case R.id.img_more: // 更多（弹窗）
                showMoreMenu();
                break;
        }
    }

    // 按键事件
    @Override
    public void onBackPressed() {
        // The back key closes the whole page instead of stepping back through the fragment's
        // history.
        this.goBack();
    }
}
