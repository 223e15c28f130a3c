/*
 * Carries one draw from the primary row action through the confirm dialog; on OK it asks the
 * server to move that draw to code 2 and passes the answer to a CompleteResultCallback.
 */
package com.tellatia.activity.mine.logger;

import com.tellatia.entity.medium.UserDraw;
import com.tellatia.tools.ConfirmCallback;
import com.norratec.MediumApi;
import com.norratec.ResultCallback;

class CompleteConfirmCallback implements ConfirmCallback {

    final DrawActionHandler parent;
    final UserDraw draw;

    CompleteConfirmCallback(final DrawActionHandler parent, final UserDraw draw) {
        this.parent = parent;
        this.draw = draw;
    }

    @Override
    public void onResult(boolean isOK, Object data) {
        // A cancelled dialog reports false, so nothing is sent.
        if(isOK) {
            ResultCallback rc = new CompleteResultCallback(this);
            MediumApi.getInstance().updateUserDraw(rc, this.draw.getId(), 2);
        }
    }

}
