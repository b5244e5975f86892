/*
 * Holds one entry's id, position code, image and open URLs, name, description, pinyin and two int
 * settings as plain mutable properties. Each getter returns exactly what its setter stored, with
 * no checks.
 */
package com.ixnorix.android.phone.provider.entity.MainData;

import com.ixnorix.android.phone.provider.entity.BaseEntity;

public class YouWanted extends BaseEntity {

    private int id;
    private String positionCode;
    private String imgUrl;
    private String openUrl;
    private String name;
    private String desc;
    private String pinyin;
    /**
     * The int value of style is not interpreted here; like every int field it reads 0 until set.
     */
    private int style;
    /**
     * Kept as an int rather than a boolean, so any value can be stored; nothing in this class
     * restricts it to 0 or 1.
     */
    private int hasDestPage;//是否有目的地页

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPinyin() {
        return pinyin;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getHasDestPage() {
        return hasDestPage;
    }

    public void setHasDestPage(int hasDestPage) {
        this.hasDestPage = hasDestPage;
    }
}
