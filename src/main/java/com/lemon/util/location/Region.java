/*
 * Mutable holder for one administrative region: code, name, level, parent code and update time,
 * each stored and returned unchanged through plain accessors without validation.
 */
package com.lemon.util.location;

import java.util.Date;

/**
 * @Description: 行政区划
 */
public class Region {

    /**
     * 区划代码
     */
    private Long regionCode;

    /**
     * 区划名称
     */
    private String regionName;

    /**
     * 区划级别(1省 2市 3区县 4乡镇 5村)
     */
    private Integer regionLevel;

    /**
     * 上级区划代码
     */
    private Long parentRegionCode;

    /**
     * 更新时间
     */
    private Date updateYear;

    public Long getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(Long regionCode) {
        this.regionCode = regionCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public Integer getRegionLevel() {
        return regionLevel;
    }

    /**
     * Accepts null or any number, so levels outside the 1 to 5 scale noted on the field are not
     * rejected.
     */
    public void setRegionLevel(Integer regionLevel) {
        this.regionLevel = regionLevel;
    }

    public Long getParentRegionCode() {
        return parentRegionCode;
    }

    public void setParentRegionCode(Long parentRegionCode) {
        this.parentRegionCode = parentRegionCode;
    }

    public Date getUpdateYear() {
        return updateYear;
    }

    /**
     * The Date is kept by reference, so changing the caller's Date later alters this record.
     */
    public void setUpdateYear(Date updateYear) {
        this.updateYear = updateYear;
    }
}
