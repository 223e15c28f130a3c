/*
 * Holds one page of cursor-style results: the items, their count, a cursor string and a last-page
 * flag. Lombok names the flag's accessors isLast() and setLast().
 */
package com.tellatia.entity;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class CursorPage<T> implements Serializable {
    /**
     * 数据内容
     */
    @Getter
    @Setter
    private List<T> content;

    /**
     * 数据大小
     */
    @Getter
    @Setter
    private int size;

    /**
     * String handed back to fetch the page after this one.
     */
    @Getter
    @Setter
    private String nextPageable;

    /**
     * 是否由最后一页
     */
    @Getter
    @Setter
    private boolean isLast;

}
