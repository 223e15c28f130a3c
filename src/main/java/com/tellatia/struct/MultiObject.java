package com.tellatia.struct;

import lombok.Data;

/**
 * Generic holder: a type tag plus five untyped slots that callers must cast.
 */
@Data
public class MultiObject {
    private int type; //类型

    private Object obj1; //对象
    private Object obj2; //对象
    private Object obj3; //对象
    private Object obj4; //对象
    private Object obj5; //对象
}
