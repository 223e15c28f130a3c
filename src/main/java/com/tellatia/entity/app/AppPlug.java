/*
 * Serializable record of an id, package, URL and version string, with Lombok-generated getters and
 * setters.
 */
package com.tellatia.entity.app;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class AppPlug implements Serializable {

    private int id;
    private String pkg;
    private String url;
    private String version;

}
