/*
 * Holds one game's display text, rules, download details and its lists of channels, regions,
 * DiscernConfig entries, epigraphs and props as a serializable data object. Lombok generates the
 * accessors, equals, hashCode and toString, and the copy constructor duplicates an existing
 * instance.
 */
package com.tellatia.entity.app;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * The no-argument constructor must be declared because writing the copy constructor removes Java's
 * implicit one.
 */
@Data
@NoArgsConstructor
public class Game implements Serializable {
    /**
     * 游戏唯一名称
     */
    public static final String UNIQUE_NAME_AGENT_FANS = "agentfans";
    public static final String UNIQUE_NAME_MALE = "gameman";
    public static final String UNIQUE_NAME_FEMALE = "gamefemale";

    /**
     * The group codes run from 0 to 4; nothing in this class checks that groupType holds one of
     * them.
     */
    public static final int GROUP_YUNGAME = 0;
    public static final int GROUP_TEAM = 1;
    public static final int GROUP_TICKET = 2;
    public static final int GROUP_SUPPORT = 3;
    public static final int GROUP_AGENT_FANS = 4;

    private int id;
    private String name, uniqueName, des, title, icon, poster;
    private String parter;
    private String guideUrl;
    private List<String> guideMedias;
    private String tips;
    private List<String> rules;
    private List<String> rewardRules;
    private String downloadPath, pkgName, code;
    private int groupType;

    /**
     * The Integer type lets an unset server id stay null, whereas the primitive int fields default
     * to 0.
     */
    private Integer serverId;
    private int medium, mediumType;
    private List<GameChannel> gameChannels;
    private List<GameRegion> gameRegions;
    private List<DiscernConfig> discernConfigs;
    private String identitySample;
    private String discernPreViewUrl;
    private List<Epigraph> epigraphs;
    private List<GameProp> gameProps;

    /**
     * Copies every field, but the list fields are copied by reference, so the copy and the source
     * share the same List objects. A change made through one shows in the other. A null argument
     * throws NullPointerException.
     */
    public Game(Game game) {
        this.id = game.id;
        this.name = game.name;
        this.uniqueName = game.uniqueName;
        this.des = game.des;
        this.title = game.title;
        this.icon = game.icon;
        this.poster = game.poster;
        this.tips = game.tips;
        this.downloadPath = game.downloadPath;
        this.pkgName = game.pkgName;
        this.code = game.code;
        this.groupType = game.groupType;
        this.serverId = game.serverId;
        this.gameChannels = game.gameChannels;
        this.gameRegions = game.gameRegions;
        this.medium = game.medium;
        this.mediumType = game.mediumType;
        this.discernConfigs = game.discernConfigs;
        this.identitySample = game.identitySample;
        this.guideUrl = game.guideUrl;
        this.rules = game.rules;
        this.parter = game.parter;
        this.guideMedias = game.guideMedias;
        this.discernPreViewUrl = game.discernPreViewUrl;
        this.rewardRules = game.rewardRules;
        this.epigraphs = game.epigraphs;
        this.gameProps = game.gameProps;
    }
}
