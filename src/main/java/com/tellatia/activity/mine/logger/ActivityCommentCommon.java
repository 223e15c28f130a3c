/*
 * isPageAllowed reads the extras, wires the buttons and switches the layout between an editable
 * form and a read-only view. In read-only mode it loads the existing comment for the target.
 * commitComment checks the rating and text, builds a Comment and sends it, and closes the page
 * when the server returns data. The load callback updates views only from a Runnable posted to the
 * handler, after checking the activity is still attached.
 */
package com.tellatia.activity.mine.logger;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.tellatia.R;
import com.tellatia.base.BaseActivity;
import com.tellatia.entity.action.Comment;
import com.tellatia.util.CommonUtils;
import com.norratec.CommentWebService;
import com.norratec.ResultCallback;

import java.util.List;

/**
 * 评价: the review of a played service ("target-id" the service, "user-id" the playmate). With
 * "is-editable" the user rates it and writes a text, and the page returns RESULT_OK once the
 * comment is saved; otherwise it shows the comment already given.
 */
public class ActivityCommentCommon extends BaseActivity implements View.OnClickListener {

    RatingBar ratingBar = null;
    EditText edtContent = null;
    TextView txtContent = null;
    String targetId = null;
    /**
     * Holds -1 when the user-id extra is absent, and that value is sent with the comment
     * unchanged.
     */
    long targetUid = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_common);
        isPageAllowed(ActivityCommentCommon.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        findViewById(R.id.img_back).setOnClickListener(this);
        View btnCommit = findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar);
        edtContent = (EditText) findViewById(R.id.edt_content);
        txtContent = (TextView) findViewById(R.id.txt_content);

        targetId = getIntent().getStringExtra("target-id");
        targetUid = getIntent().getLongExtra("user-id", -1);
        // Without a target id there is nothing to load or save, so the page closes at once and
        // isPageAllowed returns false.
        if (CommonUtils.isEmpty(targetId)) {
            showToast("参数错误！");
            finish();
            return false;
        }

        boolean editable = getIntent().getBooleanExtra("is-editable", false);
        // In read-only mode the rating bar is an indicator: it displays the loaded score but
        // cannot be changed.
        ratingBar.setIsIndicator(!editable);
        edtContent.setVisibility(editable ? View.VISIBLE : View.GONE);
        btnCommit.setVisibility(editable ? View.VISIBLE : View.GONE);
        txtContent.setVisibility(editable ? View.GONE : View.VISIBLE);
        if (!editable)
            loadComment();
        return true;
    }

    protected void loadComment() {
        CommentWebService.getInstance().listComments(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                final List<Comment> list = (List<Comment>) data;
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isActivityAttached())
                            return;
                        // With no comment, a placeholder text is shown and the rating is left
                        // untouched. Otherwise only the first comment in the list is displayed.
                        if (null == list || list.isEmpty()) {
                            txtContent.setText("暂无评价");
                        } else {
                            ratingBar.setRating(list.get(0).getScore());
                            txtContent.setText(list.get(0).getContent());
                        }
                    }
                });
            }

            @Override
            public void onError(Throwable error) {
                // A load error only shows a toast, and txtContent keeps the text it had from the
                // layout.
                showToast("网络异常，请稍后重试！");
            }
        }, targetId);
    }

    public void commitComment() {
        String content = edtContent.getText().toString().trim();
        // Both a rating above zero and non-blank text are required. The content is trimmed first,
        // so whitespace alone counts as empty.
        if (ratingBar.getRating() <= 0 || CommonUtils.isEmpty(content)) {
            showToast("请评分并填写评价内容！");
            return;
        }
        Comment comment = new Comment();
        comment.setTargetId(targetId);
        comment.setTargetUid(targetUid);
        comment.setScore(ratingBar.getRating());
        comment.setContent(content);
        CommentWebService.getInstance().addComment(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                // A null result counts as a failed save, and the page stays open so the user can
                // commit again.
                if (null == data) {
                    showToast("评价失败！");
                    return;
                }
                showToast("评价成功！");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Throwable error) {
                showToast("网络异常，请稍后重试！");
            }
        }, comment);
    }

    @Override
    public void onClick(View v) {
        if (R.id.img_back == v.getId())
            finish();
        else if (R.id.btn_commit == v.getId())
            commitComment();
    }
}
