/*
 * Serializable Lombok @Data bean for one inscription effect: a type code, its value as text, and
 * an epigraphId.
 */
package com.tellatia.entity.app;

import lombok.Data;

import java.io.Serializable;

/**
 * 铭文效果
 */
@Data
public class EpigraphEffect implements Serializable {

    public static final int TYPE_PHYSICS = 1; // 物理攻击
    public static final int TYPE_MAGIC = 2;   // 法术攻击
    public static final int TYPE_ANIMA = 3;   // 气血
    /**
     * Codes 9 and 10 are declared among 1 to 5 but numbered later; together the types use every
     * value from 1 to 15 exactly once, so a new type needs 16 or above.
     */
    public static final int TYPE_PHYSICS_3_ANIMA = 9;
    public static final int TYPE_MAGIC_3_ANIMA = 10;
    public static final int TYPE_PHYSICS_DEFENCE = 4; // 物防
    public static final int TYPE_MAGIC_DEFENCE = 5;   // 法防
    public static final int TYPE_ANIMA_RESUME_5S = 6; // 每5秒回复气血
    public static final int TYPE_MOVE = 7;    // 移动速度
    public static final int TYPE_CODE = 8;
    public static final int TYPE_ATTACK_RATE = 11;      // 攻速
    public static final int TYPE_HIGH_RATE = 12;
    public static final int TYPE_HIGH_EFFECT = 13;
    public static final int TYPE_PHYSICS_PIERCE = 14;   // 物理穿透
    public static final int TYPE_MAGIC_PIERCE = 15;     // 法术穿透

    private int id;
    private int type;
    private String value;
    private int epigraphId;
}
