/*
 * Platform list fragment. onCreateView builds the RecyclerView and adapter, then isPageAllowed
 * fills the adapter from the cached platform list, filtered by the type list in the arguments.
 * onStart first applies verification states from the locally stored user, then fetches the current
 * user from the server, saves it and applies the states again on the handler. Row and icon taps
 * come back through the adapter's listener interface.
 */
package com.tellatia.activity.mine.identify;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.beaner.ActivityPlatformAuth;
import com.tellatia.activity.near.ActivityImages;
import com.tellatia.adapter.AdapterIdentifyGame;
import com.tellatia.base.BaseFragment;
import com.tellatia.entity.app.Platform;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserPlatform;
import com.tellatia.helper.AppHelper;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CacheData;
import com.tellatia.util.CommonUtils;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 认证平台: the live platforms (of the types listed under ArrayList's class name, else all) with the
 * user's verification state of each; a row opens ActivityPlatformAuth for that platform, a verified
 * account's icon opens its picture.
 */
public class FragmentVerifyPlatform extends BaseFragment implements AdapterIdentifyGame.OnIdentifyClickListener {

    AdapterIdentifyGame adapter = null;
    View txtTips = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_verify_platform, container, false);
        txtTips = root.findViewById(R.id.txt_tips);
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        adapter = new AdapterIdentifyGame(getActivity());
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // This runs only after the adapter and txtTips are set, because isPageAllowed adds items
        // to the adapter and toggles txtTips.
        isPageAllowed(FragmentVerifyPlatform.class);
        return root;
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        List<Platform> platforms = CacheData.getInstance().getListPlatforms();
        // While the platform cache is empty, a load is started and the user is asked to retry. On
        // this path the list stays empty and txtTips keeps its layout visibility.
        if (null == platforms) {
            AppHelper.loadPlatforms();
            showToast("正在获取平台信息，请稍后重试！");
            return false;
        }
        // getArguments() is dereferenced directly, so the fragment must be created with arguments.
        // A null type list means no filtering; for example, types [1, 3] keeps only platforms
        // whose type is 1 or 3.
        ArrayList<Integer> types = (ArrayList<Integer>) getArguments().getSerializable(ArrayList.class.getName());
        List<TypeData> items = new ArrayList<>();
        for (Platform platform : platforms) {
            // Each platform that passes the filter becomes a TypeData of kind 2 with the Platform
            // as its data and null as its third argument.
            if (null == types || types.contains(platform.getType()))
                items.add(new TypeData(2, platform, null));
        }
        adapter.addItems(items);
        // The tips view is shown only when the filter leaves no platform.
        txtTips.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applying the cached user first gives immediate state before the network reply arrives.
        // The fetched user later goes through the same showUserPlatforms call.
        showUserPlatforms(AppPreferences.getUser());
        WebServiceFacade.fetchCurrentUser(new ResultCallback() {
            @Override
            public void onResult(boolean success, Object result) {
                final User user = (User) result;
                if (!success || null == user)
                    return;
                // The fetched user is saved even if the fragment has detached meanwhile; only the
                // UI update is skipped then.
                AppPreferences.saveUser(user);
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFragmentAttached())
                            showUserPlatforms(user);
                    }
                });
            }
        });
    }

    /**
     * Indexes the user's platform records by platform id for the adapter; if two records share an
     * id, the later one in the list wins. A null user or null record list leaves the adapter
     * unchanged.
     */
    protected void showUserPlatforms(User user) {
        if (null == user || null == user.getUserPlatforms())
            return;
        Map<Integer, UserPlatform> map = new HashMap<>();
        for (UserPlatform userPlatform : user.getUserPlatforms())
            map.put(userPlatform.getPlatformId(), userPlatform);
        adapter.applyUserPlatforms(map);
    }

    @Override
    public void onTypeDataClick(TypeData typeData) {
        // The row data is the Platform that isPageAllowed put into the TypeData, and its id is
        // passed as the target-id extra.
        Platform platform = (Platform) typeData.getData();
        Intent intent = new Intent(App.getInstance(), ActivityPlatformAuth.class);
        intent.putExtra("target-id", platform.getId());
        startActivity(intent);
    }

    @Override
    public void onIconClick(String url) {
        // An empty URL is ignored; otherwise the single URL is passed to the viewer as a one-item
        // list.
        if (CommonUtils.isEmpty(url))
            return;
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        Intent intent = new Intent(App.getInstance(), ActivityImages.class);
        intent.putStringArrayListExtra("list", list);
        startActivity(intent);
    }
}
