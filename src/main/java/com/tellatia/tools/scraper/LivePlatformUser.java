/*
 * Holds one scraped profile, which parsers fill and post through the dispatcher; Lombok @Data
 * generates the accessors, and both counts default to 0 when unset.
 */
package com.tellatia.tools.scraper;

import java.io.Serializable;

import lombok.Data;

@Data
public class LivePlatformUser implements Serializable {

    private String pkg;
    private String userid;
    private String unionId;
    private String avatar;
    private String userName;
    private String info;
    private String shareUserName;
    private int fansCount;
    private int regardCount;
}
