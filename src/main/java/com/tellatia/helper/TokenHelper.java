package com.tellatia.helper;

import com.tellatia.util.AppPreferences;

/**
 * Keeps the login token that is installed for the REST calls saved in the app's preferences, so
 * the next start signs in with it.
 */
public class TokenHelper {

    private static final TokenHelper instance = new TokenHelper();

    public static TokenHelper getInstance() {
        return instance;
    }

    public void updateToken(String token) {
        AppPreferences.saveToken(token);
    }
}
