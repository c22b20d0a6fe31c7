/*
 * Hosts the settings fragment, created with argument 0, as the whole content of the start screen.
 */
package cn.net.melrevik.portal.mobile.activity;

import android.os.Bundle;

import cn.net.melrevik.portal.mobile.fragment.SettingsFragment;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing one, so adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, SettingsFragment.newInstance(0)).commit();
        }
    }
}
