/*
 * Wraps the exchange endpoints as asynchronous calls behind one lazily created shared instance.
 * Each public method gets a Retrofit service interface from ServiceManager.getService and calls
 * one endpoint. Arguments are passed through, packed into a string field map, or built into an
 * entity. The method then enqueues the Call and returns at once. The reply body goes to the
 * caller's ResultCallback through onSuccess, and a transport or conversion failure goes through
 * onError; with a null callback the result is dropped. Apart from the singleton reference the
 * class keeps no state, so calls can run in any order and be repeated.
 */
package com.norratec;

import com.tellatia.entity.CursorPage;
import com.tellatia.entity.DrawAccount;
import com.tellatia.entity.medium.Medium;
import com.tellatia.entity.medium.MediumRate;
import com.tellatia.entity.medium.UserBill;
import com.tellatia.entity.medium.UserCard;
import com.tellatia.entity.medium.UserDraw;
import com.tellatia.entity.medium.UserMedium;
import com.tellatia.entity.medium.UserWare;
import com.tellatia.entity.medium.Ware;
import com.tellatia.entity.medium.WareGroup;
import com.tellatia.entity.serve.CrowdWare;
import com.tellatia.entity.user.PostAddress;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.InternalService;
import com.zennora.live.service.client.MediumService;
import com.zennora.live.service.client.medium.MediumClient;
import com.zennora.live.service.client.medium.UserWareClient;
import com.zennora.live.service.client.service.CrowdWareClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @apiNote 交易中心有关接口
 */
public class MediumApi {
    /**
     * Set by the first getInstance call and not reassigned afterwards, so every caller shares one
     * object.
     */
    private static MediumApi instance;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MediumApi() {
    }

    public static MediumApi getInstance() {
        // This check runs without the lock, so every call after the first returns without taking
        // the class monitor.
        if (instance == null) {
            synchronized (MediumApi.class) {
                // Checked again under the lock, so two threads that both saw null in the outer
                // test still create only one object.
                if (instance == null) {
                    instance = new MediumApi();
                }
            }
        }
        return instance;
    }

    /**
     * 按交易组获取交易物品
     *
     * @param callback
     * @param groupId
     */
    public void listWaresByGroup(final ResultCallback callback, int groupId) {
        // groupId goes to the endpoint unchanged. The list comes back later through the callback
        // rather than as a return value, so callers must act inside onSuccess.
        ServiceManager.getService(MediumService.class).listWareByGroup(groupId)
                .enqueue(new Callback<List<Ware>>() {
                    // Retrofit calls onResponse for every HTTP reply, including error statuses,
                    // and body() is null for those. onSuccess can therefore receive null, and
                    // callers must check for it.
                    @Override
                    public void onResponse(Call<List<Ware>> call, Response<List<Ware>> response) {
                        List<Ware> list = response.body();
                        // A null callback is allowed when the caller only wants the request's side
                        // effect; the reply is then discarded.
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    // Reached on I/O failure, or when the request cannot be built or the body
                    // cannot be converted; the Throwable is forwarded as it is.
                    @Override
                    public void onFailure(Call<List<Ware>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * Same flow as listWaresByGroup. position is sent unchanged and the reply is a list of
     * WareGroup.
     */
    public void listWareGroupsByPosition(final ResultCallback callback, int position) {
        ServiceManager.getService(MediumService.class).listWareGroupByPosition(position)
                .enqueue(new Callback<List<WareGroup>>() {
                    @Override
                    public void onResponse(Call<List<WareGroup>> call, Response<List<WareGroup>> response) {
                        List<WareGroup> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<WareGroup>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * charge is forwarded untouched to celebAddUserBill, with no local range check. The created
     * UserBill, or null when the reply has no body, goes to onSuccess.
     */
    public void addCelebBill(final ResultCallback callback, int charge) {
        ServiceManager.getService(MediumService.class).celebAddUserBill(charge)
                .enqueue(new Callback<UserBill>() {
                    @Override
                    public void onResponse(Call<UserBill> call, Response<UserBill> response) {
                        UserBill list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBill> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * This uses MediumClient rather than MediumService, unlike most methods here, and takes no
     * arguments besides the callback.
     */
    public void listMedium(final ResultCallback callback) {
        ServiceManager.getService(MediumClient.class).list()
                .enqueue(new Callback<List<Medium>>() {
                    @Override
                    public void onResponse(Call<List<Medium>> call, Response<List<Medium>> response) {
                        List<Medium> tags = response.body();
                        if (callback != null) {
                            callback.onSuccess(tags);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Medium>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    /**
     * 更新交易组信息
     *
     * @param callback
     * @param wareGroup
     */
    public void updateWareGroup(final ResultCallback callback, WareGroup wareGroup) {
        // The id is read before anything else, so a null wareGroup throws NullPointerException
        // here, synchronously, before any request exists.
        int id = wareGroup.getId();

        // Only title and position go into the update map. Other WareGroup fields are not sent,
        // unlike saveWareGroup.
        Map<String, String> map = new HashMap<>();
        // The title is stored as returned, so a null title becomes a null map value; HashMap
        // permits that.
        map.put("title", wareGroup.getTitle());
        // The number is turned into text by concatenation because the map holds only strings, e.g.
        // position 3 is sent as "3".
        map.put("position", "" + wareGroup.getPosition());

        // The id travels as its own argument next to the field map rather than inside it.
        ServiceManager.getService(MediumService.class)
                .updateWareGroup(id, map)
                .enqueue(new Callback<WareGroup>() {
                    @Override
                    public void onResponse(Call<WareGroup> call, Response<WareGroup> response) {
                        WareGroup group = response.body();
                        if (callback != null) {
                            callback.onSuccess(group);
                        }
                    }

                    @Override
                    public void onFailure(Call<WareGroup> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    public void listMediumRates(final ResultCallback callback) {

        // Takes no parameters; the rate list reaches the caller only through onSuccess.
        ServiceManager.getService(MediumService.class).listMediumRate()
                .enqueue(new Callback<List<MediumRate>>() {
                    @Override
                    public void onResponse(Call<List<MediumRate>> call, Response<List<MediumRate>> response) {
                        List<MediumRate> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MediumRate>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    public void listCrowdWares(final ResultCallback callback) {
        // Goes through CrowdWareClient instead of MediumService; its list() needs no arguments.
        ServiceManager.getService(CrowdWareClient.class).list()
                .enqueue(new Callback<List<CrowdWare>>() {
                    @Override
                    public void onResponse(Call<List<CrowdWare>> call, Response<List<CrowdWare>> response) {
                        List<CrowdWare> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<CrowdWare>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    public void listAllMedium(final ResultCallback callback) {
        // Returns List<UserMedium> like listUserMedium, but takes no user id.
        ServiceManager.getService(MediumService.class).listAllMedium()
                .enqueue(new Callback<List<UserMedium>>() {
                    @Override
                    public void onResponse(Call<List<UserMedium>> call, Response<List<UserMedium>> response) {
                        List<UserMedium> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserMedium>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }


    public void listUserMedium(final ResultCallback callback, long userId) {
        // userId is forwarded unchanged. The reply has the same type as in listAllMedium.
        ServiceManager.getService(MediumService.class).listUserMedium(userId)
                .enqueue(new Callback<List<UserMedium>>() {
                    @Override
                    public void onResponse(Call<List<UserMedium>> call, Response<List<UserMedium>> response) {
                        List<UserMedium> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserMedium>> call, Throwable t) {
                        if (callback != null) {
                            callback.onError(t);
                        }
                    }
                });
    }

    public void updateWare(final ResultCallback callback, Ware ware) {
        // The id is read first, so a null ware fails with NullPointerException before the map is
        // built or any request is sent.
        int id = ware.getId();

        // The numeric fields are turned into strings by concatenation, e.g. a costMedium of 50
        // becomes "50".
        Map<String, String> map = new HashMap<>();
        map.put("groupId", "" + ware.getGroupId());
        map.put("type", "" + ware.getType());
        map.put("postType", "" + ware.getPostType());
        map.put("costMedium", "" + ware.getCostMedium());
        map.put("costMediumType", "" + ware.getCostMediumType());
        // icon, name and info are strings put in as they are, so a null value stays null in the
        // map.
        map.put("icon", ware.getIcon());
        map.put("name", ware.getName());
        map.put("info", ware.getInfo());

        // The id is passed separately from the eight-entry map; the reply is the Ware as returned
        // by the endpoint.
        ServiceManager.getService(MediumService.class).updateWare(id, map)
                .enqueue(new Callback<Ware>() {
                    @Override
                    public void onResponse(Call<Ware> call, Response<Ware> response) {
                        Ware list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<Ware> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    /**
     * Goes through UserWareClient; wareId and the PostAddress object are sent unchanged, and the
     * resulting UserWare is handed back.
     */
    public void costMedium2(final ResultCallback callback, int wareId, PostAddress postAddress) {
        // postAddress is passed as given, with no local check for null.
        ServiceManager.getService(UserWareClient.class).costMedium(wareId, postAddress)
                .enqueue(new Callback<UserWare>() {
                    @Override
                    public void onResponse(Call<UserWare> call, Response<UserWare> response) {
                        UserWare list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserWare> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public void saveWareGroup(final ResultCallback callback, WareGroup group) {
        // Sends the whole WareGroup object, whereas updateWareGroup sends only title and
        // position.
        ServiceManager.getService(MediumService.class).saveWareGroup(group)
                .enqueue(new Callback<WareGroup>() {
                    @Override
                    public void onResponse(Call<WareGroup> call, Response<WareGroup> response) {
                        WareGroup list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<WareGroup> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public void saveWare(final ResultCallback callback, Ware ware) {
        // Sends the whole Ware object, whereas updateWare sends a map of eight fields plus the
        // id.
        ServiceManager.getService(MediumService.class).saveWare(ware)
                .enqueue(new Callback<Ware>() {
                    @Override
                    public void onResponse(Call<Ware> call, Response<Ware> response) {
                        Ware list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<Ware> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public void loadCelebBills(final ResultCallback callback, long userId, int size, String cursor) {
        // userId, size and cursor pass straight through. The reply is one CursorPage of UserBill,
        // and each further page needs another call with a different cursor.
        ServiceManager.getService(MediumService.class).celebCursor(userId, size, cursor)
                .enqueue(new Callback<CursorPage<UserBill>>() {
                    @Override
                    public void onResponse(Call<CursorPage<UserBill>> call, Response<CursorPage<UserBill>> response) {
                        CursorPage<UserBill> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<UserBill>> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    /**
     * 收支情况
     *
     * @param callback
     * @param size
     * @param cursor
     */
    public void loadBills(final ResultCallback callback, boolean all, int mediumId, int size, String cursor) {

        // Left unassigned until the branch below picks the endpoint. Both endpoints yield the same
        // page type, so one handler serves both.
        Call<CursorPage<UserBill>> call;
        MediumService mediumService = ServiceManager.getService(MediumService.class);

        // all true selects cursorBill and false selects cursorBillByMediumType; mediumId, size and
        // cursor are passed the same way in both cases.
        if (all) {
            call = mediumService.cursorBill(mediumId, size, cursor);
        } else {
            call = mediumService.cursorBillByMediumType(mediumId, size, cursor);
        }

        // A single callback object serves whichever Call was chosen, so both paths report success
        // and failure identically.
        call.enqueue(new Callback<CursorPage<UserBill>>() {
            @Override
            public void onResponse(Call<CursorPage<UserBill>> call, Response<CursorPage<UserBill>> response) {
                CursorPage<UserBill> list = response.body();
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<UserBill>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }


    public void listUserWares(final ResultCallback callback, int wareId, int size, String cursor) {
        // wareId, size and cursor are forwarded to UserWareClient.listUserWare; the returned page
        // holds UserWare entries.
        ServiceManager.getService(UserWareClient.class).listUserWare(wareId, size, cursor)
                .enqueue(new Callback<CursorPage<UserWare>>() {
                    @Override
                    public void onResponse(Call<CursorPage<UserWare>> call, Response<CursorPage<UserWare>> response) {
                        CursorPage<UserWare> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<UserWare>> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public void getUserBillByResource(final ResultCallback callback, String resource) {
        // Looks up a single UserBill by the resource string, which is passed unchanged.
        ServiceManager.getService(MediumService.class).getUserBillByResource(resource)
                .enqueue(new Callback<UserBill>() {
                    @Override
                    public void onResponse(Call<UserBill> call, Response<UserBill> response) {
                        UserBill list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBill> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public void gift(final ResultCallback callback, long userId, int mediumId, int amount) {
        // userId, mediumId and amount are forwarded in that order. amount gets no local check, so
        // zero or negative values are sent as they are.
        ServiceManager.getService(MediumService.class).gift(userId, mediumId, amount)
                .enqueue(new Callback<UserBill>() {
                    @Override
                    public void onResponse(Call<UserBill> call, Response<UserBill> response) {
                        UserBill list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBill> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    /**
     * Builds the request body here instead of taking an entity: the payout account details and the
     * medium value are wrapped before sending.
     */
    public void submitDraw(final ResultCallback callback, int type, String nickname, String account, int medium) {

        // Only nickname, account and type are set, so any other DrawAccount fields keep their
        // defaults.
        DrawAccount drawAccount = new DrawAccount();
        drawAccount.setNickname(nickname);
        drawAccount.setAccount(account);
        drawAccount.setType(type);

        // The request carries just the account and the medium value. The returned UserDraw is the
        // record from the reply, not the object built here.
        UserDraw userDraw = new UserDraw();
        userDraw.setDrawAccount(drawAccount);
        userDraw.setMedium(medium);

        ServiceManager.getService(MediumService.class).submitDraw(userDraw)
                .enqueue(new Callback<UserDraw>() {
                    @Override
                    public void onResponse(Call<UserDraw> call, Response<UserDraw> response) {
                        UserDraw list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserDraw> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public void listCards(final ResultCallback callback) {
        // No arguments; the list of UserCard arrives through onSuccess.
        ServiceManager.getService(MediumService.class).listCard()
                .enqueue(new Callback<List<UserCard>>() {
                    @Override
                    public void onResponse(Call<List<UserCard>> call, Response<List<UserCard>> response) {
                        List<UserCard> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserCard>> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public void updateUserDraw(final ResultCallback callback, String userDrawId, int state) {
        // state is the only field sent, as text, e.g. 2 becomes "2"; userDrawId selects the
        // record.
        Map<String, String> map = new HashMap<>();
        map.put("state", "" + state);

        ServiceManager.getService(MediumService.class).updateUserDraw(userDrawId, map)
                .enqueue(new Callback<UserDraw>() {
                    @Override
                    public void onResponse(Call<UserDraw> call, Response<UserDraw> response) {
                        UserDraw list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserDraw> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    /**
     * 提现记录
     *
     * @param callback
     * @param size
     * @param cursor
     */
    public void loadDraws(final ResultCallback callback, boolean all, int mediumId, int size, String cursor) {
        // Left unassigned until the branch chooses the endpoint; both endpoints return the same
        // page type.
        Call<CursorPage<UserDraw>> call;

        MediumService mediumService = ServiceManager.getService(MediumService.class);

        // all true uses cursor and false uses cursorMyDraw, each with the same mediumId, size and
        // cursor.
        if (all) {
            call = mediumService.cursor(mediumId, size, cursor);
        } else {
            call = mediumService.cursorMyDraw(mediumId, size, cursor);
        }

        // One handler covers both branches because their reply types match.
        call.enqueue(new Callback<CursorPage<UserDraw>>() {
            @Override
            public void onResponse(Call<CursorPage<UserDraw>> call, Response<CursorPage<UserDraw>> response) {
                CursorPage<UserDraw> list = response.body();
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(Call<CursorPage<UserDraw>> call, Throwable throwable) {
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    public void getDrawCount(final ResultCallback callback, int state) {
        // Goes through InternalService, and state is forwarded as given.
        ServiceManager.getService(InternalService.class).getDrawCount(state)
                .enqueue(new Callback<Integer>() {
                    @Override
                    public void onResponse(Call<Integer> call, Response<Integer> response) {
                        // The count arrives boxed as Integer and can be null when the reply has no
                        // body, so callers must check before unboxing.
                        Integer list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<Integer> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    /**
     * types is a varargs parameter: a call with no types gives an empty array, and a call with
     * several gives them in call order.
     */
    public void loadBillsByTypes(final ResultCallback callback, int size, String cursor, int... types) {

        // The int array is handed to cursorByTypes as it is; size and cursor pass through
        // unchanged.
        ServiceManager.getService(MediumService.class).cursorByTypes(size, cursor, types)
                .enqueue(new Callback<CursorPage<UserBill>>() {
                    @Override
                    public void onResponse(Call<CursorPage<UserBill>> call, Response<CursorPage<UserBill>> response) {
                        CursorPage<UserBill> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<CursorPage<UserBill>> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public void changeMedium2(final ResultCallback callback, int userWareId, int fromMedium, int toMedium) {
        // This goes through MediumService, unlike costMedium2, which uses UserWareClient.
        // userWareId, fromMedium and toMedium are forwarded in that order.
        ServiceManager.getService(MediumService.class).changeMedium(userWareId, fromMedium, toMedium)
                .enqueue(new Callback<UserWare>() {
                    @Override
                    public void onResponse(Call<UserWare> call, Response<UserWare> response) {
                        UserWare list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserWare> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public void addDevote(final ResultCallback callback, long toUserId, int medium, int amount) {
        // toUserId, medium and amount go to devoteAdd unchanged, and the resulting UserBill is
        // returned.
        ServiceManager.getService(MediumService.class).devoteAdd(toUserId, medium, amount)
                .enqueue(new Callback<UserBill>() {
                    @Override
                    public void onResponse(Call<UserBill> call, Response<UserBill> response) {
                        UserBill list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<UserBill> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }

    public void consumeCard2(final ResultCallback callback, int userCardId, int userWareId, PostAddress postAddress) {
        // Sends the card id, the ware id and the PostAddress together. The reply is a list of
        // UserWare rather than a single one, so onSuccess receives a List.
        ServiceManager.getService(MediumService.class).consumeCard(userCardId, userWareId, postAddress)
                .enqueue(new Callback<List<UserWare>>() {
                    @Override
                    public void onResponse(Call<List<UserWare>> call, Response<List<UserWare>> response) {
                        List<UserWare> list = response.body();
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserWare>> call, Throwable throwable) {
                        if (callback != null) {
                            callback.onError(throwable);
                        }
                    }
                });
    }
}
