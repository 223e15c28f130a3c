/*
 * Lets the user look up one user by a typed keyword and shows the match as a single tappable row,
 * or an empty-state message in its place. The search button and the keyboard search key both call
 * searchUser, which asks WebServiceFacade.fetchUserByName for the keyword. Its callback posts a
 * SearchResultUpdater through getHandler() to change the views. The updater rereads edtContent to
 * drop replies for an old keyword, so the input, the adapter and the empty text are state shared
 * between callback and UI. onCreate binds the views first, and isPageAllowed then wires every
 * listener and creates the adapter.
 */
package com.tellatia.activity.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellatia.util.CommonUtils;

import butterknife.ButterKnife;

import com.tellatia.App;
import com.tellatia.R;
import com.tellatia.activity.ActivityPersonal;
import com.tellatia.adapter.UserListAdapter2;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.user.User;
import com.tellatia.entity.user.UserGame;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.tools.ResultCallback;
import com.norratec.WebServiceFacade;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserSearch extends BaseActivity implements View.OnClickListener
{
    /**
     * The view fields below are filled by id from the layout when ButterKnife.bind runs in
     * onCreate, and set back to null on unbind.
     */
    ImageView imgBack = null;

    Button btnSearch = null;

    EditText edtContent = null;

    RecyclerView recyclerView = null;

    TextView txtEmpty = null;

    UserListAdapter2 adapter = null;


    public void finishActivity()
    {
        finish();
    }

    /**
     * Trims the input and refuses a blank keyword with a toast; otherwise it sends the request.
     * The keyword is captured as final so each reply carries the keyword it was asked for.
     */
    public void searchUser() {
        final String content = edtContent.getText().toString().trim();
        if (CommonUtils.isEmpty(content)) {
            showToast("请输入搜索内容");
            return;
        }

        WebServiceFacade.fetchUserByName(content, new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, Object data) {
                // A failed call or a null payload is shown as "no result" for this keyword, not as
                // an error.
                if (!isSuccess || data == null) {
                    getHandler().post(new SearchResultUpdater(null, content));
                    return;
                }

                // A successful reply is cast to a single User, so the list holds at most one row.
                User model = (User) data;
                getHandler().post(new SearchResultUpdater(model, content));
            }
        });
    }

    /**
     * Applies one search outcome to the views. A null user means no match, and an empty keyword
     * means the idle state with no query typed.
     */
    class SearchResultUpdater implements Runnable {
        User user = null;
        String keyword = "";

        public SearchResultUpdater(User u, String k) {
            user = u;
            keyword = k;
        }

        @Override
        public void run() {
            // The reply can arrive after the activity is gone, and then the views are left alone.
            if (!isActivityAttached()) {
                return;
            }

            // A reply for a keyword that is no longer in the input is dropped.
            if (!CommonUtils.isEmpty(keyword) && !keyword.equals(edtContent.getText().toString().trim())) {
                return;
            }

            // Old rows are cleared in both branches, so an earlier match never stays beside the
            // new state.
            adapter.clearItems();
            if (user != null) {
                recyclerView.setVisibility(View.VISIBLE);
                txtEmpty.setVisibility(View.GONE);
                txtEmpty.setText("");

                List<TypeData> list = new ArrayList<>();
                list.add(new TypeData(1, user, null));
                adapter.addItems(list);
            } else {
                recyclerView.setVisibility(View.GONE);
                txtEmpty.setVisibility(View.VISIBLE);

                // An empty keyword comes from start-up or a cleared input and gets the generic
                // empty text. Otherwise the keyword is quoted in the message, so a search for abc
                // names "abc".
                if (CommonUtils.isEmpty(keyword)) {
                    txtEmpty.setText(String.format("没有内容"));
                } else {
                    txtEmpty.setText(String.format("没有 \"%s\" 的搜索结果", keyword));
                }
            }
        }
    }



    // Override Methods...

    @Override
    public void onClick(View v)
    {
        // Taps inside the throttle window are ignored, so one quick double tap cannot start two
        // searches or finish twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }

        switch (v.getId())
        {
            case R.id.img_back:
                finishActivity();

                break;

            case R.id.btn_search:
                searchUser();

                break;

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set and bound before isPageAllowed touches any view field. isUiReady
        // always returns true here, so setup always runs and its result is ignored.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_search);
        ButterKnife.bind(this);
        if (!isUiReady())
        {
            showToast("Init UI Error !");

            return;
        }

        isPageAllowed(ActivityUserSearch.class);
    }

    /**
     * Always reports ready; a subclass can override it to stop setup and show the error toast.
     */
    protected boolean isUiReady() { return true; }


    // Protected Methods...

    /**
     * @param pageClass 页面类
     * @return Page can run if return true
     */
    @Override
    protected boolean isPageAllowed(Class pageClass) {
        // Besides the base check, this override does all listener and adapter wiring and then
        // returns true.
        super.isPageAllowed(pageClass);

        // Set Button Touch Back Listener
        imgBack.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        edtContent.requestFocus();
        edtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The keyboard shows a search key that runs the same search as the button. Returning true
        // for every action marks each one as handled.
        edtContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        searchUser();
                        break;

                    default:
                        break;
                }

                return true;
            }
        });

        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button is enabled only for non-blank text. Clearing the input also posts an
                // empty-keyword update, which removes any shown result and shows the idle text.
                String txt = s.toString().trim();
                if (!CommonUtils.isEmpty(txt)) {
                    btnSearch.setEnabled(true);
                    btnSearch.setTextColor(Color.BLACK);
                } else {
                    btnSearch.setEnabled(false);
                    btnSearch.setTextColor(Color.GRAY);
                    getHandler().post(new SearchResultUpdater(null, ""));
                }
            }
        });

        // Setting empty text runs the watcher's empty branch, so the search button starts disabled
        // and grey.
        edtContent.setText("");

        adapter = new UserListAdapter2(getActivity(), null);
        adapter.setOnItemClickListener(new UserListAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(TypeData td) {
                // The row data is the User added by SearchResultUpdater. It is passed serialized,
                // with the User class name as the extra key.
                User m = (User) td.getData();
                if (m != null) {
                    Intent intent = new Intent(App.getInstance(), ActivityPersonal.class);
                    intent.putExtra(User.class.getName(), CommonUtils.serialize(m));
                    ActivityUserSearch.this.startActivity(intent);
                }
            }

            @Override
            public void onGameItemClick(UserGame m) {
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Posts the idle state so the screen opens with the empty text rather than a blank list.
        getHandler().post(new SearchResultUpdater(null, ""));

        return  true;
    }
}
