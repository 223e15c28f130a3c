/*
 * Serializable game description. Lombok supplies accessors, value-based equals and hashCode,
 * toString and a no-argument constructor, and a copy constructor is added by hand.
 */
package com.tellatia.entity.room;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.io.Serializable;
import java.util.List;

@Data
@EqualsAndHashCode
@ToString
@NoArgsConstructor
public class TeamGame implements Serializable{
    private int id;
    private String gameName;
    private String gameIcon;
    private String gameAppPkg;
    private int ticket;
    private List<String> regions;
    private List<String> degrees;
    private String poster;
    private String title;
    private String info;
    private String guide;

    /**
     * Assigns every field from game. The regions and degrees lists are shared by reference, so
     * changing a list's contents through one object changes it for both. A null game throws
     * NullPointerException.
     */
    public TeamGame(TeamGame game) {
        this.id = game.id;
        this.gameName = game.gameName;
        this.gameIcon = game.gameIcon;
        this.gameAppPkg = game.gameAppPkg;
        this.ticket = game.ticket;
        this.regions = game.regions;
        this.degrees = game.degrees;
        this.poster = game.poster;
        this.title = game.title;
        this.info = game.info;
        this.guide = game.guide;
    }
}
