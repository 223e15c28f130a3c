/*
 * Adapts asynchronous calls on AuthManager, UserProfileManager, ActivityDiscernApi and
 * ServiceCaller to one listener shape, ResultListener.onResult(boolean, Object). Each asynchronous
 * method wraps the caller's listener in an anonymous ResultCallback, starts the request and
 * returns at once, so the outcome arrives later through onSuccess or onError. Most success
 * handlers cast the result and report success only when it is non-null, while a few report true
 * whatever arrives. Every onError logs the throwable and reports (false, null), and every handler
 * skips a null listener. The two methods without a listener only push a token into singletons.
 */
package com.norratec;

import com.tellatia.entity.TokenFeed;
import com.tellatia.entity.activity.DiscernInfo;
import com.tellatia.entity.activity.UserActivityTicket;
import com.tellatia.entity.app.DiscernConfig;
import com.tellatia.entity.user.AccountBinder;
import com.tellatia.entity.user.Device;
import com.tellatia.entity.user.User;
import com.tellatia.tools.ResultListener;

import app.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields and only static methods, so the facade keeps no state of its own and each call is
 * independent of earlier ones; any shared state lives in the singletons it calls.
 */
public class WebServiceFacade {

    /**
     * Sends the device to AuthManager.guestLogin and reports the resulting TokenFeed; the listener
     * sees true exactly when a non-null feed comes back.
     */
    public static void uploadDevice(Device device, final ResultListener callback) {
        com.norratec.ResultCallback innerCallback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // The cast throws ClassCastException if the manager delivers anything other than a
                // TokenFeed, and then the listener is never called.
                TokenFeed feed = (TokenFeed) object;
                if (null != callback) {
                    // The flag is derived from the result itself, so a completed call that yields
                    // no feed reaches the listener as (false, null), the same as an error.
                    callback.onResult(null != feed, feed);
                }

                // This check runs after the listener returns, so a listener that throws skips the
                // log line.
                if (null == feed) {
                    Logger.error("", "");
                }


            }

            @Override
            public void onError(Throwable e) {
                // String concatenation turns a null throwable into the text "null" instead of
                // throwing.
                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        // Returns immediately; the outcome reaches the caller only through innerCallback.
        AuthManager.getInstance().guestLogin(device, innerCallback);
    }

    /**
     * Asks AuthManager for the account binders of the device's UUID and hands the list to the
     * listener.
     */
    public static void fetchDeviceList(Device device, final ResultListener callback) {
        com.norratec.ResultCallback innerCallback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                // Unchecked cast: only the List type is checked here, not the element type, so a
                // wrong element type would fail later where an element is used as an
                // AccountBinder.
                List<AccountBinder> list = (List<AccountBinder>) object;
                if (null != callback) {
                    // Unlike the token methods, this reports true even when the list is null; a
                    // null list is only logged below.
                    callback.onResult(true, list);
                }

                if (null == list) {
                    Logger.error("", "");
                }


            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        // device.getDeviceUuid() is evaluated before the request starts, so a null device throws
        // NullPointerException here and no callback ever fires.
        AuthManager.getInstance().listAccountBinders(innerCallback, device.getDeviceUuid());
    }

    /**
     * Passes typeName, device and identity to AuthManager.bindDeviceAccount; the TokenFeed result
     * is handled as in uploadDevice, true only for a non-null feed.
     */
    public static void verifyDevice(String typeName, Device device, String identity, final ResultListener callback) {
        com.norratec.ResultCallback innerCallback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TokenFeed feed = (TokenFeed) object;
                if (null != callback) {
                    callback.onResult(null != feed, feed);
                }

                if (null == feed) {
                    Logger.error("", "");
                }


            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        AuthManager.getInstance().bindDeviceAccount(typeName, device, identity, innerCallback);
    }

    /**
     * Forwards the device, identity and password to AuthManager.loginByPhoneDevice and reports the
     * TokenFeed it yields, true only when non-null.
     */
    public static void registerDevice(String typeName, Device device, String identity, String password, final ResultListener callback) {
        com.norratec.ResultCallback innerCallback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TokenFeed feed = (TokenFeed) object;
                if (null != callback) {
                    callback.onResult(null != feed, feed);
                }

                if (null == feed) {
                    Logger.error("", "");
                }


            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        AuthManager.getInstance().loginByPhoneDevice(typeName, device, identity, password, innerCallback);
    }

    /**
     * Forwards appId and appKey with the device to AuthManager.bindUnionAccount, with the same
     * non-null TokenFeed rule for the success flag.
     */
    public static void refreshDeviceToken(String typeName, Device device, String appId, String appKey, final ResultListener callback) {
        com.norratec.ResultCallback innerCallback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TokenFeed feed = (TokenFeed) object;
                if (null != callback) {
                    callback.onResult(null != feed, feed);
                }

                if (null == feed) {
                    Logger.error("", "");
                }


            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        AuthManager.getInstance().bindUnionAccount(typeName, device, appId, appKey, innerCallback);
    }

    /**
     * Hands the AccountBinder to AuthManager.bindAccount under typeName and reports the TokenFeed
     * it yields.
     */
    public static void bindAccount(String typeName, AccountBinder bind, final ResultListener callback) {
        com.norratec.ResultCallback innerCallback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TokenFeed feed = (TokenFeed) object;
                if (null != callback) {
                    callback.onResult(null != feed, feed);
                }

                if (null == feed) {
                    Logger.error("", "");
                }


            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        AuthManager.getInstance().bindAccount(typeName, bind, innerCallback);
    }


    /**
     * Passes identity and credential to AuthManager.phoneLogin; a null feed is reported as failure
     * and logged.
     */
    public static void loginWithCredentials(String identity, String credential, final ResultListener callback) {
        com.norratec.ResultCallback innerCallback = new com.norratec.ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TokenFeed feed = (TokenFeed) object;
                if (null != callback) {
                    callback.onResult(null != feed, feed);
                }

                if (null == feed) {
                    Logger.error("", "");
                }


            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        AuthManager.getInstance().phoneLogin(identity, credential, innerCallback);
    }

    /**
     * Synchronous and without a listener: the token is passed to AuthManager.setClientId and
     * nothing is reported back.
     */
    public static void unbindToken(String token) {
        AuthManager.getInstance().setClientId(token);
    }

    /**
     * Starts AuthManager.refreshToken and reports the new TokenFeed, with false whenever none
     * arrives.
     */
    public static void reloadToken(final ResultListener callback) {
        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TokenFeed tokenFeed = (TokenFeed) object;

                if (null != callback) {
                    callback.onResult(null != tokenFeed, tokenFeed);
                }

                if (null == tokenFeed) {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        AuthManager.getInstance().refreshToken(innerCallback);
    }

    /**
     * Starts AuthManager.logout and reports the TokenFeed it delivers under the same non-null rule
     * as the other token calls.
     */
    public static void loadToken(final ResultListener callback) {
        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TokenFeed tokenFeed = (TokenFeed) object;

                if (null != callback) {
                    callback.onResult(null != tokenFeed, tokenFeed);
                }

                if (null == tokenFeed) {
                    Logger.error("", "");
                }
            }

            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        AuthManager.getInstance().logout(innerCallback);
    }

    /**
     * Fetches a User through UserProfileManager.fetchUser; true only for a non-null user, and a
     * null one is also logged.
     */
    public static void fetchCurrentUser(final ResultListener callback) {

        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                User user = (User) object;
                if (null != callback) {
                    callback.onResult(null != user, user);
                }

                if (null == user) {
                    Logger.error("", "");
                }

            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        UserProfileManager.getInstance().fetchUser(innerCallback);
    }

    /**
     * Synchronous: puts the same token into TokenHelper first and then into AuthManager.setToken,
     * so both hold that value once the method returns.
     */
    public static void logoutSession(String token) {
        com.tellatia.helper.TokenHelper.getInstance().updateToken(token);
        AuthManager.getInstance().setToken(token);
    }

    /**
     * The map goes to UserProfileManager.updateUser as given; whatever object comes back, null
     * included, is reported with true and without a cast.
     */
    public static void updateUserProfile(Map<String, String> map, final ResultListener callback) {
        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (null != callback) {
                    callback.onResult(true, object);
                }
            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        UserProfileManager.getInstance().updateUser(innerCallback, map);
    }


    /**
     * Single-field form of updateUserProfile, with the same success and error handling.
     */
    public static void updateUserField(String field, String val, final ResultListener callback) {
        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (null != callback) {
                    callback.onResult(true, object);
                }
            }

            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        // A fresh single-entry map; for example ("nickname", "Ann") sends {nickname=Ann}. HashMap
        // accepts a null key or value, so nulls pass through to updateUser.
        Map<String, String> map = new HashMap<>();
        map.put(field, val);

        UserProfileManager.getInstance().updateUser(innerCallback, map);
    }

    /**
     * Passes the uuid to UserProfileManager.updateAvatar and reports whatever comes back with
     * true, uncast.
     */
    public static void fetchUserInfo(String uuid, final ResultListener callback){
        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (null != callback) {
                    callback.onResult(true, object);
                }
            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        UserProfileManager.getInstance().updateAvatar(innerCallback, uuid);
    }

    //activity
    public static void fetchAllActivities(final ResultListener callback) {

        // Requests ActivityDiscernApi.listGameHeroes and reports the list it yields, true only
        // when the list is non-null.
        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {

                // Raw List cast: any List passes here whatever its elements, so element types are
                // the listener's concern.
                List games = (List) object;
                if (null != callback) {
                    callback.onResult(null != games, games);
                }

                if (null == games) {
                    Logger.error("", "");
                }

            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        ActivityDiscernApi.getInstance().listGameHeroes(innerCallback);
    }


    /**
     * Same handling as fetchAllActivities, but calls ActivityDiscernApi.listGames with the given
     * type.
     */
    public static void fetchActivitiesByType(int type, final ResultListener callback) {

        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {

                List games = (List) object;
                if (null != callback) {
                    callback.onResult(null != games, games);
                }

                if (null == games) {
                    Logger.error("", "");
                }

            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        ActivityDiscernApi.getInstance().listGames(innerCallback, type);
    }

    /**
     * Looks up a ticket by its string code through ActivityDiscernApi.getActivityTicketById.
     */
    public static void fetchTicketByCode(String ticketCode, final ResultListener callback) {

        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {

                UserActivityTicket ticket = (UserActivityTicket) object;
                if (null != callback) {
                    // Reports true even when the ticket is null, and nothing is logged in that
                    // case.
                    callback.onResult(true, ticket);
                }
            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        ActivityDiscernApi.getInstance().getActivityTicketById(innerCallback, ticketCode);
    }

    /**
     * Calls ActivityDiscernApi.acceptActivityTicket with the numeric id; the listener gets true
     * only for a non-null ticket, and null is logged.
     */
    public static void fetchTicketById(int ticketId, final ResultListener callback) {

        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {

                UserActivityTicket ticket = (UserActivityTicket) object;
                if (null != callback) {
                    callback.onResult(null != ticket, ticket);
                }

                if (null == ticket) {
                    Logger.error("", "");
                }
            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        ActivityDiscernApi.getInstance().acceptActivityTicket(innerCallback, ticketId);
    }


    /**
     * Looks the user up by name through UserProfileManager.fetchUserInfo; the flag follows the
     * non-null rule, but a null user is not logged.
     */
    public static void fetchUserByName(String name, final ResultListener callback) {

        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {

                User user = (User) object;
                if (null != callback) {
                    callback.onResult(null != user, user);
                }
            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        UserProfileManager.getInstance().fetchUserInfo(innerCallback, name);
    }

    /**
     * Submits the game id, real name, identity and config through
     * ActivityDiscernApi.submitDiscernInfo and reports the DiscernInfo it yields.
     */
    public static void discernActivity(int gameId, String realName, String identity, DiscernConfig config, final ResultListener callback) {

        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {

                DiscernInfo discernInfo = (DiscernInfo) object;
                if (null != callback) {
                    callback.onResult(null != discernInfo, discernInfo);
                }

                if (null == discernInfo) {
                    Logger.error("", "");
                }

            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        ActivityDiscernApi.getInstance().submitDiscernInfo(innerCallback, gameId, realName, identity, config);
    }


    /**
     * Handles results exactly like discernActivity; only the ActivityDiscernApi method called
     * differs, submitDiscern instead of submitDiscernInfo.
     */
    public static void submitDiscern(int gameId, String realName, String identity, DiscernConfig config, final ResultListener callback) {

        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {

                DiscernInfo discernInfo = (DiscernInfo) object;
                if (null != callback) {
                    callback.onResult(null != discernInfo, discernInfo);
                }

                if (null == discernInfo) {
                    Logger.error("", "");
                }

            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        ActivityDiscernApi.getInstance().submitDiscern(innerCallback, gameId, realName, identity, config);
    }

    /**
     * Takes the listener first and the type second, the reverse of fetchActivitiesByType; the list
     * comes from ServiceCaller.listLiveIntents.
     */
    public static void fetchActivityList(final ResultListener callback, int type) {

        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {

                List liveIntents = (List) object;
                if (null != callback) {
                    callback.onResult(null != liveIntents, liveIntents);
                }

                if (null == liveIntents) {
                    Logger.error("", "");
                }

            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        ServiceCaller.getInstance().listLiveIntents(innerCallback, type);
    }

    /**
     * Passes the code to ActivityDiscernApi.deleteTicketActivity.
     */
    public static void fetchActivityByCode(String code, final ResultListener callback) {

        ResultCallback innerCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {

                if (null != callback) {
                    // The success object is dropped, so the listener always receives null and can
                    // only tell success from failure.
                    callback.onResult(true, null);
                }

            }


            @Override
            public void onError(Throwable e) {

                Logger.error("", "" + e);
                if (null != callback) {
                    callback.onResult(false, null);
                }
            }
        };
        ActivityDiscernApi.getInstance().deleteTicketActivity(innerCallback, code);
    }
}
