/*
 * Receives ImManager's login outcome, its logout notice and the raw codes from repeated logins.
 */
package com.mirelor.chat;

public interface LoginCallback {
    void onLoginState(boolean loginState);
    void onLogoutState(boolean sucess);
    void onLoginCode(int code);
}
