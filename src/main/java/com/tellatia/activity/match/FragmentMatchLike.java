/*
 * Shows a stack of swipeable match cards fed by pages from MatchManager, each card with a square
 * cover image, avatar, nickname, age and city. Swipe callbacks put pairs of action type and user
 * id into likeQueue. ProcessLikeQueueTask drains that queue on the handler once a second and hands
 * each pair to a four-thread pool, where SendLikeTask sends it through MatchManager.addUserMatch.
 * onCreateView binds the views, and onViewCreated starts the queue loop. onActivityCreated
 * attaches the adapter and loads the first page, and onDestroyView unbinds the views, stops the
 * pool and closes the image viewer.
 */
package com.tellatia.activity.match;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageUtils;
import app.util.Logger;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.CursorPage;
import com.tellatia.entity.train.MatchItem;
import com.tellatia.entity.train.MatchTdo;
import com.tellatia.entity.train.UserMatch;
import com.tellatia.entity.train.UserMatchMedia;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ScreenUtils;
import com.tellatia.util.CommonUtils;
import com.tellatia.views.dialog.DialogImagesViewer;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.norratec.MatchManager;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves as the click listener for the turn buttons and as the swipe view's fling and item-click
 * listener; onActivityCreated registers it for both.
 */
public class FragmentMatchLike extends BaseFragment implements View.OnClickListener, SwipeFlingAdapterView.d_2, SwipeFlingAdapterView.c_2 {
    private Unbinder unbinder = null;
    /**
     * These view fields stay null until ButterKnife binds them in onCreateView, and unbind in
     * onDestroyView sets them back to null.
     */
    SwipeFlingAdapterView swipeFlingAdapterView = null;

    ImageView imgTurnLeft = null;

    ImageView imgTurnRight = null;

    View viewGameSelect = null;

    TextView txtGameSelect = null;

    TextView txtGameTriangle = null;

    TextView txtTips = null;

    View viewPanel = null;

    MatchAdapter matchAdapter = null;
    DialogImagesViewer imagesDialog = null;

    /**
     * startQueueProcessing creates the pool only when it is needed and stopExecutor sets it back
     * to null. ProcessLikeQueueTask takes null as the signal to end its loop.
     */
    ExecutorService executor = null;
    /**
     * Holds pairs of action type and target user id. Swipe callbacks add to it while
     * ProcessLikeQueueTask polls it, and the concurrent queue lets the two interleave without a
     * lock.
     */
    ConcurrentLinkedQueue<Pair<Integer, Long>> likeQueue = new ConcurrentLinkedQueue<>();

    /**
     * Backs the swipe view with an in-memory list, and b() always removes position 0.
     */
    class MatchAdapter extends BaseAdapter {
        List<MatchTdo> matches = new ArrayList<>();

        public MatchAdapter() { }

        /**
         * Notifies observers only when the list was empty before the call. Items appended to a
         * non-empty list are announced by the next notify, such as the one in removeItem.
         */
        public void addMatches(Collection<MatchTdo> matches) {
            if (isEmpty()) {
                this.matches.addAll(matches);
                notifyDataSetChanged();
            }
            else this.matches.addAll(matches);
        }

        @Override
        public int getCount() {
            return matches == null ? 0 : matches.size();
        }

        @Override
        public boolean isEmpty() {
            return matches == null ? true : matches.isEmpty();
        }

        @Override
        public MatchTdo getItem(int i) {
            // Returns null for an empty list. Otherwise an index outside 0..size-1 throws
            // IndexOutOfBoundsException from List.get.
            return matches == null || matches.size() == 0 ? null : matches.get(i);
        }

        /**
         * Out-of-range indexes are ignored, so removing from an empty list does nothing.
         */
        public void removeItem(int i) {
            if (i > -1 && i < matches.size()) {
                matches.remove(i);
                notifyDataSetChanged();
            }
        }

        @Override
        public long getItemId(int i) {
            // The id is the position itself, so ids shift whenever an item is removed.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Reuses the holder stored in the tag of a recycled view and builds a new holder only
            // when the view is inflated for the first time.
            MatchViewHolder viewHolder = null;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_match_cover, viewGroup, false);
                viewHolder = new MatchViewHolder();
                viewHolder.mediaButton = (TextView) view.findViewById(R.id.txt_preview_media);
                viewHolder.coverImage = (ImageView) view.findViewById(R.id.drawee_view_cover);
                viewHolder.photoCountText = (TextView) view.findViewById(R.id.txt_photo_count);
                viewHolder.avatarImage = (ImageView) view.findViewById(R.id.drawee_view_avatar);
                viewHolder.nicknameText = (TextView) view.findViewById(R.id.txt_nickname);
                viewHolder.ageText = (TextView) view.findViewById(R.id.txt_age);
                viewHolder.cityText = (TextView) view.findViewById(R.id.txt_city);
                view.setTag(viewHolder);
            }
            else viewHolder = (MatchViewHolder) view.getTag();

            MatchTdo matchTdo = getItem(position);
            User user = matchTdo.getUser();
            MatchItem matchItem = matchTdo.getMatchItem();
            // Clears the listener left by the card this view showed before, so a card without
            // media gets no click handler.
            viewHolder.mediaButton.setOnClickListener(null);

            // 展示封面.
            List<UserMatchMedia> mediaList = matchItem.getMedias();
            String coverImageUrl = null;
            if (mediaList != null && mediaList.size() > 0) {
                coverImageUrl = mediaList.get(0).getMediaInfo().getUrl();
                Uri uri = Uri.parse(coverImageUrl);
                ((SimpleDraweeView) viewHolder.coverImage).setImageURI(uri);
                // The click listener reads the media list and the cover URL back from this tag.
                viewHolder.mediaButton.setTag(Pair.create(mediaList, coverImageUrl));
                viewHolder.mediaButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickThrottle.isFastClick()) return;
                        Pair<List<UserMatchMedia>, String> tag = (Pair<List<UserMatchMedia>, String>) v.getTag();
                        List<UserMatchMedia> mediaList = tag.first;
                        String coverImageUrl = tag.second;
                        List<String> urls = new ArrayList<>();
                        // startIndex ends as the last index whose URL equals the cover URL. The
                        // cover comes from index 0, so this is 0 unless a later entry repeats that
                        // URL: URLs [u, v, u] with cover u give 2.
                        int startIndex = 0;
                        for (int i = 0; i < mediaList.size(); ++i) {
                            UserMatchMedia media = mediaList.get(i);
                            String mediaUrl = media.getMediaInfo().getUrl();
                            urls.add(mediaUrl);
                            if (mediaUrl.equals(coverImageUrl)) startIndex = i;
                        }
                        showImageViewer(startIndex, urls);
                    }
                });
            }
            else ((SimpleDraweeView) viewHolder.coverImage).setImageURI((Uri) null);

            // 调整封面尺寸.
            int screenWidth = ScreenUtils.getScreenWidth(getActivity());
            // Makes the cover square with 10dp margins on each side. On a 1080px-wide screen where
            // 10dp is 30px, both width and height become 1080 - 60 = 1020px.
            int margin = ImageUtils.dpToPx(App.getInstance(), 10.0F);
            ViewGroup.LayoutParams layoutParams = viewHolder.coverImage.getLayoutParams();
            layoutParams.width = screenWidth - margin * 2;
            layoutParams.height = layoutParams.width;
            viewHolder.coverImage.setLayoutParams(layoutParams);

            // 渲染内容.
            CommonUtils.loadCircleImage(viewHolder.avatarImage, user.getAvatar(), 0, R.drawable.ic_list_pic_default);
            // Age is only the difference between calendar years, clamped at 0, so a birthday still
            // to come this year is not counted: birth year Y and current year Y+30 give 30 either
            // way. A birthday of 0 or less leaves age at 0, and the age text is then left empty.
            int age = 0;
            if (user.getBirthday() > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(user.getBirthday()));
                int year1 = calendar.get(Calendar.YEAR);
                calendar.setTime(new Date(System.currentTimeMillis()));
                int year2 = calendar.get(Calendar.YEAR);
                age = Math.max(0, year2 - year1);
            }
            int pictures = mediaList == null ? 0 : mediaList.size();
            // The count label stays empty for zero or one picture, and three pictures show as
            // "3张".
            viewHolder.photoCountText.setText(pictures <= 1 ? "" : String.format("%d张", pictures));
            viewHolder.nicknameText.setText(user.getNickname());
            viewHolder.ageText.setText(age > 0 ? String.format("%d岁", age) : "");
            viewHolder.cityText.setText(user.getCity());
            return view;
        }

        /**
         * Caches the card's child views so that a recycled view skips findViewById.
         */
        class MatchViewHolder {
            TextView mediaButton = null;
            ImageView coverImage = null;
            TextView photoCountText = null;
            ImageView avatarImage = null;
            TextView nicknameText = null;
            TextView ageText = null;
            TextView cityText = null;
        }
    }

    /**
     * Stores the bundle through setArguments, which the platform keeps when it recreates the
     * fragment.
     */
    public static FragmentMatchLike newInstance(Bundle bundle) {
        FragmentMatchLike fragment = new FragmentMatchLike();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Finishes view setup once binding is done and ignores pageClass. It wires the turn buttons
     * and the game selector to onClick, sets the icon typeface, hides the selector, starts the
     * queue loop and always returns true.
     */
    @Override
    protected boolean isPageAllowed(Class pageClass) {
        imgTurnLeft.setOnClickListener(this);
        imgTurnRight.setOnClickListener(this);
        viewGameSelect.setOnClickListener(this);
        txtGameTriangle.setTypeface(App.getInstance().getIconTypeface());

        // 屏蔽游戏选择.
        viewGameSelect.setVisibility(View.GONE);

        // 启动处理队列.
        startQueueProcessing();
        return true;
    }

    /**
     * Always returns true, so onViewCreated always runs isPageAllowed.
     */
    protected boolean isViewReady(View view) {
        return true;
    }

    /**
     * Creates the pool only when it is absent, then posts the first ProcessLikeQueueTask, which
     * reposts itself.
     */
    protected void startQueueProcessing() {
        if (executor == null) executor = Executors.newFixedThreadPool(4);
        getHandler().post(new ProcessLikeQueueTask());
    }

    /**
     * shutdownNow interrupts running sends and discards queued ones. Clearing the field ends the
     * loop at its next run and lets startQueueProcessing build a new pool.
     */
    protected void stopExecutor() {
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * The adapter must be created and attached before loadMatchList runs, because the load
     * callback appends to matchAdapter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        swipeFlingAdapterView.setIsNeedSwipe(true);
        swipeFlingAdapterView.setFlingListener(this);
        swipeFlingAdapterView.setOnItemClickListener(this);
        matchAdapter = new MatchAdapter();
        swipeFlingAdapterView.setAdapter(matchAdapter);

        // 加载数据.
        loadMatchList();
    }

    /**
     * Sends the two turn buttons to the swipe view's a() and b(). Any other id, including the game
     * selector, does nothing.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.img_turn_left:
                swipeFlingAdapterView.a();
                break;
            case R.id.img_turn_right:
                swipeFlingAdapterView.b();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout without a parent and fills the annotated fields through
        // FragmentMatchLike_ViewBinding. The Unbinder is kept for onDestroyView.
        View mainView = inflater.inflate(R.layout.fragment_match_like, null);
        unbinder = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets every bound view to null. Tasks that run later check the views or the pool
        // before touching them, since the fragment can stay attached.
        unbinder.unbind();
        stopExecutor();

        // 关闭对话框.
        if (imagesDialog != null) {
            // Dismissing the viewer here keeps it from outliving the view that opened it, and
            // clearing the field lets showImageViewer start fresh.
            imagesDialog.dismiss();
            imagesDialog = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The return value of isPageAllowed is ignored. The toast branch is never reached while
        // isViewReady returns true.
        if (isViewReady(view)) isPageAllowed(FragmentMatchLike.class);
        else showToast("Init UI Error !");
    }

    @Override
    public void b() {
        // Drops the adapter's first item, and removeItem then notifies the swipe view.
        matchAdapter.removeItem(0);
    }

    @Override
    public void b(Object dataObject) {
        // Queues action type 1 for this card's user. The request goes out on the next queue pass,
        // up to a second later.
        User user = ((MatchTdo)dataObject).getUser();
        Logger.error("当前操作用户", "" + user.getId());
        likeQueue.add(Pair.create(1, user.getId()));
    }

    @Override
    public void a(Object dataObject) {
        User user = ((MatchTdo)dataObject).getUser();
        Logger.error("当前操作用户", "" + user.getId());
        // Same as b(Object), but queues action type 2.
        likeQueue.add(Pair.create(2, user.getId()));
    }

    @Override
    public void a(int itemsRemained) {
        // Fetches another page only when exactly three items remain, so a count that jumps past 3
        // triggers no fetch. The empty state is refreshed on every call.
        if (itemsRemained == 3) loadMatchList();
        getHandler().post(new UpdateEmptyStateTask());
    }

    @Override
    public void a(MotionEvent motionEvent, View view, Object dataObject) { }

    @Override
    public void onScroll(float scrollProgressPercent, float velocityProgress) { }

    private void loadMatchList() {
        // Requests with the arguments 0, 20 and null. On success it appends any non-empty content
        // and refreshes the empty state, even for a null page. On error it only shows a toast and
        // leaves the empty state unchanged.
        MatchManager.getInstance().listUserMatches(new ResultCallback() {
            @Override
            public void onSuccess(Object resultData) {
                CursorPage<MatchTdo> page = (CursorPage<MatchTdo>) resultData;
                if (page != null) {
                    List<MatchTdo> matchList = page.getContent();
                    if (matchList != null && matchList.size() > 0) {
                        matchAdapter.addMatches(matchList);
                    }
                }
                // 更新空表状态.
                getHandler().post(new UpdateEmptyStateTask());
            }

            @Override
            public void onError(Throwable throwable) {
                showToast("网络异常，请稍后重试！");
            }
        }, 0, 20, null);
    }

    class UpdateEmptyStateTask implements Runnable {
        @Override
        public void run() {
            // Skipped after detach or unbind, because the views may already be unbound.
            if (!isFragmentAttached() || txtTips == null) return;
            // When no items are left, the tips text replaces the card panel; otherwise the panel
            // shows and the tips are hidden.
            if (matchAdapter.getCount() <= 0) {
                txtTips.setVisibility(View.VISIBLE);
                viewPanel.setVisibility(View.GONE);
            }
            else {
                txtTips.setVisibility(View.GONE);
                viewPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps a single viewer by dismissing the previous one before opening the new dialog at
     * showIndex. The back key or a touch outside the dialog cancels it.
     */
    protected void showImageViewer(int showIndex, List<String> displayUrls) {
        if (imagesDialog != null) {
            imagesDialog.dismiss();
            imagesDialog = null;
        }
        imagesDialog = new DialogImagesViewer(getActivity(), showIndex, displayUrls);
        imagesDialog.setCanceledOnTouchOutside(true);
        imagesDialog.setCancelable(true);
        imagesDialog.show();
    }

    /**
     * 喜欢或不喜欢某人的线程队列执行体.
     */
    class ProcessLikeQueueTask implements Runnable {
        @Override
        public void run() {
            // When detached or the pool is stopped, the task returns without reposting, so the
            // one-second loop stops until startQueueProcessing runs again.
            if (!isFragmentAttached() || executor == null) return;
            // Drains every pair present, including pairs added while the loop runs, and submits
            // one SendLikeTask for each pair. The two size logs bracket the drain.
            if (likeQueue.size() > 0) {
                Pair<Integer, Long> pair = null;
                Logger.error("对列", "处理前 存在数据个数 " + likeQueue.size());
                while ((pair = likeQueue.poll()) != null) {
                    executor.execute(new SendLikeTask(pair.first, pair.second));
                }
                Logger.error("对列", "处理后 存在数据个数 " + likeQueue.size());
            }
            // Reposts itself, so the queue is checked about once a second on the handler thread.
            getHandler().postDelayed(this, 1000);
        }
    }

    /**
     * 喜欢或不喜欢某人, 单个操作.
     */
    class SendLikeTask implements Runnable {
        int actionType = -1;
        long targetUid = -1;

        public SendLikeTask(int actionType, long targetUid) {
            this.actionType = actionType;
            this.targetUid = targetUid;
        }

        @Override
        public void run() {
            // Runs on a pool thread and skips the request if the fragment detached after the task
            // was queued.
            if (!isFragmentAttached()) return;
            // addUserMatch receives the callback, the target uid and the action type. Results are
            // only logged: a null result is logged as a failure, and an error is logged without
            // details.
            MatchManager.getInstance().addUserMatch(new ResultCallback() {
                @Override
                public void onSuccess(Object resultData) {
                    UserMatch userMatch = (UserMatch) resultData;
                    if (userMatch != null) {
                        Logger.error("操作", String.format("成功 (%d)，uid = %d", userMatch.getState(), userMatch.getTargetUid()));
                        return;
                    }
                    Logger.error("操作", String.format("失败，uid = %d", targetUid));
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.error("操作", "异常");
                }
            }, targetUid, actionType);
        }
    }
}
