/*
 * Groups a tribe, one member record and a user into one Lombok bean.
 */
package com.tellatia.entity.tribe;

import com.tellatia.entity.user.User;

import lombok.Data;

@Data
public class MyTribeFeed {
    private Tribe tribe;
    private TribeMember tribeMember;
    private User user;
}
