/*
 * Serializable keyword bean. Lombok generates only getters and setters here, so equals and
 * hashCode stay identity-based.
 */
package com.tellatia.entity.keyword;

import lombok.Getter;
import lombok.Setter;

import java.io.Serializable;

@Getter
@Setter
public class Keyword implements Serializable {

    private String id;
    private String content; //关键字内容
    private int hot;

}
