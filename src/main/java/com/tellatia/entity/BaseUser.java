/*
 * Holds a user's public profile (id, nickname, avatar and level), either filled through setters or
 * copied from a full User.
 */
package com.tellatia.entity;

import com.tellatia.entity.user.User;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

public class BaseUser implements Serializable {


    @Getter
    @Setter
    private Long id;
    @Getter
    @Setter
    private String nickname;
    @Getter
    @Setter
    private String avatar;
    @Getter
    @Setter
    private int level;

    public BaseUser() {
    }

    /**
     * Leaves id null, unlike the constructor that copies from a User.
     */
    public BaseUser(String nickname, int level, String avatar) {

        this.nickname = nickname;
        this.level = level;
        this.avatar = avatar;
    }

    /**
     * Copies four fields from the given User; passing null throws NullPointerException.
     */
    public BaseUser(User user) {
        this.id = user.getId();
        this.nickname=user.getNickname();
        this.avatar=user.getAvatar();
        this.level=user.getLevel();
    }
}
