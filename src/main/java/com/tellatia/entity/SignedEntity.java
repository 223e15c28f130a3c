/*
 * Holds a payload together with a signature string and its timestamp. The class only stores these
 * three values and never computes or checks the signature. Calling setData alone leaves sign and
 * signtimestamp unchanged, so they can stop matching the data.
 */
package com.tellatia.entity;

import java.io.Serializable;

public class SignedEntity<T> implements Serializable {

    /**
     * There is no no-argument constructor, so every instance is created with all three values.
     */
    public SignedEntity(T data,long signtimestamp,String sign) {
        this.data = data;
        this.sign=sign;
        this.signtimestamp=signtimestamp;
    }

    private T data;
    private String sign;
    private long signtimestamp;


    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public long getSigntimestamp() {
        return signtimestamp;
    }

    public void setSigntimestamp(long signtimestamp) {
        this.signtimestamp = signtimestamp;
    }
}
