/*
 * Lets the user look up one organization by text and opens its detail screen from the result.
 * performSearch sends the trimmed input to fetchOrg, and each outcome is posted as a
 * SearchResultTask. That task rebuilds the list with a single Org row or shows an empty message.
 * The search button is enabled only while the field holds non-blank text, and clearing the field
 * also clears the results.
 */
package com.tellatia.activity.mine.organization;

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

import com.tellatia.R;
import com.tellatia.adapter.AdapterRoom;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.org.Org;
import com.tellatia.struct.TypeData;
import com.tellatia.tools.ClickThrottle;
import com.norratec.OrgApi;
import com.norratec.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrganizationSearch extends BaseActivity implements View.OnClickListener {
    ImageView imgBack = null;

    Button btnSearch = null;

    EditText edtContent = null;

    RecyclerView recyclerView = null;

    TextView txtEmpty = null;

    AdapterRoom adapter = null;

    public void finishActivity() {
        finish();
    }

    /**
     * Blank input stops with a toast; otherwise the text is sent as the lookup id with type 1.
     */
    public void performSearch() {
        final String text = edtContent.getText().toString().trim();
        if (CommonUtils.isEmpty(text)) {
            showToast("请输入搜索内容");
            return;
        }
        OrgApi.getInstance().fetchOrg(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // The result is handled as a queued task, using the text captured when the search
                // started, even if the field has changed since. A null result still posts a task,
                // which shows the no-results message with that keyword.
                getHandler().post(new SearchResultTask((Org) data, text));
            }

            @Override
            public void onError(Throwable e) {
                showToast("网络异常，请稍后重试！");
            }
        }, text, 1);
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (R.id.img_back == id) {
            finishActivity();
        } else if (R.id.btn_search == id) {
            performSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_search_app);
        ButterKnife.bind(this);
        if (isInitValid()) {
            isPageAllowed(ActivityOrganizationSearch.class);
        } else {
            showToast("Init UI Error !");
        }
    }

    @Override
    protected boolean isPageAllowed(Class classObj) {
        super.isPageAllowed(classObj);
        imgBack.setOnClickListener(ActivityOrganizationSearch.this);
        btnSearch.setOnClickListener(ActivityOrganizationSearch.this);

        edtContent.requestFocus();
        edtContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        edtContent.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Returns true for every action, so the editor always consumes it; only the search action
        // runs a query.
        edtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                switch (i) {
                    case EditorInfo.IME_NULL:
                        break;
                    case EditorInfo.IME_ACTION_SEARCH:
                        performSearch();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Blank text disables the button and posts an empty task, which resets the list to
                // the generic empty message.
                String text = editable.toString().trim();
                if (CommonUtils.isEmpty(text)) {
                    btnSearch.setEnabled(false);
                    btnSearch.setTextColor(android.graphics.Color.GRAY);

                    getHandler().post(new SearchResultTask(null, ""));
                } else {
                    btnSearch.setEnabled(true);
                    btnSearch.setTextColor(android.graphics.Color.BLACK);
                }
            }
        });

        // The watcher is already installed, so this triggers afterTextChanged, and the screen
        // starts with the button disabled.
        edtContent.setText("");

        adapter = new AdapterRoom(getActivity());
        adapter.setOnItemClickListener(new AdapterRoom.OnItemClickListener2() {
            @Override
            public void onItemClick(TypeData obj) {
                // Only type 3 rows carry an Org, the type SearchResultTask creates. The Org
                // travels under its class name, the same extra key ActivityOrganizationManager
                // reads.
                if (3 == obj.getType()) {
                    Org report = (Org) obj.getData();
                    startActivity(new android.content.Intent(com.tellatia.App.getInstance(), ActivityOrganizationDetail.class).putExtra(Org.class.getName(), report));
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Shows the initial empty state before any search.
        getHandler().post(new SearchResultTask(null, ""));
        return true;
    }

    /**
     * Carries one search outcome to the UI. A non-null org shows the list with one row; null shows
     * txtEmpty with the keyword, or a generic text when the keyword is blank.
     */
    class SearchResultTask implements Runnable {
        Org org = null;
        String keyword = "";

        public SearchResultTask(Org org, String keyword) {
            this.org = org;
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // Tasks that were queued before the activity went away do nothing.
            if (false == isActivityAttached()) {
                return;
            }

            // Clearing first means each task replaces the list rather than appending to it.
            adapter.clear();

            if (null != org) {
                recyclerView.setVisibility(View.VISIBLE);
                txtEmpty.setVisibility(View.GONE);
                txtEmpty.setText("");

                List<TypeData> list = new ArrayList<>();
                list.add(new TypeData(3, org, null));
                adapter.addItems(list);
            } else {
                recyclerView.setVisibility(View.GONE);
                txtEmpty.setVisibility(View.VISIBLE);

                if (CommonUtils.isEmpty(keyword)) {
                    txtEmpty.setText(String.format("没有内容"));
                } else {
                    txtEmpty.setText(String.format("没有 \"%s\" 的搜索结果", keyword));
                }
            }
        }
    }

    protected boolean isInitValid() {
        return true;
    }
}
