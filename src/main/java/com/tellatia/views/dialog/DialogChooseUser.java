/*
 * Dialog where the user types a numeric user ID. Query looks the ID up through WebServiceFacade
 * and, when the reply still matches the field, shows that user's avatar and nickname. OK hands the
 * ID to the callback without any lookup. Cancel is only forwarded, so the callback owns
 * dismissing.
 */
package com.tellatia.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellatia.R;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ResultCallback;
import com.tellatia.util.CommonUtils;
import com.norratec.WebServiceFacade;

/**
 * 选择用户：输入用户ID，可先查询显示头像和昵称，确定后把ID交给回调。 The dialog never dismisses itself.
 */
public class DialogChooseUser extends Dialog implements View.OnClickListener {

    public interface ChooseUserCallback {
        void onUserChosen(Dialog dialog, long userId);
        void onCancel(Dialog dialog);
    }

    TextView txtTitle = null;
    EditText edtCode = null;
    ImageView imgIcon = null;
    TextView txtContent = null;
    Button btnQuery = null;
    Button btnCancel = null;
    Button btnOk = null;

    Activity activity = null;
    ChooseUserCallback callback = null;
    /**
     * Created with the dialog, so lookup replies are posted to the thread that built it before
     * they touch views.
     */
    Handler handler = new Handler();

    public DialogChooseUser(Activity activity, ChooseUserCallback callback) {
        super(activity, R.style.FullscreenDialog);
        this.activity = activity;
        this.callback = callback;

        setContentView(R.layout.dialog_input_invite_code);
        txtTitle = findViewById(R.id.txtTitle);
        edtCode = findViewById(R.id.edtCode);
        imgIcon = findViewById(R.id.imgIcon);
        txtContent = findViewById(R.id.txtContent);
        btnQuery = findViewById(R.id.btnQuery);
        btnCancel = findViewById(R.id.btnCancel);
        btnOk = findViewById(R.id.btnOk);

        txtTitle.setText("选择用户");
        edtCode.setHint("请输入用户ID");
        btnQuery.setText("显示用户信息");
        // The avatar and nickname stay hidden until a query succeeds.
        imgIcon.setVisibility(View.GONE);
        txtContent.setVisibility(View.GONE);

        btnQuery.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    /**
     * The typed ID, or -1 when it is not a number.
     */
    protected long inputUserId() {
        try {
            return Long.parseLong(edtCode.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Empty or non-numeric text, or a number beyond the long range, gives -1.
            return -1;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
                if (callback != null) callback.onCancel(this);
                break;

            case R.id.btnOk: {
                long userId = inputUserId();
                // Zero and negative IDs are rejected as well, and the hint text doubles as the
                // error toast.
                if (userId <= 0) {
                    Toast.makeText(activity, edtCode.getHint(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // OK does not require a prior query; any positive ID is passed on.
                if (callback != null) callback.onUserChosen(this, userId);
            } break;

            case R.id.btnQuery: {
                long userId = inputUserId();
                if (userId <= 0) {
                    Toast.makeText(activity, edtCode.getHint(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The ID is sent as its decimal string.
                WebServiceFacade.fetchUserByName("" + userId, new ResultCallback() {
                    @Override
                    public void onResult(final boolean ok, final Object result) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Drops a stale reply: if 123 was queried and the field now reads
                                // 1234, the answer for 123 is ignored.
                                if (userId != inputUserId()) return;
                                User user = (User) result;
                                // A failed call or a null result only shows a toast, and any
                                // earlier user's avatar and nickname stay shown.
                                if (!ok || user == null) {
                                    Toast.makeText(activity, "查询不到该用户信息！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                imgIcon.setVisibility(View.VISIBLE);
                                CommonUtils.loadCircleImage(imgIcon, user.getAvatar(), 0, R.drawable.icon_loading_64);
                                txtContent.setVisibility(View.VISIBLE);
                                txtContent.setText(user.getNickname());
                            }
                        });
                    }
                });
            } break;
        }
    }
}
