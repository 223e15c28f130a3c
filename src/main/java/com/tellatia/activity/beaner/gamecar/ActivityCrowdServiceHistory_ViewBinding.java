/*
 * Copies the six views of the history layout into the activity's fields when it is bound, and
 * clears them again on unbind.
 */
package com.tellatia.activity.beaner.gamecar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tellatia.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityCrowdServiceHistory_ViewBinding implements Unbinder {
        private ActivityCrowdServiceHistory target;

        @UiThread
        public ActivityCrowdServiceHistory_ViewBinding(ActivityCrowdServiceHistory target, View source) {
                this.target = target;

                // findRequiredViewAsType throws when the id is absent from the source view or the
                // view has another type, naming the field in the message.
                target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
                target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
                target.txtTips = Utils.findRequiredViewAsType(source, R.id.txtTips, "field 'txtTips'", TextView.class);
                target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
                target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
                target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
                }

        @Override
        @CallSuper
        public void unbind() {
                ActivityCrowdServiceHistory target = this.target;
                // A second unbind throws, since the target reference has already been cleared.
                if (target == null) {
                        throw new IllegalStateException("Bindings already cleared.");
                        }
                this.target = null;

                // Setting the fields to null releases the views; code that runs in the activity
                // after this would see null views.
                target.imgBack = null;
                target.txtTitle = null;
                target.txtTips = null;
                target.refreshLayout = null;
                target.swipeRefreshLayout = null;
                target.recyclerView = null;
                }
        }
