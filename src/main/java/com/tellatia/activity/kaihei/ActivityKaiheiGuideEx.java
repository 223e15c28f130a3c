/*
 * Shows a game's guide images as a swipeable pager that moves forward by itself every three
 * seconds until it reaches the last page. The pager has arrows, a progress label and, on the last
 * page, buttons to leave or to open the shop. onCreate binds the views and runs isPageAllowed,
 * which reads the Game extra, turns each guide URL into an image Media with one FragmentMedia
 * page, and installs the adapter. currentIndex is shared by the arrows, the page-change listener
 * and AutoScrollTask; every move goes through viewPager.setCurrentItem, and onPageSelected writes
 * the index back and calls updateIndicator. autoPlay only ever goes from true to false, so once
 * the last page is reached auto-scrolling stays off.
 */
package com.tellatia.activity.kaihei;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.MainActivity;
import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.app.Game;
import com.tellatia.entity.media.Media;
import com.tellatia.tools.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

public class ActivityKaiheiGuideEx extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager = null;

    ImageView imgLeft = null;

    ImageView imgRight = null;

    TextView txtProgress = null;

    TextView txtOver = null;

    TextView txtShop = null;

    GuidePagerAdapter pagerAdapter = null;
    List<Fragment> fragments = null;
    List<Media> medias = null;
    /**
     * Index of the page on screen; onPageSelected keeps it in step with the pager, so the arrows
     * and auto-scroll carry on from wherever the user swiped to.
     */
    int currentIndex = 0;
    /**
     * Cleared when updateIndicator shows the last page or AutoScrollTask finds no next page;
     * nothing in this class sets it back to true.
     */
    boolean autoPlay = true;
    Game game = null;
    /**
     * One instance is reused so onStart can remove a pending post before scheduling a new one.
     */
    final AutoScrollTask autoScrollTask = new AutoScrollTask();

    public void closeGuide() {
        finish();
    }

    public void showPrevious() {
        // Stops at the first page; the pager callback then writes the same index again.
        if (currentIndex > 0)
            viewPager.setCurrentItem(--currentIndex);
    }

    public void exitGuide() {
        finish();
    }

    public void showNext() {
        // With 3 medias the bound is 2, so from index 2 nothing happens; with an empty list the
        // bound is -1 and this arrow never moves.
        if (currentIndex < medias.size() - 1)
            viewPager.setCurrentItem(++currentIndex);
    }

    public void openShop() {
        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        // SINGLE_TOP lets a MainActivity already at the top of its task take the intent through
        // onNewIntent instead of a second copy being created; this activity is not finished here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("ation", "main.goto.view");
        intent.putExtra("key", "adj://fragment/shop");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // A tap that ClickThrottle reports as too fast is dropped before any action runs.
        if (ClickThrottle.isFastClick())
            return;

        switch (view.getId()) {
            case R.id.kaihei_guide_ex_left:
                showPrevious();
                break;

            case R.id.kaihei_guide_ex_right:
                showNext();
                break;

            case R.id.kaihei_guide_ex_over:
                exitGuide();
                break;

            case R.id.kaihei_guide_ex_shop:
                openShop();
                break;

            case R.id.kaihei_guide_ex_close:
                closeGuide();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kaihei_guide_ex);

        // Fills viewPager, the arrows and the text views through
        // ActivityKaiheiGuideEx_ViewBinding; the close button is not among them and is looked up
        // in isPageAllowed.
        ButterKnife.bind(this);

        // isInitReady returns true here, so setup always goes on to isPageAllowed, whose boolean
        // result is not checked.
        if (!isInitReady()) {
            showToast("Init UI Error !");
            return;
        }

        isPageAllowed(ActivityKaiheiGuideEx.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing first leaves at most one pending auto-scroll when the activity starts again;
        // the first move comes three seconds after each start and does nothing once autoPlay is
        // false.
        getHandler().removeCallbacks(autoScrollTask);
        getHandler().postDelayed(autoScrollTask, 3000);
    }

    @Override
    protected boolean isPageAllowed(Class page) {
        super.isPageAllowed(page);

        imgLeft.setOnClickListener(this);
        imgRight.setOnClickListener(this);
        txtOver.setOnClickListener(this);
        txtShop.setOnClickListener(this);
        findViewById(R.id.kaihei_guide_ex_close).setOnClickListener(this);

        // The local game hides the field until it is stored below; the extra is keyed by Game's
        // class name, which is the key the paper fragment's help link uses.
        Game game = (Game) getIntent().getSerializableExtra(Game.class.getName());
        // Without a game or a guide list, the activity shows a toast and finishes, and the pager
        // is never set up.
        if (null == game) {
            showToast("参数错误！");
            finish();
            return false;
        }

        this.game = game;
        List<String> guide_medias = game.getGuideMedias();
        if (null == guide_medias) {
            showToast("参数错误！");
            finish();
            return false;
        }


        medias = new ArrayList<Media>();
        // Every guide URL becomes an image Media, so every entry passes the type filter below, and
        // fragments lines up index for index with medias; the arrow bounds and the progress label
        // rely on that match.
        for (String url : guide_medias) {
            Media media = new Media();
            media.setType(Media.TYPE_IMAGE);
            media.setMediaUrl(url);
            medias.add(media);
        }

        fragments = new ArrayList<Fragment>();

        for (Media media : medias) {
            // only media types 2 and 0 get a page
            if (Media.TYPE_VIDEO != media.getType() && Media.TYPE_IMAGE != media.getType())
                continue;

            FragmentMedia fragment = null;
            Bundle args = new Bundle();
            args.putSerializable(Media.class.getName(), media);
            fragment = FragmentMedia.newInstance(args);
            fragments.add(fragment);
        }

        // The guard means the adapter and the listener are installed only once.
        if (null == pagerAdapter) {
            pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int index) {
                    currentIndex = index;
                    updateIndicator(index);
                }

                @Override
                public void onPageScrollStateChanged(int actionIndex) {
                }
            });

            // Both calls reset currentIndex to 0; updateIndicator is also called directly, so the
            // controls match the first page without waiting for a page-change callback.
            viewPager.setCurrentItem(currentIndex = 0);
            updateIndicator(currentIndex = 0);
        }

        return true;
    }

    protected void updateIndicator(final int index) {
        // With no medias or only one there is nothing to step through: the arrows and progress are
        // hidden, and the over and shop labels are left as they are.
        if (null == medias || medias.size() <= 1) {
            imgLeft.setVisibility(View.GONE);
            imgRight.setVisibility(View.GONE);
            txtProgress.setVisibility(View.GONE);
            return;
        }

        // Example with 3 medias: index 0 hides the left arrow; index 1 shows both arrows; index 2
        // hides the right arrow, turns autoPlay off, reads "3 / 3" and shows the over and shop
        // labels.
        if (index <= 0) {
            imgLeft.setVisibility(View.GONE);
            imgRight.setVisibility(View.VISIBLE);
        } else if (index >= medias.size() - 1) {
            imgLeft.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.GONE);
            autoPlay = false;
        } else {
            imgLeft.setVisibility(View.VISIBLE);
            imgRight.setVisibility(View.VISIBLE);
        }

        txtProgress.setText(String.format("%d / %d", index + 1, medias.size()));
        txtOver.setVisibility(index == medias.size() - 1 ? View.VISIBLE : View.GONE);
        txtShop.setVisibility(index == medias.size() - 1 ? View.VISIBLE : View.GONE);
    }

    protected boolean isInitReady() {
        return true;
    }

    /**
     * Serves the fragments list built in isPageAllowed by position, so it is only attached after
     * that list exists.
     */
    public class GuidePagerAdapter extends FragmentPagerAdapter {

        public GuidePagerAdapter(FragmentManager fm) {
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
     * Moves forward one page per run and posts itself again three seconds later; it does nothing
     * once the activity is detached or autoPlay is off.
     */
    class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            if (!isActivityAttached())
                return;

            if (!autoPlay)
                return;

            // With 3 pages from index 0: runs at 3 s and 6 s move to pages 1 and 2, showing page 2
            // makes updateIndicator clear autoPlay, and the run posted for 9 s stops at the
            // autoPlay check.
            if (currentIndex < medias.size() - 1) {
                currentIndex++;
                viewPager.setCurrentItem(currentIndex);
                getHandler().postDelayed(this, 3000);
            } else
                autoPlay = false;
        }
    }
}
