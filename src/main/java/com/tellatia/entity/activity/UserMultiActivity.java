/*
 * Links one user to a multi-step activity, holding the activity's id and name, a count of finished
 * steps, the activity object itself and the user's per-step item list. Lombok's @Data supplies the
 * getters and setters. equals, hashCode and toString are written out and read through those
 * getters.
 */
package com.tellatia.entity.activity;

import lombok.Data;

import java.util.List;

@Data
public class UserMultiActivity {

    private long uid;
    private String activityName;
    /**
     * countFinish is stored on its own; nothing here keeps it in step with the number or the
     * states of the items.
     */
    private int countFinish;
    private int activityId;
    private MultiActivity activity;
    private List<UserMultiActivityItem> items;

    /**
     * Compares all six fields, including the nested activity and the full item list element by
     * element, so the result depends on MultiActivity's and UserMultiActivityItem's own equals.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof UserMultiActivity)) return false;
        final UserMultiActivity other = (UserMultiActivity) o;
        if (!other.canEqual(this)) return false;
        if (this.getUid() != other.getUid()) return false;
        final Object this$activityName = this.getActivityName();
        final Object other$activityName = other.getActivityName();
        if (this$activityName == null ? other$activityName != null : !this$activityName.equals(other$activityName))
            return false;
        if (this.getCountFinish() != other.getCountFinish()) return false;
        if (this.getActivityId() != other.getActivityId()) return false;
        final Object this$activity = this.getActivity();
        final Object other$activity = other.getActivity();
        if (this$activity == null ? other$activity != null : !this$activity.equals(other$activity)) return false;
        final Object this$items = this.getItems();
        final Object other$items = other.getItems();
        if (this$items == null ? other$items != null : !this$items.equals(other$items)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof UserMultiActivity;
    }

    /**
     * Hashing walks the nested activity and every item, so its cost grows with the item count. A
     * null activity or null item list adds 43.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $uid = this.getUid();
        result = result * PRIME + (int) ($uid >>> 32 ^ $uid);
        final Object $activityName = this.getActivityName();
        result = result * PRIME + ($activityName == null ? 43 : $activityName.hashCode());
        result = result * PRIME + this.getCountFinish();
        result = result * PRIME + this.getActivityId();
        final Object $activity = this.getActivity();
        result = result * PRIME + ($activity == null ? 43 : $activity.hashCode());
        final Object $items = this.getItems();
        result = result * PRIME + ($items == null ? 43 : $items.hashCode());
        return result;
    }

    /**
     * The output also includes the full text of the nested activity and every item.
     */
    public String toString() {
        return "UserMultiActivity(uid=" + this.getUid() + ", activityName=" + this.getActivityName() + ", countFinish=" + this.getCountFinish() + ", activityId=" + this.getActivityId() + ", activity=" + this.getActivity() + ", items=" + this.getItems() + ")";
    }
}
