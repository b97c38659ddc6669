/*
 * A middle level of the region tree, between ProvinceBean and AreaBean. It has no setters, so its
 * values come only through the constructor. The picker shows each entry through getPickerViewText.
 */
package com.zenteto.yikatong.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A city of api allArea with its districts; the picker shows its name.
 */
public class CityBean implements IPickerViewData {

    /**
     * A String id, unlike the int ids in the answer beans.
     */
    private String id;
    private String name;
    private List<AreaBean> districtlist;

    public CityBean(String id, String name, List<AreaBean> districtlist) {
        this.id = id;
        this.name = name;
        // Stores the list that was passed, not a copy, so later changes by the caller show through
        // getDistrictlist.
        this.districtlist = districtlist;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<AreaBean> getDistrictlist() {
        return districtlist;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
