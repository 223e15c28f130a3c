// Stand-in for the fork of Swipecards' SwipeFlingAdapterView used here (com.lorentzos.flingswipe;
// the served 1.0.9 has another API): a stack of the adapter's first cards; the top card is
// dragged and flung left or right (or by a() = left, b() = right). Obfuscated listener names:
// d_2 = onFlingListener with b() = removeFirstObjectInAdapter, b(Object) = left exit,
// a(Object) = right exit, a(int) = adapter about to empty, onScroll(progress, velocity);
// c_2 = OnItemClickListener with a(event, view, item).
package com.lorentzos.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeFlingAdapterView extends FrameLayout {
    private static final int MAX_VISIBLE = 4;
    private static final int MIN_ADAPTER_STACK = 6;
    private Adapter adapter;
    private d_2 flingListener;
    private c_2 onItemClickListener;
    private boolean needSwipe = true;
    private View topCard;
    private boolean flinging;
    private float downX;
    private float downY;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        super(context);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        refresh();
    }

    public void setFlingListener(d_2 listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(c_2 listener) {
        onItemClickListener = listener;
    }

    public void setIsNeedSwipe(boolean needSwipe) {
        this.needSwipe = needSwipe;
    }

    public void a() {
        fling(false);
    }

    public void b() {
        fling(true);
    }

    private void refresh() {
        // Every change rebuilds all cards, including the top one, whereas Swipecards keeps the
        // active top card's view in place while it is still on top.
        removeAllViews();
        topCard = null;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = Math.min(count, MAX_VISIBLE) - 1; i >= 0; i--) {
            View card = adapter.getView(i, null, this);
            addView(card);
            topCard = card;
        }
        if (topCard != null) {
            topCard.setOnTouchListener(this::onCardTouch);
        }
        if (flingListener != null && count <= MIN_ADAPTER_STACK) {
            flingListener.a(count);
        }
    }

    private boolean onCardTouch(View card, MotionEvent ev) {
        if (flinging) {
            return true;
        }
        float dx = ev.getRawX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (needSwipe) {
                    card.setTranslationX(dx);
                    card.setRotation(dx / getWidth() * 15);
                    if (flingListener != null) {
                        flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / (getWidth() / 2f))), 0f);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(dx) < slop && Math.abs(ev.getRawY() - downY) < slop) {
                    card.setTranslationX(0);
                    card.setRotation(0);
                    if (onItemClickListener != null) {
                        onItemClickListener.a(ev, card, adapter.getItem(0));
                    }
                } else if (needSwipe && Math.abs(dx) > getWidth() / 4f) {
                    fling(dx > 0);
                } else {
                    card.animate().translationX(0).rotation(0).setDuration(200).start();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                card.animate().translationX(0).rotation(0).setDuration(200).start();
                return true;
        }
        return false;
    }

    private void fling(final boolean right) {
        if (topCard == null || flinging) {
            return;
        }
        flinging = true;
        final Object item = adapter.getItem(0);
        topCard.animate().translationX(right ? getWidth() * 2f : -getWidth() * 2f).setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        flinging = false;
                        if (flingListener != null) {
                            flingListener.b();
                            if (right) {
                                flingListener.a(item);
                            } else {
                                flingListener.b(item);
                            }
                        }
                    }
                }).start();
    }

    public interface d_2 {
        void b();

        void b(Object dataObject);

        void a(Object dataObject);

        void a(int itemsInAdapter);

        void onScroll(float scrollProgressPercent, float velocityProgress);
    }

    public interface c_2 {
        void a(MotionEvent event, View view, Object dataObject);
    }
}
