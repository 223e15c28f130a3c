/*
 * Order data held in public String fields with no accessors or equals, so instances compare by
 * identity. Every field starts null except mAppName and mAppIcon, which start as empty strings.
 */
package com.tellatia.entity.medium;

import java.io.Serializable;

public class WkOrder implements Serializable {
    public String mScope;
    public String mOpenId;
    public String mPackageName;
    public String mMerchantNo;
    public String mMerchantOrderNo;
    public String mGoodsName;
    public String mOrderAmount;
    public String mSign;
    public String mNotifyUrl;
    public String mAppId;
    public String mExt;

    public String mWhat;
    public String mParams;

    public String mAppName = "";
    public String mAppIcon = "";
}
