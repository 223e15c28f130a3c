/*
 * Lets a user write a tribe blog post, made of a title and rich-text content with at most one
 * video, and then publish it. isPageAllowed reads the arguments into the tribe id, the blog type,
 * the prefilled title and content, and the title length limit. submit gathers the editor items and
 * uploads any local image or video paths through DialogUploadProgress. buildMedias then swaps each
 * local path for its returned remote URL, and a PublishTask sends the resulting TribeBlog to
 * TribeService. Image and video picks return through onActivityResult under request codes 7 and
 * 16, and the three dialog fields are shared state that each flow dismisses and replaces.
 */
package com.tellatia.activity.tribe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;
import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.timeline.BlogMedia;
import com.tellatia.entity.timeline.TribeBlog;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.location.LocationUtils;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;
import com.tellatia.util.CacheData;
import com.tellatia.views.dialog.DialogCommonTips;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.tellatia.views.dialog.DialogVideoCreate;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.stone.richeditor.RichTextEditor;
import com.norratec.ResultCallback;
import com.norratec.TribeService;

import me.nereo.multi_image_selector.MultiImageSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentTribeBlogAdd extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onCreateView and released in onDestroyView; unbinding also sets the six view fields
     * below back to null.
     */
    private Unbinder unbinder = null;

    /**
     * Package-private so the binding class can assign them; they are null before onCreateView and
     * after onDestroyView.
     */
    TextView txtRestNum = null;
    EditText edtTitle = null;
    RichTextEditor richEditor = null;

    Button btnCommit = null;
    Button btnAddImg = null;
    Button btnAddVideo = null;

    /**
     * Both are filled from the arguments in isPageAllowed; tribeId is read by PublishTask only
     * when it runs, and a blogType of -1 lets submit choose the type from the content.
     */
    String tribeId = "";
    int blogType = -1;

    /**
     * Local paths queued for upload by submit; the upload dialog and buildMedias both receive this
     * list, so its order decides which remote URL each path is paired with.
     */
    List<String> mediaUrls = new ArrayList<>();

    /**
     * At most one of each dialog is kept: every flow dismisses the old instance before it creates
     * a new one, and onDestroyView dismisses all three.
     */
    DialogUploadProgress uploadDialog = null;
    DialogCommonTips tipsDialog = null;
    DialogVideoCreate videoDialog = null;

    /**
     * Opens the image selector for a single image with the camera enabled; request code 7 sends
     * the result to the first branch of onActivityResult, which inserts the first returned path
     * into the editor.
     */
    private void pickImages() {
        MultiImageSelector selector = MultiImageSelector.create(getActivity());
        selector.showCamera(true);
        selector.count(1);
        selector.multi();
        selector.origin(null);
        selector.start(this, 7);
    }

    /**
     * The arguments must not be null, because isPageAllowed reads them without a check.
     */
    public static FragmentTribeBlogAdd newInstance(Bundle args) {
        FragmentTribeBlogAdd fragment = new FragmentTribeBlogAdd();
        fragment.setArguments(args);
        return fragment;
    }

    public void addImage() {
        pickImages();
    }

    /**
     * Only one video is allowed per post: any editor item with a non-empty video path stops a
     * second one with a toast.
     */
    public void addVideo() {
        boolean findVideo = false;
        List<RichTextEditor.f_2> items = richEditor.a();
        if (items != null) {
            for (RichTextEditor.f_2 f2 : items) {
                String videoUrl = f2.c();
                if (!CommonUtils.isEmpty(videoUrl)) {
                    findVideo = true;
                    break;
                }
            }
        }
        if (findVideo) {
            showToast("已经添加视频！");
            return;
        }

        // The limit is in milliseconds; 300000 is passed to CommonUtils.toInt as the default for
        // the client config value.
        int maxDuration = 300000;
        maxDuration = CommonUtils.toInt(AppPreferences.getClientConfig(ClientConfig.POSITION_VIDEO_SIZE_TIME).getValue(), maxDuration);

        // Integer division gives whole minutes: 300000 / 1000 / 60 = 5, and 90000 would show 1.
        String info = String.format("目前只支持播放长度为%d分钟内的mp4格式视频", maxDuration / 1000 / 60);

        // 选择视频
        final int finalMaxDuration = maxDuration;
        // Any earlier video dialog is dismissed first, so only one stays open and the field always
        // refers to the one on screen.
        if (videoDialog != null) {
            videoDialog.dismiss();
            videoDialog = null;
        }
        videoDialog = new DialogVideoCreate(getActivity(), info, false, new DialogVideoCreate.VideoCreateListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (videoDialog != null) {
                    videoDialog.dismiss();
                    videoDialog = null;
                }
            }

            @Override
            public void onSubmit(Dialog dialog, String title, String path, String videoImg) {
                // The dialog can still call back after the view is gone, so the editor is only
                // touched while isFragmentAttached() holds.
                if (!isFragmentAttached()) {
                    return;
                }

                // Inserts the chosen video path together with videoImg into the editor.
                richEditor.a(path, videoImg);

                if (videoDialog != null) {
                    videoDialog.dismiss();
                    videoDialog = null;
                }
            }

            @Override
            public void onPickVideo() {
                // Request code 16 routes the pick to onActivityResult, which hands the first Media
                // back to this same dialog through setVideo; finalMaxDuration is the copy of the
                // limit that this anonymous class can capture.
                Intent intent = new Intent(App.getInstance(), PickerActivity.class);
                intent.putExtra("select_mode", 102);
                intent.putExtra("max_select_duration", finalMaxDuration);
                intent.putExtra("max_select_size", -1);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("default_list", new ArrayList<String>());
                startActivityForResult(intent, 16);
            }
        });
        videoDialog.setCanceledOnTouchOutside(false);
        videoDialog.setCancelable(true);
        videoDialog.show();
    }

    /**
     * Checks the title and content, counts text, image and video items, then either uploads the
     * local media first or publishes right away.
     */
    public void submit() {
        if (!isFragmentAttached()) {
            return;
        }

        final String title = edtTitle.getText().toString().trim();
        if (CommonUtils.isEmpty(title)) {
            showToast("请输入标题！");
            return;
        }

        int textNum = 0;
        int imageNum = 0;
        int videoNum = 0;
        final List<RichTextEditor.f_2> items = richEditor.a();
        if (items != null && items.size() > 0) {
            // Cleared only when the editor has items; each run then refills it in editor order.
            mediaUrls.clear();
            for (RichTextEditor.f_2 f2 : items) {
                // An item with text counts only as text; otherwise its video path and image path
                // are checked separately, so one item can queue two paths, with the video first.
                final String text = f2.b();
                if (!CommonUtils.isEmpty(text)) {
                    textNum++;
                    Logger.error("内容", "" + text);
                    continue;
                }

                final String videoUrl = f2.c();
                if (!CommonUtils.isEmpty(videoUrl)) {
                    mediaUrls.add(videoUrl);
                    videoNum++;
                    Logger.error("视频", "" + videoUrl);
                }

                final String imageUrl = f2.a();
                if (!CommonUtils.isEmpty(imageUrl)) {
                    mediaUrls.add(imageUrl);
                    imageNum++;
                    Logger.error("图片", "" + imageUrl);
                }
            }
        }
        // At least one text, image or video item is needed, so items is never null by the time
        // buildMedias is called below.
        if (textNum <= 0 && (imageNum + videoNum) <= 0) {
            showToast("请先填写内容描述！");
            return;
        }

        // 未指定类型时：含视频为 1，否则为 0
        int realBlogType = blogType;
        // For example, with no type argument and one video item realBlogType becomes 1, and with
        // only text and images it becomes 0.
        if (-1 == realBlogType) {
            if (videoNum > 0) {
                realBlogType = 1;
            } else {
                realBlogType = 0;
            }
        }

        // 是否需要上传到webService
        if (mediaUrls.size() > 0) {
            // 关闭旧窗口
            if (uploadDialog != null) {
                uploadDialog.dismiss();
                uploadDialog = null;
            }

            // 上传图片或视频到webService
            final int finalRealBlogType = realBlogType;
            // The dialog uploads every queued path and returns remote URLs; a null or empty list
            // means nothing is published and the dialog just closes.
            uploadDialog = new DialogUploadProgress(getActivity(), mediaUrls, new DialogUploadProgress.UploadCallback() {
                @Override
                public void onFinished(Dialog dialog, List<String> remoteUrls) {
                    // buildMedias pairs mediaUrls and remoteUrls by index, so the URL at index i
                    // is taken as the upload of the path at index i.
                    if (remoteUrls != null && remoteUrls.size() > 0) {
                        getHandler().post(
                                new PublishTask(
                                        finalRealBlogType,
                                        title,
                                        buildMedias(items, mediaUrls, remoteUrls)
                                )
                        );
                    }
                    if (uploadDialog != null) {
                        uploadDialog.dismiss();
                        uploadDialog = null;
                    }
                }
            });
            uploadDialog.setCanceledOnTouchOutside(false);
            uploadDialog.setCancelable(true);
            uploadDialog.show();
        } else {
            // 直接提交到webService
            getHandler().post(
                    new PublishTask(
                            realBlogType,
                            title,
                            buildMedias(items, null, null)
                    )
            );
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 7 comes from pickImages; only the first selected path is used, which
        // matches the selector's count of 1.
        if (requestCode == 7) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> path = data.getStringArrayListExtra("select_result");
                if (path != null && path.size() > 0) {
                    String fileName = path.get(0);
                    richEditor.a(fileName);
                }
            }
        } else if (requestCode == 16) {
            // Request code 16 comes from onPickVideo, and only this result code is treated as a
            // completed selection.
            if (19901026 == resultCode) {
                ArrayList<Media> selectList = data.getParcelableArrayListExtra("select_result");
                Logger.error("select", "select.size" + selectList.size());
                if (selectList.size() > 0) {
                    Media media = selectList.get(0);
                    Logger.error("media", media.name);
                    Logger.error("media", "s:" + media.size);
                    // The pick is dropped if the video dialog was closed in the meantime.
                    if (videoDialog != null) {
                        videoDialog.setVideo(media);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(final View v) {
        // 不允许快速点击
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btnCommit:
                submit();
                break;

            case R.id.btnAddImg:
                addImage();
                break;

            case R.id.btnAddVideo:
                addVideo();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427985, container, false);
        // Binding has to happen before isPageAllowed, which uses the view fields at once.
        unbinder = ButterKnife.bind(this, view);

        // initView always returns true here, so isPageAllowed runs whenever the view is created.
        if (initView(view)) {
            isPageAllowed(FragmentTribeBlogAdd.class);
        } else {
            showToast("Init UI Error !");
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Every open dialog is dismissed here, so none is left showing once the fragment's view is
        // destroyed.
        if (tipsDialog != null) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        if (uploadDialog != null) {
            uploadDialog.dismiss();
            uploadDialog = null;
        }
        if (videoDialog != null) {
            videoDialog.dismiss();
            videoDialog = null;
        }

        // Sets the bound view fields to null; the binding class throws if this is called a second
        // time.
        unbinder.unbind();
    }

    protected boolean initView(View view) {
        return true;
    }

    /**
     * Copies the arguments into fields, wires the three buttons, prefills the editor content and
     * sets up the title counter; it always returns true.
     */
    @Override
    protected boolean isPageAllowed(Class classThis) {
        super.isPageAllowed(classThis);

        Bundle args = getArguments();

        final String id = args.getString("id");
        final String title = args.getString("title");
        final String content = args.getString("content");
        final int type = args.getInt("type", -1);

        this.tribeId = id;
        this.blogType = type;

        btnCommit.setOnClickListener(this);
        btnAddImg.setOnClickListener(this);
        btnAddVideo.setOnClickListener(this);

        richEditor.setHint("请输入内容");

        if (!CommonUtils.isEmpty(content)) {
            richEditor.b(content);
        }

        // Defaults to 40 when the argument is absent; it is final so the watcher below can capture
        // it.
        final int MAX_TEXT_COUNT = args.getInt("max-text-count", 40);
        txtRestNum.setText(String.format("%d/%d", 0, MAX_TEXT_COUNT));
        edtTitle.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Worked example with a limit of 40: a 42-character title gives restNum = -2 and shows
            // 42/40, then the delete removes characters 40 to 42, which fires this method again
            // with 40 characters and shows 40/40.
            @Override
            public void afterTextChanged(Editable s) {
                int editEnd = s.length();
                int restNum = MAX_TEXT_COUNT - editEnd;

                txtRestNum.setText(
                        String.format("%d/%d", MAX_TEXT_COUNT - restNum, MAX_TEXT_COUNT)
                );
                if (restNum < 0) {
                    edtTitle.getText().delete(MAX_TEXT_COUNT, editEnd);
                }
            }
        });

        // Set after the watcher is attached, so a prefilled title is counted and cut to the limit
        // in the same way.
        edtTitle.setText(title);

        return true;
    }


    /**
     * Turns editor items into BlogMedia entries in editor order, replacing each local path with
     * its uploaded URL. Paths and URLs are paired by index up to the shorter list: paths [v.mp4,
     * v.jpg, a.png] with URLs [r1, r2, r3] give a video entry with media URL r1 and images [r2]
     * for the item holding v.mp4 and v.jpg, and an image entry r3 for a.png. With null lists the
     * map stays empty, so only text items get a type.
     */
    protected List<BlogMedia> buildMedias(List<RichTextEditor.f_2> items, List<String> filePaths, List<String> remoteUrls) {
        Map<String, String> realUrlMap = new HashMap<String, String>();
        if (filePaths != null && remoteUrls != null) {
            int count = Math.min(filePaths.size(), remoteUrls.size());
            for (int i = 0; i < count; i++) {
                realUrlMap.put(filePaths.get(i), remoteUrls.get(i));
            }
        }

        ArrayList<BlogMedia> medias = new ArrayList<>();
        for (RichTextEditor.f_2 f2 : items) {
            final BlogMedia m = new BlogMedia();
            final String text = f2.b();
            if (!CommonUtils.isEmpty(text)) {
                m.setType(BlogMedia.TYPE_TEXT);
                m.setContent(text);
                m.setMediaUrl("");
            } else {
                // A mapped video path takes priority over the image path; if the image is mapped
                // too, it goes into the images list instead of the media URL.
                final String fileUrl = realUrlMap.get(f2.c());
                if (!CommonUtils.isEmpty(fileUrl)) {
                    m.setType(BlogMedia.TYPE_VIDEO);
                    m.setContent("");
                    m.setMediaUrl(fileUrl);
                    final String imageUrl = realUrlMap.get(f2.a());
                    if (!CommonUtils.isEmpty(imageUrl)) {
                        ArrayList<String> images = new ArrayList<>();
                        images.add(imageUrl);
                        m.setImages(images);
                    }
                } else {
                    final String imageUrl = realUrlMap.get(f2.a());
                    if (!CommonUtils.isEmpty(imageUrl)) {
                        m.setType(BlogMedia.TYPE_IMAGE);
                        m.setContent("");
                        m.setMediaUrl(imageUrl);
                    }
                }
            }

            // Every item is added, including one that matched no branch and so had no setter
            // called.
            medias.add(m);
        }

        return medias;
    }

    /**
     * Holds the type, title and media list as they were at submit time; the tribe id and the
     * location are read only when run executes.
     */
    class PublishTask implements Runnable {

        int blogType;
        String title;
        List<BlogMedia> medias;

        public PublishTask(int blogType, String title, List<BlogMedia> medias) {
            this.blogType = blogType;
            this.title = title;
            this.medias = medias;
        }

        @Override
        public void run() {
            // Without cached GPS data the blog is sent with an empty location and coordinates 0,
            // 0.
            String location = "";
            double x = 0;
            double y = 0;
            LocationUtils.LocationInfo locationInfo = CacheData.getInstance().getGpsData();
            if (locationInfo != null) {
                location = locationInfo.address;
                x = locationInfo.x;
                y = locationInfo.y;
            }

            TribeBlog info = new TribeBlog();
            info.setTribeId(tribeId);
            info.setLocation(location);
            info.setX(x);
            info.setY(y);
            info.setTitle(title);
            info.setMedias(medias);
            info.setSource(TribeBlog.SOURCE_TRIBE);
            info.setType(blogType);

            TribeService.getInstance().saveTribeBlog(new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // A null result counts as a failure and only shows the failure toast.
                    if (data != null) {
                        showToast("提交成功，请耐心等待系统审核！");
                        // Closing the page is posted back to the handler and skipped once the
                        // fragment is detached, since it needs getActivity().
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFragmentAttached()) {
                                    return;
                                }

                                // RESULT_OK tells the calling activity that a blog was submitted;
                                // the keyboard is then hidden using the decor view's window token.
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();

                                InputMethodManager inputMethodManager =
                                        (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                View focusView = getActivity().getWindow().getDecorView();
                                IBinder windowToken = focusView.getWindowToken();
                                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                            }
                        });
                    } else {
                        showToast("提交失败，请稍后再试！");
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are logged and a toast is shown.
                    Logger.error("提交建议与反馈", "错误 -> " + e);
                    showToast("提交失败，请稍后再试！");
                }
            }, info);
        }
    }
}
