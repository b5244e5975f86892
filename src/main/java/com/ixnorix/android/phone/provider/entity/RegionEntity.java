/*
 * Describes one region by id and name and links its city data: a hot-cities object, a list of all
 * cities and a list of sub-regions. The lists are stored and returned as the same references, so
 * changes made through a getter's result show up in this entity.
 */
package com.ixnorix.android.phone.provider.entity;

import java.util.List;

public class RegionEntity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so an unset id reads as 0 rather than null.
     */
    private int id;
    private String name;
    private HotCitiesEntity hotCities;
    private List<AllCitiesEntity> allCities;
    private List<SubRegionEntity> regions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public HotCitiesEntity getHotCities() {
        return hotCities;
    }

    public void setHotCities(HotCitiesEntity hotCities) {
        this.hotCities = hotCities;
    }

    public List<AllCitiesEntity> getAllCities() {
        return allCities;
    }

    public void setAllCities(List<AllCitiesEntity> allCities) {
        this.allCities = allCities;
    }

    public List<SubRegionEntity> getRegions() {
        return regions;
    }

    public void setRegions(List<SubRegionEntity> regions) {
        this.regions = regions;
    }
}
