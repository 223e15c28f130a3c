/*
 * Records one user's entry for one step of a multi-step activity. It holds which activity and item
 * the entry belongs to, its sequence number, its cost, its creation, expiry and reward times, a
 * state code and a rewardable flag. Lombok's @Data supplies the getters and setters. equals,
 * hashCode and toString cover all thirteen fields and call those getters.
 */
package com.tellatia.entity.activity;

import lombok.Data;

@Data
public class UserMultiActivityItem {
    /**
     * These states start at 0, unlike the ticket states, so a newly constructed item already reads
     * as STATE_CREATE.
     */
    public static final int STATE_CREATE = 0;
    public static final int STATE_REWARDED = 1;
    public static final int STATE_DISABLE = 2;

    private long uid;
    private int multiActivityId;
    private int multiActivityItemId;
    private long timeCreate;
    /**
     * timeExpire and timeReward are boxed and stay null until set; equals treats null as matching
     * only null.
     */
    private Long timeExpire;
    private Long timeReward;

    private int medium; // 消耗
    private int mediumType; // 类型
    /**
     * step is a plain int, and nothing here checks its range or whether it is unique.
     */
    private int step; // 步数顺序号

    private String info;
    /**
     * rewardable is a separate flag from state, and nothing in this class ties it to
     * STATE_REWARDED or STATE_DISABLE. Whoever updates an item must set both so they agree.
     */
    private boolean rewardable;
    private int state; // 0 创建 1已领奖 2禁用
    private String billAnnotation;

    /**
     * Two items are equal only when all thirteen fields match. canEqual is called on the other
     * object to keep equality symmetric with subclasses.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UserMultiActivityItem)) return false;
        final UserMultiActivityItem other = (UserMultiActivityItem) o;
        if (!other.canEqual(this)) return false;
        if (this.getUid() != other.getUid()) return false;
        if (this.getMultiActivityId() != other.getMultiActivityId()) return false;
        if (this.getMultiActivityItemId() != other.getMultiActivityItemId()) return false;
        if (this.getTimeCreate() != other.getTimeCreate()) return false;
        final Object this$timeExpire = this.getTimeExpire();
        final Object other$timeExpire = other.getTimeExpire();
        if (this$timeExpire == null ? other$timeExpire != null : !this$timeExpire.equals(other$timeExpire))
            return false;
        final Object this$timeReward = this.getTimeReward();
        final Object other$timeReward = other.getTimeReward();
        if (this$timeReward == null ? other$timeReward != null : !this$timeReward.equals(other$timeReward))
            return false;
        if (this.getMedium() != other.getMedium()) return false;
        if (this.getMediumType() != other.getMediumType()) return false;
        if (this.getStep() != other.getStep()) return false;
        final Object this$info = this.getInfo();
        final Object other$info = other.getInfo();
        if (this$info == null ? other$info != null : !this$info.equals(other$info)) return false;
        if (this.isRewardable() != other.isRewardable()) return false;
        if (this.getState() != other.getState()) return false;
        final Object this$billAnnotation = this.getBillAnnotation();
        final Object other$billAnnotation = other.getBillAnnotation();
        if (this$billAnnotation == null ? other$billAnnotation != null : !this$billAnnotation.equals(other$billAnnotation))
            return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof UserMultiActivityItem;
    }

    /**
     * Uses the same multiply-by-59 scheme, in the same field order as equals. A boolean adds 79
     * for true and 97 for false, a null reference adds 43, and a long is folded by XORing its
     * upper 32 bits into the lower.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $uid = this.getUid();
        result = result * PRIME + (int) ($uid >>> 32 ^ $uid);
        result = result * PRIME + this.getMultiActivityId();
        result = result * PRIME + this.getMultiActivityItemId();
        final long $timeCreate = this.getTimeCreate();
        result = result * PRIME + (int) ($timeCreate >>> 32 ^ $timeCreate);
        final Object $timeExpire = this.getTimeExpire();
        result = result * PRIME + ($timeExpire == null ? 43 : $timeExpire.hashCode());
        final Object $timeReward = this.getTimeReward();
        result = result * PRIME + ($timeReward == null ? 43 : $timeReward.hashCode());
        result = result * PRIME + this.getMedium();
        result = result * PRIME + this.getMediumType();
        result = result * PRIME + this.getStep();
        final Object $info = this.getInfo();
        result = result * PRIME + ($info == null ? 43 : $info.hashCode());
        result = result * PRIME + (this.isRewardable() ? 79 : 97);
        result = result * PRIME + this.getState();
        final Object $billAnnotation = this.getBillAnnotation();
        result = result * PRIME + ($billAnnotation == null ? 43 : $billAnnotation.hashCode());
        return result;
    }

    /**
     * Prints every field, including info and billAnnotation in full.
     */
    public String toString() {
        return "UserMultiActivityItem(uid=" + this.getUid() + ", multiActivityId=" + this.getMultiActivityId() + ", multiActivityItemId=" + this.getMultiActivityItemId() + ", timeCreate=" + this.getTimeCreate() + ", timeExpire=" + this.getTimeExpire() + ", timeReward=" + this.getTimeReward() + ", medium=" + this.getMedium() + ", mediumType=" + this.getMediumType() + ", step=" + this.getStep() + ", info=" + this.getInfo() + ", rewardable=" + this.isRewardable() + ", state=" + this.getState() + ", billAnnotation=" + this.getBillAnnotation() + ")";
    }
}
