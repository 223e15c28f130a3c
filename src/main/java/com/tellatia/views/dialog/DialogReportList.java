/*
 * Full-screen dialog that lets the user pick one reason from a list and, for the item named 其它,
 * type a description of up to 200 characters. The report type given at construction decides which
 * fixed reasons come before 其它. selectedItem holds the choice and drives whether the edit panel is
 * shown. submit validates the choice and hands item and text to ReportListener, while give-up
 * reports a cancel. The dialog never dismisses itself; closing is left to the listener, which
 * receives the dialog.
 */
package com.tellatia.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringUtils;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.adapter.AdapterReportList;

import java.util.ArrayList;
import java.util.List;

public class DialogReportList extends Dialog implements View.OnClickListener {
    Button btnGiveup = null;
    Button btnCommit = null;
    TextView txtTitle;
    RecyclerView recyclerView = null;
    View viewEditPanel = null;
    EditText edtContent = null;
    TextView txtRestNum = null;

    Context context = null;
    AdapterReportList adapter = null;
    AdapterReportList.ReportItem selectedItem = null;
    /**
     * 1 adds two reasons, 2 adds one reason, and any other value leaves only 其它.
     */
    int reportType = 1; // 举报类型
    ReportListener listener = null;

    public interface ReportListener {
        public void onSubmit(Dialog dialog, AdapterReportList.ReportItem item, String desc);
        public void onCancel(Dialog dialog);
    }

    public DialogReportList(Context context, int type, ReportListener listener) {
        super(context, R.style.dialog_fullscreen);

        this.context = context;
        this.listener = listener;
        this.reportType = type;

        this.setContentView(R.layout.dialog_report_layout);
        ButterKnife.bind(this);

        if (bindListeners()) {
            setupList();
        } else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing is sent without a selection. The description is read and required only for 其它, so
     * for any other item desc stays empty.
     */
    public void submit() {
        if (selectedItem == null) {
            Toast.makeText(context, "请选择一个选项", Toast.LENGTH_SHORT).show();
            return;
        }

        String desc = "";
        if ("其它".equals(selectedItem.getName())) {
            desc = edtContent.getText().toString();
            if (StringUtils.isEmpty(desc)) {
                Toast.makeText(context, "请输入描述信息", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (listener != null) {
            listener.onSubmit(this, selectedItem, desc);
        }
    }

    public void giveUp() {
        if (listener != null) {
            listener.onCancel(this);
        }
    }

    /**
     * Example: type 1 yields three rows, type 2 two rows and type 0 one row. The edit panel starts
     * hidden, and only the selection callback reveals it.
     */
    protected boolean setupList() {
        List<AdapterReportList.ReportItem> reportList = new ArrayList<>();

        if (1 == reportType) {
            reportList.add(new AdapterReportList.ReportItem("游戏结果不对", false));
            reportList.add(new AdapterReportList.ReportItem("游戏奖励不对", false));
        } else if (2 == reportType) {
            reportList.add(new AdapterReportList.ReportItem("性别不对", false));
        }
        reportList.add(new AdapterReportList.ReportItem("其它", false));

        viewEditPanel.setVisibility(View.GONE);

        adapter = new AdapterReportList(context);
        adapter.addItems(reportList);
        adapter.setSelectListener(new AdapterReportList.OnReportSelectListener() {
            @Override
            public void onItemSelected(AdapterReportList.ReportItem item) {
                selectedItem = item;
                // The adapter is told about the selection so it can mark the row, while
                // selectedItem is what submit reads.
                adapter.selectItem(item);

                if ("其它".equals(item.getName())) {
                    edtContent.requestFocus();
                    viewEditPanel.setVisibility(View.VISIBLE);
                    // Scrolls to the last row, which is always 其它, so it stays in view next to the
                    // opened panel.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    viewEditPanel.setVisibility(View.GONE);
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // The counter shows characters used out of 200.
        txtRestNum.setText(String.format("%d/%d", 0, 200));
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // rest is what remains of 200, so 200 - rest is the current length. E.g. pasting
                // up to 205 characters gives rest -5 and shows 205/200. The delete then cuts the
                // text to 200 characters, which fires this watcher again and shows 200/200.
                int rest = 200 - s.length();
                txtRestNum.setText(String.format("%d/%d", 200 - rest, 200));

                if (rest < 0) {
                    edtContent.getText().delete(200, s.length());
                }
            }
        });
        // Setting text after the watcher is attached runs it once, so the counter starts in line
        // with the field.
        edtContent.setText("");

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return true;
    }

    protected boolean bindListeners() {
        btnGiveup.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dlg_commit:
                submit();
                break;

            case R.id.btn_dlg_giveup:
                giveUp();
                break;

        }
    }
}
