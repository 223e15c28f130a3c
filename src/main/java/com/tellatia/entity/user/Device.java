/*
 * Holds a device's descriptive values as a Lombok data bean, so getters, setters, equals, hashCode
 * and toString are generated and instances can be serialized.
 */
package com.tellatia.entity.user;

import java.io.Serializable;

import lombok.Data;

@Data
public class Device implements Serializable {
    private String deviceUuid;
    private String deviceModel;
    private String deviceName;
    private String deviceSysVersion;
    private String deviceSysVersionCode;
    private String localizedModel;
    private String adIdentifier;
    /**
     * Width and height are stored as strings, so callers must parse them before doing any
     * arithmetic.
     */
    private String deviceWidth;
    private String deviceHeight;

    private String deviceImei;
    private String deviceManufacturer;
    private String deviceProduct;
    private String deviceBrand;
    private String deviceBoard;
    private String deviceSerial;
    private String deviceSdk;

    private String appVersion;
    private String appName;
    private Integer appCode;
    private String wkPushId;
    private String deviceToken;
}
