package com.tellatia.struct;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import lombok.Data;

/**
 * An item of the multi-type adapters: the view type and the payload bound to it.
 */
@Data
public class TagWraper implements MultiItemEntity {
    private int itemType; //类型
    private Object data; //数据
}
