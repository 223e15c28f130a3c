/*
 * Data holder tying a uid to a boxId, with a creation time and two counts.
 */
package com.tellatia.entity.box;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class UserBox {
    private int boxId;
    private long uid;
    private long timeCreate;
    private int count;
    private int totalCount;
}
