/*
 * Bundles a LiveToken object with a separate token string so both travel as one serializable
 * value.
 */
package com.tellatia.entity;

import com.tellatia.entity.token.LiveToken;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

public class TokenFeed implements Serializable {

    /**
     * The only constructor, which takes both values; neither is checked for null.
     */
    public TokenFeed(LiveToken liveToken, String token) {
        this.liveToken = liveToken;
        this.token = token;
    }

    @Getter@Setter
    private LiveToken liveToken;
    @Getter@Setter
    private String token;
}
