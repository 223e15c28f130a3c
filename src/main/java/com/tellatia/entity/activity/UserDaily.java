/*
 * Stores a user's daily record: creation and last-recorded times, a count, a flag for whether the
 * daily reward can be claimed, and a comma-separated reward schedule from which getReward(int)
 * picks an amount.
 */
package com.tellatia.entity.activity;

import lombok.Data;

import java.io.Serializable;

@Data
public class UserDaily implements Serializable {
    private long uid; // uid
    private long timeCreate;
    private long timeLast; // 记录的最后时间
    private int count;
    private boolean rewardable; // 是否可以领取每日奖励
    /**
     * There are seven entries by default, so indexes 0 to 5 yield 10 and index 6 yields 50.
     */
    private String reward = "10,10,10,10,10,10,50"; // 奖励

    // 按序号循环取逗号分隔的奖励值
    public int getReward(int award) {
        // split does not trim, so a schedule like "10, 20" makes parseInt throw
        // NumberFormatException on " 20". A null schedule throws NullPointerException.
        String[] rewardStr = reward.split(",");
        // With the default schedule, award 6 gives 50 and award 7 wraps to index 0 and gives 10. A
        // negative award leaves a negative remainder and throws ArrayIndexOutOfBoundsException.
        return Integer.parseInt(rewardStr[award % rewardStr.length]);
    }
    protected boolean canEqual(final Object other) {
        return other instanceof UserDaily;
    }

    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UserDaily)) return false;
        final UserDaily other = (UserDaily) o;
        if (!other.canEqual(this)) return false;
        if (this.getUid() != other.getUid()) return false;
        if (this.getTimeCreate() != other.getTimeCreate()) return false;
        if (this.getTimeLast() != other.getTimeLast()) return false;
        if (this.getCount() != other.getCount()) return false;
        if (this.isRewardable() != other.isRewardable()) return false;
        // This no-argument getReward() is the String getter supplied by @Data, not getReward(int),
        // so equality compares the raw schedule text rather than parsed amounts.
        final Object this$reward = this.getReward();
        final Object other$reward = other.getReward();
        if (this$reward == null ? other$reward != null : !this$reward.equals(other$reward)) return false;
        return true;
    }

    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $uid = this.getUid();
        result = result * PRIME + (int) ($uid >>> 32 ^ $uid);
        final long $timeCreate = this.getTimeCreate();
        result = result * PRIME + (int) ($timeCreate >>> 32 ^ $timeCreate);
        final long $timeLast = this.getTimeLast();
        result = result * PRIME + (int) ($timeLast >>> 32 ^ $timeLast);
        result = result * PRIME + this.getCount();
        result = result * PRIME + (this.isRewardable() ? 79 : 97);
        final Object $reward = this.getReward();
        result = result * PRIME + ($reward == null ? 43 : $reward.hashCode());
        return result;
    }

    public String toString() {
        return "UserDaily(uid=" + this.getUid() + ", timeCreate=" + this.getTimeCreate() + ", timeLast=" + this.getTimeLast() + ", count=" + this.getCount() + ", rewardable=" + this.isRewardable() + ", reward=" + this.getReward() + ")";
    }
}
