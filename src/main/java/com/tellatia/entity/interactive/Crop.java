/*
 * Lombok @Data turns these fields into a mutable bean with accessors, equals, hashCode and
 * toString, and the int constants are the codes meant for state and result.
 */
package com.tellatia.entity.interactive;

import com.tellatia.entity.user.User;
import lombok.Data;

import java.util.List;

@Data
public class Crop {

    // 组团行为

    public static final int ACTION_ADD_MEMBER = 0;
    public static final int ACTION_REMOVE_MEMBER = 1;


    // 状态

    public static final int STATE_CREATE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_FIGHTING = 2; // 游戏中
    public static final int STATE_FINISH = 3; // 已结束
    public static final int STATE_CANCEL = 4;



    // 结果

    public static final int RESULT_WIN = 0;
    public static final int RESULT_FAILURE = 1;
    public static final int RESULT_TIMEOUT = 2;
    public static final int RESULT_DISPUTE = 3;



    private String id;
    private long uid;
    private long timeCreate;
    private long timeGame;
    private int gameId;
    // 游戏区服。
    private int gameRegion;
    /**
     * Stored as a bare int, so values outside the STATE_ constants 0 to 4 are not rejected.
     */
    private int state;
    private int minGameLevel;
    private int result; // 0 win, 1 failure, 2 timeout, 3 dispute
    private String pwd;
    private String cropGameId;
    /**
     * Member ids only; membersInfo carries User objects, and nothing here keeps the two lists in
     * step.
     */
    private List<Long> members;
    private String codeUrl;
    private String resultImage;
    private String recordId;
    private List<User> membersInfo;

}
