/*
 * Holds one settings-grid cell: the drawable resource id shown as its icon and its label text,
 * both read by SettingGridAdapter.
 */
package cn.net.melrevik.portal.mobile.entity;

public class SettingGridItem {

    private int picId;
    private String name;

    public int getPicId() {
        return picId;
    }

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
