/*
 * Data holder tying a uid to a box item and its ware, with a creation time and two counts.
 */
package com.tellatia.entity.box;

import com.tellatia.entity.medium.Ware;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserBoxItem {
    private int boxItemId;
    private long uid;
    private int wareId;
    private long createTime;
    private int count;
    private int totalCount;
    private Ware ware;
}
