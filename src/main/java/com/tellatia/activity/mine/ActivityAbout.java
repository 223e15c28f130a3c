/*
 * Shows the About page, with the app version, the official-site text and two rows that open the
 * registration and privacy agreements. onCreate inflates the layout and binds the views, then
 * calls isPageAllowed, which registers this activity as click listener and fills in the texts.
 * onClick sends a tap to close or to one of the two license openers. Each opener reads its address
 * from the AppPreferences client config and passes it to ActivityWeb under the "cover-url" extra.
 */
package com.tellatia.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tellatia.R;
import com.tellatia.activity.ActivityWeb;
import com.tellatia.base.BaseActivity;
import com.tellatia.tools.AppUtils;
import com.tellatia.tools.ClickThrottle;
import com.tellatia.util.AppPreferences;
import com.tellatia.entity.app.ClientConfig;

public class ActivityAbout extends BaseActivity implements View.OnClickListener {

    //////////////////////////////////////////////////////////////////////////////

    ImageView imgBack = null;
    ImageView imgIcon;
    TextView txtVersion = null;
    TextView txtOffical = null;
    View viewLicenseRegister = null;
    View viewLicensePrivate = null;

    //////////////////////////////////////////////////////////////////////////////

    @Override
    protected boolean isPageAllowed(final Class clazz) {
        super.isPageAllowed(clazz);

        this.imgBack.setOnClickListener(this);
        this.viewLicenseRegister.setOnClickListener(this);
        this.viewLicensePrivate.setOnClickListener(this);

        // -----------------

        final String app_version = AppUtils.getVersionName(this);
        // Prefixes the version name with "v", so a version name of "1.4.2" is shown as "v1.4.2".
        final String version = String.format("v%s", app_version);
        this.txtVersion.setText(version);
        this.txtOffical.setText(AppPreferences.getClientConfig(ClientConfig.POSITION_URL_OFFICIAL).getValue());

        // -----------------

        return true;
    }

    public void close() {
        this.finish();
    }

    public void openPrivateLicense() {
        final String url = AppPreferences.getClientConfig(ClientConfig.POSITION_URL_PRIVACY).getValue();
        final Intent intent = new Intent(this, ActivityWeb.class);
        intent.putExtra("cover-url", url);
        this.startActivity(intent);
    }

    public void openRegisterLicense() {
        final String url = AppPreferences.getClientConfig(ClientConfig.POSITION_URL_AGREEMENT).getValue();
        final Intent intent = new Intent(this, ActivityWeb.class);
        intent.putExtra("cover-url", url);
        this.startActivity(intent);
    }

    /**
     * A tap is dropped when ClickThrottle.isFastClick() returns true. Otherwise the view id picks
     * the action, and ids with no case do nothing. The back case matches because imgBack is bound
     * to R.id.btnBack.
     */
    @Override
    public void onClick(final View _view) {
        if (ClickThrottle.isFastClick())
            return;

        final int resid = _view.getId();

        switch (resid) {
            case R.id.btnBack: {
                this.close();
                break;
            }

            case R.id.viewLicensePrivate: {
                this.openPrivateLicense();
                break;
            }

            case R.id.viewLicenseRegister: {
                this.openRegisterLicense();
                break;
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_about);
        // Assigns the view fields, which are null until this call, so it has to come before
        // isPageAllowed.
        ButterKnife.bind(this);
        if (this.isUiInitialized())
            this.isPageAllowed(ActivityAbout.class);
        else
            this.showToast("Init UI Error !");
    }

    /**
     * Returns true as written, so onCreate always goes on to isPageAllowed.
     */
    protected boolean isUiInitialized() {
        // 初始化失败时返回false，阻止后续显示等操作
        return true;
    }
}
