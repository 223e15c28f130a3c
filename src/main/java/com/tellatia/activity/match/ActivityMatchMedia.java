/*
 * Shows the photos of the user's match item in a two-column grid and lets the user add or remove
 * them. loadMatchItem fetches the item and starts a new match when there is none. Every reply that
 * carries an item goes through ShowItemTask, which replaces the grid rows, restores the footer and
 * sets the result from the photo count. To add photos, onAddClicked picks images, onActivityResult
 * uploads them and calls addMedia once per URL, and each MatchItemCallback reply redraws the grid.
 * matchItem holds the item shown last and backs the long-press viewer.
 */
package com.tellatia.activity.match;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.adapter.MatchListAdapter;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.MediaInfo;
import com.tellatia.entity.train.MatchItem;
import com.tellatia.entity.train.UserMatchMedia;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.UploadUtils;
import com.tellatia.views.dialog.DialogImagesViewer;
import com.tellatia.views.dialog.DialogUploadProgress;
import com.norratec.MatchManager;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的配对相片：显示我的配对项的相片，可上传（选图、上传、添加）和删除。
 * 有相片时以 RESULT_OK 结束，配对页面据此继续。
 */
public class ActivityMatchMedia extends BaseActivity implements View.OnClickListener, MatchListAdapter.MediaActionListener {

    RecyclerView recyclerView = null;
    MatchListAdapter adapter = null;
    /**
     * Null until the first ShowItemTask runs; long-press does nothing before then.
     */
    MatchItem matchItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_media);
        findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_title)).setText("我的相片");
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MatchListAdapter(this, null);
        adapter.setMediaListener(this);
        recyclerView.setAdapter(adapter);
        // Called before any data arrives; ShowItemTask calls it again after each clear.
        adapter.ensureFooter();
        loadMatchItem();
    }

    // 获取我的配对项，没有时开始配对（创建配对项）
    protected void loadMatchItem() {
        MatchManager.getInstance().fetchMatchItem(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null reply means there is no item yet, so a new one is started and its reply
                // goes through MatchItemCallback.
                if (data != null) {
                    getHandler().post(new ShowItemTask((MatchItem) data));
                } else {
                    MatchManager.getInstance().startMatch(new MatchItemCallback());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        });
    }

    // 添加或删除相片后的结果
    class MatchItemCallback implements ResultCallback {
        @Override
        public void onSuccess(Object data) {
            // The startMatch reply also comes through here, so a null there is reported as a
            // failure too.
            if (data != null) {
                getHandler().post(new ShowItemTask((MatchItem) data));
            } else {
                showToast("操作失败！");
            }
        }

        @Override
        public void onError(Throwable throwable) {
            showToast("网络异常，请稍后重试！");
        }
    }

    /**
     * Posted to the handler so the adapter is changed on that thread; the attached check skips the
     * work once the activity is gone.
     */
    class ShowItemTask implements Runnable {
        MatchItem item = null;

        ShowItemTask(MatchItem item) {
            this.item = item;
        }

        @Override
        public void run() {
            if (!isActivityAttached()) {
                return;
            }
            // Stored before the rows are built, so long-press uses the same list the grid shows.
            matchItem = item;
            List<TypeData> items = new ArrayList<>();
            if (item.getMedias() != null) {
                for (UserMatchMedia media : item.getMedias()) {
                    // Each photo becomes a type 3 row.
                    items.add(new TypeData(3, media, null));
                }
            }
            adapter.clear();
            adapter.addItems(items);
            adapter.ensureFooter();
            // The result follows the latest count, e.g. removing the only photo turns RESULT_OK
            // back into RESULT_CANCELED.
            setResult(items.size() > 0 ? RESULT_OK : RESULT_CANCELED);
        }
    }

    // 删除相片
    @Override
    public void onMediaClicked(UserMatchMedia media) {
        // Throttled taps are dropped silently; removal is by media id and the grid redraws from
        // the item that comes back.
        if (!ClickThrottle.isFastClick()) {
            MatchManager.getInstance().removeMedia(new MatchItemCallback(), media.getId());
        }
    }

    // 查看相片
    @Override
    public void onMediaLongClicked(UserMatchMedia media) {
        if (matchItem == null || matchItem.getMedias() == null) {
            return;
        }
        List<String> urls = new ArrayList<>();
        for (UserMatchMedia m : matchItem.getMedias()) {
            urls.add(m.getMediaInfo().getUrl());
        }
        // The viewer opens at the pressed photo's position in matchItem's list, e.g. the third
        // photo opens at index 2.
        new DialogImagesViewer(this, matchItem.getMedias().indexOf(media), urls).show();
    }

    // 选择相片
    @Override
    public void onAddClicked() {
        if (ClickThrottle.isFastClick()) {
            return;
        }
        UploadUtils.pickImage(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 上传后添加到配对项
        UploadUtils.uploadPicked(this, requestCode, resultCode, data, new DialogUploadProgress.UploadCallback() {
            @Override
            public void onFinished(Dialog dialog, List<String> urls) {
                dialog.dismiss();
                // A null list ends here, after the dialog has been closed.
                if (urls == null) {
                    return;
                }
                for (String url : urls) {
                    MediaInfo info = new MediaInfo();
                    info.setType(MediaInfo.TYPE_IMAGE);
                    info.setUrl(url);
                    UserMatchMedia media = new UserMatchMedia();
                    media.setMediaInfo(info);
                    // One addMedia call per URL, so three photos mean three requests and up to
                    // three redraws, each showing the item as that reply returned it.
                    MatchManager.getInstance().addMedia(new MatchItemCallback(), media);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered with this listener.
        if (R.id.img_back == view.getId()) {
            finish();
        }
    }
}
