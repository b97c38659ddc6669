/*
 * The top of a three-level region tree: a ProvinceBean holds CityBeans, and each CityBean holds
 * AreaBeans. All three levels show their name in the picker and have no setters.
 */
package com.zenteto.yikatong.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of api allArea with its cities; the picker shows its name.
 */
public class ProvinceBean implements IPickerViewData {

    /**
     * A String id, unlike the int ids in the answer beans.
     */
    private String id;
    private String name;
    private List<CityBean> citylist;

    public ProvinceBean(String id, String name, List<CityBean> citylist) {
        this.id = id;
        this.name = name;
        // Stores the list that was passed, not a copy, so later changes by the caller show through
        // getCitylist.
        this.citylist = citylist;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCitylist() {
        return citylist;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
