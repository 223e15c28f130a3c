/*
 * Holds one user's activity ticket, which ties a user to a game and carries a numeric lifecycle
 * state, begin, end and result timestamps, a reward list, the game outcome and the recognition
 * fields that are filled in later. The int constants are the codes meant for state, gameResult and
 * gameMvp, but the plain int and Integer fields accept any value. equals, hashCode and toString
 * cover every field and read through the getters rather than the fields. A subclass that overrides
 * a getter therefore changes all three.
 */
package com.tellatia.entity.activity;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class UserActivityTicket implements Serializable {
    /**
     * State codes run from 1 to 5 with no zero, so a newly constructed ticket has state 0 and
     * matches none of these constants until a state is set.
     */
    public static final int STATE_CREATE = 1;
    public static final int STATE_RESULT_SUBMIT = 2;
    public static final int STATE_REWARD = 3;
    public static final int STATE_EXPIRE = 4;
    public static final int STATE_CANCEL = 5;

    /**
     * RESULT_UNKNOWN (0) is a valid code even though the gameResult field note lists only 1 and 2.
     * gameResult is an Integer, so null is a separate case from 0.
     */
    public static final int RESULT_UNKNOWN = 0;
    public static final int RESULT_VICTORY = 1;
    public static final int RESULT_DEFEAT = 2;

    /**
     * The MVP codes read the opposite way from a boolean: 0 means yes and 1 means no, so a test
     * such as gameMvp == 1 selects players who were not MVP.
     */
    public static final int MVP_YES = 0;
    public static final int MVP_NO = 1;
    public static final int MVP_UNKNOWN = 2;

    /**
     * id may be null; equals and hashCode treat two null ids as a match.
     */
    private String id;
    private long uid;
    /**
     * setState takes any int without checking it, so only the constants above give this value its
     * meaning.
     */
    private int state; // 1 等待回填 2 等待奖励 3已领取 4过期 5取消
    private int gameId;
    /**
     * timeBegin is a primitive and defaults to 0. timeEnd and timeResult are boxed and stay null
     * until set, so unboxing them before they are set throws NullPointerException.
     */
    private long timeBegin;
    private Long timeEnd;
    private Long timeResult;
    /**
     * The list is compared and hashed as a whole, so element order and each TicketReward's own
     * equals decide whether two tickets are equal.
     */
    private List<TicketReward> rewards;
    private Integer gameRank;
    private Integer gameResult; // 游戏结果， 1 胜利 2失败
    private Integer gameMvp; // MVP，0 是 1 否 2 未知
    private Long gameDuration; //  游戏时间
    private Long gameStartTime; // 开始时间
    private String gameUserName; // 参与回填游戏的人

    private String discernResult; // 识别结果
    private String discernImage; // 识别图片

    /**
     * Two tickets are equal only when all sixteen fields match; a reference check short-circuits
     * first.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof UserActivityTicket)) return false;
        final UserActivityTicket other = (UserActivityTicket) o;
        // The other object's canEqual is asked, not this one's, which keeps equality symmetric. If
        // a subclass overrides canEqual to reject plain tickets, both a.equals(b) and b.equals(a)
        // become false.
        if (!other.canEqual(this)) return false;
        final Object this$getId = this.getId();
        final Object other$getId = other.getId();
        // Null-safe pattern, repeated for every reference field: two nulls match, a null never
        // matches a value, and otherwise the field's own equals decides.
        if (this$getId == null ? other$getId != null : !this$getId.equals(other$getId)) return false;
        if (this.getUid() != other.getUid()) return false;
        if (this.getState() != other.getState()) return false;
        if (this.getGameId() != other.getGameId()) return false;
        if (this.getTimeBegin() != other.getTimeBegin()) return false;
        final Object this$getTimeEnd = this.getTimeEnd();
        final Object other$getTimeEnd = other.getTimeEnd();
        if (this$getTimeEnd == null ? other$getTimeEnd != null : !this$getTimeEnd.equals(other$getTimeEnd))
            return false;
        final Object this$getTimeResult = this.getTimeResult();
        final Object other$getTimeResult = other.getTimeResult();
        if (this$getTimeResult == null ? other$getTimeResult != null : !this$getTimeResult.equals(other$getTimeResult))
            return false;
        final Object this$getRewards = this.getRewards();
        final Object other$getRewards = other.getRewards();
        if (this$getRewards == null ? other$getRewards != null : !this$getRewards.equals(other$getRewards))
            return false;
        final Object this$getGameRank = this.getGameRank();
        final Object other$getGameRank = other.getGameRank();
        if (this$getGameRank == null ? other$getGameRank != null : !this$getGameRank.equals(other$getGameRank))
            return false;
        final Object this$getGameResult = this.getGameResult();
        final Object other$getGameResult = other.getGameResult();
        if (this$getGameResult == null ? other$getGameResult != null : !this$getGameResult.equals(other$getGameResult))
            return false;
        final Object this$getGameMvp = this.getGameMvp();
        final Object other$getGameMvp = other.getGameMvp();
        if (this$getGameMvp == null ? other$getGameMvp != null : !this$getGameMvp.equals(other$getGameMvp))
            return false;
        final Object this$getGameDuration = this.getGameDuration();
        final Object other$getGameDuration = other.getGameDuration();
        if (this$getGameDuration == null ? other$getGameDuration != null : !this$getGameDuration.equals(other$getGameDuration))
            return false;
        final Object this$getGameStartTime = this.getGameStartTime();
        final Object other$getGameStartTime = other.getGameStartTime();
        if (this$getGameStartTime == null ? other$getGameStartTime != null : !this$getGameStartTime.equals(other$getGameStartTime))
            return false;
        final Object this$getGameUserName = this.getGameUserName();
        final Object other$getGameUserName = other.getGameUserName();
        if (this$getGameUserName == null ? other$getGameUserName != null : !this$getGameUserName.equals(other$getGameUserName))
            return false;
        final Object this$getDiscernResult = this.getDiscernResult();
        final Object other$getDiscernResult = other.getDiscernResult();
        if (this$getDiscernResult == null ? other$getDiscernResult != null : !this$getDiscernResult.equals(other$getDiscernResult))
            return false;
        final Object this$getDiscernImage = this.getDiscernImage();
        final Object other$getDiscernImage = other.getDiscernImage();
        if (this$getDiscernImage == null ? other$getDiscernImage != null : !this$getDiscernImage.equals(other$getDiscernImage))
            return false;
        return true;
    }

    /**
     * A subclass that adds fields should override this to accept only its own type, so that
     * equality with base tickets stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof UserActivityTicket;
    }

    /**
     * Starts at 1, then for each field multiplies the running value by 59 and adds that field's
     * hash. The fields are taken in the same order equals checks them, so equal tickets hash
     * equally, and a null field adds 43.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final long $uid = this.getUid();
        // A long is folded to an int by XORing its high 32 bits into the low ones. For example,
        // uid = 0x100000002 gives 1 ^ 0x100000002 = 0x100000003, which casts to 3.
        result = result * PRIME + (int) ($uid >>> 32 ^ $uid);
        result = result * PRIME + this.getState();
        result = result * PRIME + this.getGameId();
        final long $timeBegin = this.getTimeBegin();
        result = result * PRIME + (int) ($timeBegin >>> 32 ^ $timeBegin);
        final Object $timeEnd = this.getTimeEnd();
        // Every field is mutable and feeds this hash. Changing one after the ticket is put in a
        // HashSet or used as a HashMap key changes the hash, and the entry is then no longer
        // found.
        result = result * PRIME + ($timeEnd == null ? 43 : $timeEnd.hashCode());
        final Object $timeResult = this.getTimeResult();
        result = result * PRIME + ($timeResult == null ? 43 : $timeResult.hashCode());
        final Object $rewards = this.getRewards();
        result = result * PRIME + ($rewards == null ? 43 : $rewards.hashCode());
        final Object $gameRank = this.getGameRank();
        result = result * PRIME + ($gameRank == null ? 43 : $gameRank.hashCode());
        final Object $gameResult = this.getGameResult();
        result = result * PRIME + ($gameResult == null ? 43 : $gameResult.hashCode());
        final Object $gameMvp = this.getGameMvp();
        result = result * PRIME + ($gameMvp == null ? 43 : $gameMvp.hashCode());
        final Object $gameDuration = this.getGameDuration();
        result = result * PRIME + ($gameDuration == null ? 43 : $gameDuration.hashCode());
        final Object $gameStartTime = this.getGameStartTime();
        result = result * PRIME + ($gameStartTime == null ? 43 : $gameStartTime.hashCode());
        final Object $gameUserName = this.getGameUserName();
        result = result * PRIME + ($gameUserName == null ? 43 : $gameUserName.hashCode());
        final Object $discernResult = this.getDiscernResult();
        result = result * PRIME + ($discernResult == null ? 43 : $discernResult.hashCode());
        final Object $discernImage = this.getDiscernImage();
        result = result * PRIME + ($discernImage == null ? 43 : $discernImage.hashCode());
        return result;
    }

    /**
     * Prints every field in declaration order through the getters, including the whole reward list
     * and the full discernImage string.
     */
    public String toString() {
        return "UserActivityTicket(id=" + this.getId() + ", uid=" + this.getUid() + ", state=" + this.getState() + ", gameId=" + this.getGameId() + ", timeBegin=" + this.getTimeBegin() + ", timeEnd=" + this.getTimeEnd() + ", timeResult=" + this.getTimeResult() + ", rewards=" + this.getRewards() + ", gameRank=" + this.getGameRank() + ", gameResult=" + this.getGameResult() + ", gameMvp=" + this.getGameMvp() + ", gameDuration=" + this.getGameDuration() + ", gameStartTime=" + this.getGameStartTime() + ", gameUserName=" + this.getGameUserName() + ", discernResult=" + this.getDiscernResult() + ", discernImage=" + this.getDiscernImage() + ")";
    }

    /**
     * gameDuration and gameStartTime are boxed, so unboxing either one before it is set throws
     * NullPointerException.
     */
    public Long getGameDuration() {
        return gameDuration;
    }

    public void setGameDuration(Long gameDuration) {
        this.gameDuration = gameDuration;
    }

    public Long getGameStartTime() {
        return gameStartTime;
    }

    public void setGameStartTime(Long gameStartTime) {
        this.gameStartTime = gameStartTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public long getTimeBegin() {
        return timeBegin;
    }

    public void setTimeBegin(long timeBegin) {
        this.timeBegin = timeBegin;
    }

    public Long getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Long timeEnd) {
        this.timeEnd = timeEnd;
    }

    public Long getTimeResult() {
        return timeResult;
    }

    public void setTimeResult(Long timeResult) {
        this.timeResult = timeResult;
    }

    public List<TicketReward> getRewards() {
        return rewards;
    }

    public void setRewards(List<TicketReward> rewards) {
        this.rewards = rewards;
    }

    public Integer getGameRank() {
        return gameRank;
    }

    public void setGameRank(Integer gameRank) {
        this.gameRank = gameRank;
    }

    public Integer getGameResult() {
        return gameResult;
    }

    public void setGameResult(Integer gameResult) {
        this.gameResult = gameResult;
    }

    public Integer getGameMvp() {
        return gameMvp;
    }

    public void setGameMvp(Integer gameMvp) {
        this.gameMvp = gameMvp;
    }

    public String getGameUserName() {
        return gameUserName;
    }

    public void setGameUserName(String gameUserName) {
        this.gameUserName = gameUserName;
    }

    public String getDiscernResult() {
        return discernResult;
    }

    public void setDiscernResult(String discernResult) {
        this.discernResult = discernResult;
    }

    public String getDiscernImage() {
        return discernImage;
    }

    public void setDiscernImage(String discernImage) {
        this.discernImage = discernImage;
    }
}
