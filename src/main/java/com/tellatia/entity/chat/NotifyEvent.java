/*
 * Serializable notification carrying an integer type code, a room id and a string-to-string data
 * map, with readers that parse map entries as numbers and fall back to zero.
 */
package com.tellatia.entity.chat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class NotifyEvent implements Serializable {

    public static final int TYPE_USER_SALE_SUCCESS = 20;
    public static final int TYPE_USER_SALE_FAILURE = 21;
    public static final int TYPE_NORMAL = 22;
    public static final int TYPE_SALE_ITEM_GOING = 10;
    public static final int TYPE_SALE_ITEM_FINISH = 11;
    public static final int TYPE_SALE_ITEM_UPDATE = 12;
    public static final int TYPE_ROOM_DELETE = 0;


    private int type;
    private String roomId;
    /**
     * Starts as an empty HashMap so the no-argument and type-only constructors leave a usable map.
     */
    private Map<String, String> data = new HashMap<>();

    public NotifyEvent(int type) {
        this.type = type;
    }

    public NotifyEvent(int type, Map<String, String> data) {
        this.type = type;
        // Keeps the caller's map as given; with a null map, getInt and getLong return 0 through
        // the caught exception.
        this.data = data;
    }

    /**
     * Returns 0 for a missing key, a null value or text parseInt rejects such as "12a"; "42" gives
     * 42.
     */
    public int getInt(String key) {
        try {
            if (!data.containsKey(key)) {
                return 0;
            }
            return Integer.parseInt(data.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Same zero fallback as getInt, but parses a long, so values beyond the int range still read.
     */
    public long getLong(String key) {
        try {
            if (!data.containsKey(key)) {
                return 0;
            }
            return Long.parseLong(data.get(key));
        } catch (Exception e) {
            return 0;
        }
    }
}
