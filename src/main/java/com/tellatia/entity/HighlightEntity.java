/*
 * Wraps one entity together with the highlighted fields found for it; the highlight list starts
 * out empty rather than null.
 */
package com.tellatia.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class HighlightEntity<T> implements Serializable {

    public HighlightEntity() {
    }

    @Getter@Setter
    private T entity;
    @Getter@Setter
    private List<Highlighting> highlights=new ArrayList<>(1);
}
