package cn.net.melrevik.portal.mobile.entity;

/**
 * Carries one skin row's direction column, filled by SqliteHelper.getSkinById.
 */
public class Skin {

    /* 皮肤图片文件的路径 */
    private String direction;

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
