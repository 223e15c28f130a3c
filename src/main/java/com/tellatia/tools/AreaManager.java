package com.tellatia.tools;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellatia.App;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Looks up China's administrative regions by code. The regions come from the asset area.json
 * (data of the china-area-data package, MIT, see area-LICENSE.txt): "86" maps province codes
 * to names, and each province or city code maps its children's codes to names.
 */
public class AreaManager {

    /** Names of the levels of a region code; the levels below the code's own are "". */
    public static class AreaResult {
        public String province;
        public String city;
        public String district;
    }

    private static AreaManager instance;

    private final List<RegionTree.Province> provinces = new ArrayList<>();
    private final Map<String, RegionTree.Province> provinceByCode = new HashMap<>();
    private final Map<String, RegionTree.City> cityByCode = new HashMap<>();
    private final Map<String, AreaResult> areaByCode = new HashMap<>();

    public static synchronized AreaManager getInstance() {
        if (instance == null) {
            instance = new AreaManager();
            instance.load();
        }
        return instance;
    }

    private void load() {
        Map<String, LinkedHashMap<String, String>> data;
        try (Reader reader = new InputStreamReader(App.getInstance().getAssets().open("area.json"), Charset.forName("UTF-8"))) {
            data = new Gson().fromJson(reader, new TypeToken<Map<String, LinkedHashMap<String, String>>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        for (Map.Entry<String, String> p : children(data, "86").entrySet()) {
            RegionTree.Province province = new RegionTree.Province(p.getKey(), p.getValue());
            provinces.add(province);
            provinceByCode.put(province.getCode(), province);
            putArea(province.getCode(), province.getName(), "", "");
            for (Map.Entry<String, String> c : children(data, p.getKey()).entrySet()) {
                RegionTree.City city = new RegionTree.City(c.getKey(), c.getValue());
                province.getCities().add(city);
                cityByCode.put(city.getCode(), city);
                putArea(city.getCode(), province.getName(), city.getName(), "");
                for (Map.Entry<String, String> d : children(data, c.getKey()).entrySet()) {
                    RegionTree.District district = new RegionTree.District(d.getKey(), d.getValue());
                    city.getDistricts().add(district);
                    putArea(district.getCode(), province.getName(), city.getName(), district.getName());
                }
            }
        }
    }

    private void putArea(String code, String province, String city, String district) {
        AreaResult area = new AreaResult();
        area.province = province;
        area.city = city;
        area.district = district;
        areaByCode.put(code, area);
    }

    private static Map<String, String> children(Map<String, LinkedHashMap<String, String>> data, String code) {
        Map<String, String> map = data.get(code);
        return map == null ? new LinkedHashMap<String, String>() : map;
    }

    public List<RegionTree.Province> getProvinces() {
        return provinces;
    }

    /**
     * The province, city and district names of a region code, or null when the code is unknown.
     */
    public AreaResult findArea(String code) {
        return areaByCode.get(code);
    }

    /** The city name of a region code, or "" when the code is unknown. */
    public String getCityName(String code) {
        AreaResult result = findArea(code);
        return result == null ? "" : result.city;
    }

    /** The name of the region with this code, or null when there is none. */
    public String getNameByCode(String code) {
        AreaResult area = areaByCode.get(code);
        if (area == null) {
            return null;
        }
        return !area.district.isEmpty() ? area.district : (!area.city.isEmpty() ? area.city : area.province);
    }

    public List<RegionTree.City> getCitiesByProvinceCode(String code) {
        RegionTree.Province province = provinceByCode.get(code);
        return province == null ? null : province.getCities();
    }

    public List<RegionTree.District> getDistrictsByCityCode(String code) {
        RegionTree.City city = cityByCode.get(code);
        return city == null ? null : city.getDistricts();
    }
}
