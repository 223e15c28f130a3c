/*
 * Bundles a UserMatch, a MatchItem and a User into one serializable object.
 */
package com.tellatia.entity.train;

import com.tellatia.entity.user.User;

import java.io.Serializable;

import lombok.Data;

@Data
public class MatchTdo implements Serializable {
    private UserMatch userMatch;
    private MatchItem matchItem;
    private User user;
}
