/*
 * Lists the user's codes for one task in pages. onCreateView reads the id and notice arguments and
 * builds a CursorPager over the refresh layouts, the recycler view and the tips view. The pager's
 * load asks MerchantRemoteRepository for entries after the cursor, and its add and clear feed
 * AdapterActivities. onStart triggers the first load once, and a missing id leaves the pager unset
 * so nothing loads.
 */
package com.tellatia.activity.acts.merchant;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.adapter.AdapterActivities;
import com.tellatia.base.BaseFragment;
import com.tellatia.base.CursorPager;
import com.tellatia.entity.DataFeed;
import com.tellatia.entity.merchant.UserMerchantCode;
import com.tellatia.entity.user.User;
import com.tellatia.struct.TypeData;
import com.tellatia.util.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.norratec.MerchantRemoteRepository;

import java.util.ArrayList;
import java.util.List;

// 我的抽奖码：分页列出我在活动（参数 id）中获得的抽奖码，参数 notice 为说明
public class FragmentActivitesCodes extends BaseFragment {

    TextView txtNotice = null;
    AdapterActivities adapter = null;
    CursorPager pager = null;
    String taskItemId = null;

    public static FragmentActivitesCodes newInstance(Bundle args) {
        FragmentActivitesCodes fragment = new FragmentActivitesCodes();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activites_codes, container, false);
        txtNotice = (TextView) view.findViewById(R.id.txt_notice);
        Bundle args = getArguments();
        taskItemId = args == null ? null : args.getString("id");
        // Returning here leaves adapter and pager null; onStart checks pager for that case.
        if (CommonUtils.isEmpty(taskItemId)) {
            showToast("参数错误！");
            return view;
        }
        String notice = args.getString("notice");
        txtNotice.setText(notice);
        // An empty notice hides the view instead of leaving a blank line.
        txtNotice.setVisibility(CommonUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
        adapter = new AdapterActivities(getActivity());
        // GET merchant/userMerchantCode/cursorMe/{taskItemId}
        pager = new CursorPager(this, (SmartRefreshLayout) view.findViewById(R.id.refresh_layout),
                (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout),
                (RecyclerView) view.findViewById(R.id.recycler_view), view.findViewById(R.id.txt_tips), adapter) {
            @Override
            protected void load(String cursor) {
                // The pager passes itself as the receiver of the result, along with taskItemId, 20
                // and the cursor of the next page.
                MerchantRemoteRepository.getInstance().listUserMerchantCodes(this, true, taskItemId, 20, cursor);
            }

            @Override
            protected void add(List content) {
                List<TypeData> items = new ArrayList<>();
                for (DataFeed<UserMerchantCode, User> feed : (List<DataFeed<UserMerchantCode, User>>) content) {
                    // Entries whose key is null are skipped; the rest are wrapped with 10 as the
                    // TypeData type, the value first and the key second.
                    if (feed.getK() != null) {
                        items.add(new TypeData(10, feed.getV(), feed.getK()));
                    }
                }
                adapter.addItems(items);
            }

            @Override
            protected void clear() {
                adapter.clearItems();
            }
        };
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loaded flag keeps a return to the fragment from reloading pages already fetched.
        if (pager != null && !pager.loaded) {
            pager.reload();
        }
    }
}
