/*
 * Serializable holder pairing an int type with untyped data and tag, plus an extra obj field.
 */
package com.tellatia.struct;

import java.io.Serializable;

import lombok.Data;

@Data
public class TypeData implements Serializable {
    private int type = 0; //类型
    private Object data = null; //数据
    private Object tag = null; //标签

    private Object obj = null; //对象

    public TypeData(int type, Object data, Object tag) {
        this.type = type;
        this.data = data;
        this.tag = tag;
    }

    @Override
    public String toString() {
        // Overrides the Lombok toString; type 2, data "a", tag null gives "2 a null", and obj is
        // left out.
        return String.format("%s %s %s", "" + type, "" + data, "" + tag);
    }

}
