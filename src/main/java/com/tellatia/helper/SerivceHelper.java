/*
 * Its constructor ignores the Context, and start and stop have empty bodies.
 */
package com.tellatia.helper;

import android.content.Context;

public class SerivceHelper {
    public SerivceHelper(Context context) {
    }

    public void start(){
    }

    public void stop(){

    }
}
