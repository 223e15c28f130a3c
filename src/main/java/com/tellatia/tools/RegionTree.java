package com.tellatia.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * China's administrative regions as AreaManager loads them: provinces hold cities, cities hold
 * districts. Codes are the administrative codes as text.
 */
public class RegionTree {

    /** What every level has: its code and name. */
    public static class Region {
        private final String code;
        private final String name;

        Region(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    public static class Province extends Region {
        private final List<City> cities = new ArrayList<>();

        Province(String code, String name) {
            super(code, name);
        }

        public List<City> getCities() {
            return cities;
        }
    }

    public static class City extends Region {
        private final List<District> districts = new ArrayList<>();

        City(String code, String name) {
            super(code, name);
        }

        public List<District> getDistricts() {
            return districts;
        }
    }

    public static class District extends Region {
        District(String code, String name) {
            super(code, name);
        }
    }
}
