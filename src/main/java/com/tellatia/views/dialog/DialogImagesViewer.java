package com.tellatia.views.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ImageUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.HackyViewPager;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.views.BottomDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.MemoryPolicy;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Bottom dialog that pages through images, starting at startIndex. Paths beginning with "http"
 * load from the network; any other string is loaded as a local file.
 */
public class DialogImagesViewer extends BottomDialog implements View.OnClickListener {

    TextView txtTitle = null;

    HackyViewPager hackyViewPager = null;

    Context context = null;

    int startIndex = 0;
    List<String> imagePaths = null;

    class ImagesPagerAdapter extends PagerAdapter {
        List<String> paths = null;

        public ImagesPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        /**
         * Return the number of views available.
         */
        @Override
        public int getCount() {
            // A null list gives an empty pager instead of failing.
            return (paths == null) ? 0 : paths.size();
        }

        /**
         * Determines whether a page View is associated with a specific key object
         * as returned by instantiateItem(ViewGroup, int). This method is required
         * for a PagerAdapter to function properly.
         *
         * @param view   Page View to check for association with object
         * @param object Object to check for association with view
         * @return true if view is associated with the key object object
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity is enough.
            return view == object;
        }

        /**
         * Creates the page for the given position and adds it to the container.
         *
         * @param container The containing View in which the page will be shown.
         * @param position  The page position to be instantiated.
         */
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView and attacher. destroyItem removes the view, and
            // nothing is reused.
            PhotoView photoView = new PhotoView(container.getContext());
            final PhotoViewAttacher attacher = new PhotoViewAttacher(photoView);

            String path = paths.get(position);
            // Plain prefix test: "https" also matches, and everything else goes to new File(path).
            if (path.startsWith("http")) {
                RequestCreator creator = Picasso.with(container.getContext()).load(path);

                creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                creator.into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Runs only after a successful load. Load errors are ignored and the page
                        // keeps no image.
                        attacher.update();
                    }

                    @Override
                    public void onError() { }
                });
            }
            else {
                RequestCreator creator = Picasso.with(container.getContext()).load(new File(path));

                creator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                creator.into(photoView, new Callback() {
                    @Override
                    public void onSuccess() {
                        attacher.update();
                    }

                    @Override
                    public void onError() { }
                });
            }

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        /**
         * Remove a page for the given position. The adapter is responsible
         * for removing the view from its container, although it only must ensure
         * this is done by the time it returns from finishUpdate(ViewGroup).
         *
         * @param container The containing View from which the page will be removed.
         * @param position  The page position to be removed.
         * @param object    The same object that was returned by
         *                  instantiateItem(View, int).
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view returned by instantiateItem for this position.
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.setPrimaryItem(container, position, object);

            // The counter shows only for two or more images. Page index 0 of 5 reads "1 / 5 ". A
            // single image keeps the empty title set in setupViewPager.
            if (paths.size() > 1) {
                txtTitle.setText(String.format("%d / %d ", position + 1, paths.size()));
            }
        }
    }

    public DialogImagesViewer(Context context, int start, List<String> paths) {
        super(context);
        this.context = context;
        this.startIndex = start;
        imagePaths = paths;

        // setupViewPager needs the views bound by initView, so it runs only when initView reports
        // success.
        if (!initView()) Toast.makeText(this.context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        else setupViewPager();
    }

    protected boolean setupViewPager() {
        // Cleared first so a single-image viewer shows no counter.
        txtTitle.setText("");

        hackyViewPager.setAdapter(new ImagesPagerAdapter(imagePaths));
        // Negative start indexes become 0. A start past the end is passed through to ViewPager
        // unchanged.
        hackyViewPager.setCurrentItem(startIndex <= 0 ? 0 : startIndex);

        // Square pager: screen width minus a 3dp margin on each side
        int ps = ImageUtils.dpToPx(App.getInstance(), 3.0F);
        int sw = ScreenUtils.getScreenWidth(App.getInstance());
        ViewGroup.LayoutParams layoutParams = hackyViewPager.getLayoutParams();
        // For a 1080 px wide screen where 3 dp is 9 px: width = 1080 - 18 = 1062, and height is
        // also 1062.
        layoutParams.width = sw - ps * 2;
        layoutParams.height = layoutParams.width;
        hackyViewPager.setLayoutParams(layoutParams);

        return true;
    }

    protected boolean initView() {
        this.setContentView(R.layout.dialog_image_viewer);
        ButterKnife.bind(this);

        return true;
    }

    @Override
    public void onClick(View view) {
        // Rapid repeat clicks are dropped before any id is checked.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (view.getId()) {

        }
    }

}
