/*
 * Full-screen viewer for a list of image URLs or local paths from the "list" intent extra. The
 * images are paged in a HackyViewPager, one zoomable PhotoView per page, with a "title n / total"
 * header. The save button stores the current image under DCIM and registers it with the gallery.
 * Entries starting with "http" are downloaded with OkHttp, decoded and re-encoded as JPEG at
 * quality 90. Any other entry is treated as a file path and copied. downloadState and downloadCall
 * track the one running download, so onDestroy can cancel it.
 */
package com.tellatia.activity.near;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.HackyViewPager;
import com.tellatia.util.CommonUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ActivityImages extends BaseActivity implements View.OnClickListener {

    ImageView imgBack;
    TextView txtTitle;
    HackyViewPager hackyViewPager;
    Button btnSave;

    String title;
    /**
     * The same list object is handed to ImagePagerAdapter, so page indexes and indexes into this
     * list match.
     */
    List<String> imageUrls;

    // 0: idle, 1: downloading, 2: download finished
    int downloadState;
    /**
     * Kept only so onDestroy can cancel a download that is still running.
     */
    Call downloadCall;

    public ActivityImages() {

        imgBack = null;
        txtTitle = null;

        hackyViewPager = null;
        btnSave = null;

        title ="";
        imageUrls = null;

        downloadState = 0;
        downloadCall = null;
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);

        imgBack.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // "is-editable" defaults to true; only an explicit false hides the save button.
        if (!getIntent().getBooleanExtra("is-editable", true)) {
            btnSave.setVisibility(View.GONE);
        }

        // This local shadows the field. The field gets the value below, with a fallback when it is
        // null or empty.
        String title = getIntent().getStringExtra("title");
        List<String> data = null;

        try {
            data = getIntent().getStringArrayListExtra("list");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A missing or unreadable list toasts, finishes the activity and returns false before any
        // adapter is set.
        if (data == null) {
            showToast("参数错误！");
            finish();
            return false;
        }

        imageUrls = data;
        this.title = title;
        if (StringUtils.isEmpty(this.title)) {
            this.title = "图片预览";
        }

        txtTitle.setText(this.title);
        hackyViewPager.setAdapter(new ImagePagerAdapter(data));
        hackyViewPager.setCurrentItem(0);

        return true;
    }

    /**
     * Inserts a copy into MediaStore from the file's path, then broadcasts a media scan for the
     * file itself. It returns true only when both steps finish without an exception; any exception
     * is printed and the result is false.
     */
    protected boolean saveToGallery(File jpegFile) {

        boolean ret = false;
        try {

            String albumName = jpegFile.getAbsolutePath();
            MediaStore.Images.Media.insertImage(getContentResolver(), albumName,
                    jpegFile.getName(), null);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(jpegFile);
            intent.setData(uri);
            sendBroadcast(intent);

            showToast("图片保存成功\n" + jpegFile.getAbsolutePath());
            ret = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    public void closePage() {
        finish();
    }

    public void saveCurrentImage() {

        int idx = hackyViewPager.getCurrentItem();
        // Guards against an index outside the list, for example when the list is empty.
        if (idx < 0 || idx >= imageUrls.size()) {
            return;
        }

        String url = imageUrls.get(idx);
        // The name is the current time in milliseconds plus ".jpg", so saves made at different
        // moments do not overwrite each other.
        String filename = System.currentTimeMillis() + ".jpg";

        File pictureFile;
        // One device brand gets the DCIM/Camera subfolder; every other brand gets DCIM directly.
        if (android.os.Build.BRAND.equals("Xiaomi")) { // 小米手机
            pictureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + filename);
        } else {
            pictureFile = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + filename);
        }

        // startsWith("http") also matches "https" URLs.
        if (url.startsWith("http")) {

            downloadImage(url, pictureFile);

        } else {

            // A local source that does not exist is skipped without a toast; the gallery step runs
            // only if the copy succeeds.
            File srcFile = new File(url);
            if (srcFile.exists()) {

                if (CommonUtils.copyFile(srcFile, pictureFile)) {
                    saveToGallery(pictureFile);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.img_back: {
                closePage();
            }
            break;

            case R.id.btn_save: {
                saveCurrentImage();
            }
            break;

            default: {

            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(2131427428);
        ButterKnife.bind(this);

        // shouldInitUi is protected and returns true in this class, so isPageAllowed always runs
        // here.
        if (shouldInitUi()) {
            isPageAllowed(ActivityImages.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The call is cancelled only while the state is 1. After either callback sets the state to
        // 2, there is nothing left to cancel.
        if (1 == downloadState) {

            if (downloadCall != null) {
                downloadCall.cancel();
                downloadCall = null;
            }
        }
    }

    protected boolean shouldInitUi() {
        return true;
    }

    /**
     * Sets the state to 1 before the request is queued, and each callback sets it to 2 first. A
     * new OkHttpClient is built for each save.
     */
    public void downloadImage(String imgUrl, final File outputFile) {

        downloadState = 1;

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().get().url(imgUrl).build();

        downloadCall = client.newCall(request);
        downloadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                downloadState = 2;
                showToast("图片保存失败");
            }

            @Override
            public void onResponse(Call call, Response response) {

                downloadState = 2;
                // The whole body is decoded before the response is closed. decodeStream returns
                // null for data it cannot decode, and that ends in the failure toast.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                response.close();
                if (bitmap == null) {
                    showToast("图片保存失败");
                    return;
                }

                FileOutputStream fileOut = null;
                try {

                    fileOut = new FileOutputStream(outputFile);
                    // The file is flushed and added to the gallery only if JPEG compression at
                    // quality 90 succeeds. The finally block closes the stream on every path.
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOut)) {
                        fileOut.flush();
                        fileOut.close();

                        saveToGallery(outputFile);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fileOut != null) {
                        try {
                            fileOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The bitmap is recycled after writing, because it is no longer needed once the
                // file exists.
                ImageUtils.recycleBitmap(bitmap);
            }
        });
    }

    /**
     * Creates one PhotoView per page on demand and removes it in destroyItem; each view doubles as
     * the page key.
     */
    class ImagePagerAdapter extends PagerAdapter {

        List<String> urls;

        public ImagePagerAdapter(List<String> data) {
            urls = data;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of an exception.
            return urls == null ? 0 : urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {

            PhotoView photoView = new PhotoView(container.getContext());
            final PhotoViewAttacher photoAttacher = new PhotoViewAttacher(photoView);

            String url = urls.get(position);

            if (url.startsWith("http")) {

                RequestCreator request = Picasso.with(container.getContext())
                        .load(url);
                // NO_CACHE and NO_STORE make Picasso skip its memory cache both for reading and
                // for writing, so each page decodes its image again.
                request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                request.into(photoView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        // The attacher is updated after the image loads, so its zoom and scale
                        // bounds match the new drawable.
                        photoAttacher.update();
                    }

                    @Override
                    public void onError() {

                    }
                });

            } else {

                RequestCreator request = Picasso.with(container.getContext())
                        .load(new File(url));
                request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                request.into(photoView, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                        photoAttacher.update();
                    }

                    @Override
                    public void onError() {

                    }
                });
            }

            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        /*** 此方法可以在每一个item展示的时候调用   */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container2, int position2, @NonNull Object object) {

            // The counter is shown only for more than one image. For example, with three images on
            // page index 1 the title reads "title 2 / 3 "; a single image keeps the plain title.
            super.setPrimaryItem(container2, position2, object);
            if (urls.size() <= 1) {
                return;
            }

            txtTitle.setText(String.format("%s %d / %d ",
                    title, position2 + 1, urls.size()));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so identity comparison
            // is enough.
            return view == object;
        }
    }

}
