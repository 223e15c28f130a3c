/*
 * Keeps the current user's roles in memory and answers whether a given role number is among them.
 * The single instance asks UserRoleService for the list as it is built, and the reply arrives
 * later through onData, which replaces the whole list. Role events passed to onDataEvent append
 * any role number not yet held, but a later onData reply overwrites whatever was added that way.
 */
package com.zennora.live.manager;

import com.tellatia.base.MessageEventUtils;
import com.tellatia.base.event.EventSubscriber;
import com.tellatia.entity.user.UserRole;
import com.zennora.live.service.BaseRequest;
import com.zennora.live.service.base.ResponseListener;
import com.zennora.live.service.base.ServiceManager;
import com.zennora.live.service.client.role.UserRoleService;

import java.util.LinkedList;
import java.util.List;

public class UserRoleLogic extends EventSubscriber<UserRole> implements ResponseListener<List<UserRole>> {

    private static final UserRoleLogic ourInstance = new UserRoleLogic();

    private List<UserRole> userRoles;

    public static UserRoleLogic getInstance() {
        return ourInstance;
    }

    private UserRoleLogic() {
       // Runs when the class is first used, so the first getInstance() call sends the request.
       // Until the reply comes, userRoles stays null.
       loadRoles();
    }

    private void loadRoles() {
        BaseRequest.send(ServiceManager.getService(UserRoleService.class).list(), this);
    }

    public boolean hasRole(int role) {
        if (MessageEventUtils.isNullOrEmpty(userRoles)) {
           return false;
        }

        for (UserRole userRole : userRoles) {
            if (userRole.getRole() == role) {
               return true;
            }
        }
        return false;
    }

    @Override
    public void onData(List<UserRole> data) {
       this.userRoles = data;
    }

    @Override
    public void onMessage(String msg) {

    }

    @Override
    public int getType() {
        return 100;
    }

    @Override
    public void onDataEvent(UserRole data) {
        if (MessageEventUtils.isNullOrEmpty(userRoles)) {
            userRoles = new LinkedList<>();
        }

        if (hasRole(data.getRole())) {
            return;
        }
        userRoles.add(data);
    }
}
