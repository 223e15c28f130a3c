package com.tellatia.tools;

import java.util.ArrayList;
import java.util.List;

/**
 * China's administrative regions as AreaManager loads them: provinces hold cities, cities hold
 * districts. Codes are the administrative codes as text.
 */
public class RegionTree {

    public static class Province {
        private final String code;
        private final String name;
        private final List<City> cities = new ArrayList<>();

        Province(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<City> getCities() {
            return cities;
        }
    }

    public static class City {
        private final String code;
        private final String name;
        private final List<District> districts = new ArrayList<>();

        City(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<District> getDistricts() {
            return districts;
        }
    }

    public static class District {
        private final String code;
        private final String name;

        District(String code, String name) {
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
}
