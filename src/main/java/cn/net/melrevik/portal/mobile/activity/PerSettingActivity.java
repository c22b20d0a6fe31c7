/*
 * Sets the inherited isTitle flag to true when the screen is constructed.
 */
package cn.net.melrevik.portal.mobile.activity;

public class PerSettingActivity extends BaseActivity {

    public PerSettingActivity() {
        isTitle = true;
    }
}
