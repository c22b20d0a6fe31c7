/*
 * Base for fragments. Once attached, each fragment gets the application object and its own
 * database helper, and it forwards toast requests to its hosting activity.
 */
package cn.net.melrevik.portal.mobile.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import cn.net.melrevik.portal.mobile.activity.BaseActivity;
import cn.net.melrevik.portal.mobile.activity.YLApplication;
import cn.net.melrevik.portal.mobile.dao.SqliteHelper;

public class BaseFragment extends Fragment {

    protected YLApplication application;
    protected SqliteHelper sqliteHelper;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        application = (YLApplication) activity.getApplication();
        // A new helper is created on each attach, separate from the application's helper. Both
        // open the same database file.
        sqliteHelper = new SqliteHelper(activity);
    }

    /**
     * This works only while the fragment is attached to a BaseActivity. Otherwise the cast fails.
     */
    public void showToastMsg(String msg, int textColor) {
        ((BaseActivity) getActivity()).showToastMsg(msg, textColor);
    }
}
