/*
 * Shows the invite code and counts down from 3 on the enter button. When the count reaches 0 or
 * the button is tapped, enterMain saves the welcome flag, starts MainActivity and finishes.
 */
package com.tellatia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellatia.base.BaseActivity;
import com.tellatia.util.AppPreferences;
import com.tellatia.util.CommonUtils;

/**
 * Welcome page of the first login: shows the user's invite code ("target-id"), saves that the
 * welcome was shown, and goes on to MainActivity on tap or after a short countdown.
 */
public class WellcomeActivity extends BaseActivity implements View.OnClickListener {

    TextView txtCode = null;
    Button btnEnter = null;
    int countdown = 3;
    /**
     * Guards enterMain so that a tap and the countdown cannot both start MainActivity.
     */
    boolean entered = false;

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops the countdown once the page is gone, so MainActivity is not started late.
            if (!isActivityAttached()) return;
            // Starting from 3, the button shows 2 after 1 s and 1 after 2 s; after 3 s the count
            // hits 0 and the page moves on.
            if (--countdown <= 0) {
                enterMain();
            } else {
                btnEnter.setText(getString(R.string.wellcome_enter) + " " + countdown);
                getHandler().postDelayed(this, 1000);
            }
        }
    };

    protected void enterMain() {
        if (entered) return;
        entered = true;
        // Saved before leaving so the flag is kept even though this page finishes right after.
        AppPreferences.saveWellcomeShow(true);

        Intent intent = new Intent(App.getInstance(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        if (R.id.btn_enter == view.getId()) {
            enterMain();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wellcome);
        txtCode = (TextView) findViewById(R.id.txt_invite_code);
        btnEnter = (Button) findViewById(R.id.btn_enter);
        isPageAllowed(WellcomeActivity.class);
    }

    @Override
    protected boolean isPageAllowed(Class pageClass) {
        super.isPageAllowed(pageClass);
        btnEnter.setOnClickListener(this);

        String code = getIntent().getStringExtra("target-id");
        txtCode.setVisibility(CommonUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
        txtCode.setText(getString(R.string.wellcome_invite_code, code));

        btnEnter.setText(getString(R.string.wellcome_enter) + " " + countdown);
        // The first tick waits a full second, so the initial 3 stays on screen for that long.
        getHandler().postDelayed(countdownRunnable, 1000);
        return true;
    }
}
