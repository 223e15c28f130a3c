package com.tellatia.entity.base;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * A position fix: x is the latitude, y the longitude.
 */
@Data
@AllArgsConstructor
public class Location {

    private double x;

    private double y;

    private String city;
}
