/*
 * Lombok @Data bean for a playmate order placed by a boss, with its times, text, finish images,
 * address and flags.
 */
package com.tellatia.entity.serve;

import com.tellatia.entity.user.PostAddress;
import lombok.Data;

import java.util.List;

//陪玩接单
@Data
public class AgentService {
    public static final int STATE_CREATE = 0; //创建
    public static final int STATE_FINISH = 1; //陪玩完成
    public static final int STATE_CHECKED = 2; //老板确认
    private String id;
    private Long uidBoss;
    private Long uidPlaymate;
    private long timeCreate;
    /**
     * Boxed, so it stays null until assigned, as does timeChecked.
     */
    private Long timeFinish;
    private Long timeChecked;
    /**
     * Defaults to 0, which is STATE_CREATE.
     */
    private int state;
    private String title;
    private String info;
    private List<String> finishImages;
    private String addressContent;
    private Boolean comment;
    private Boolean reward;
    private PostAddress postAddress;
}
