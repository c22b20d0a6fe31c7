/*
 * Shows the settings screen: a six-entry grid plus a header with the current user's name and
 * avatar. Grid taps open activities or clear caches, and an avatar tap leads to login or to a
 * logout dialog. After onCreateView inflates the layout, onActivityCreated looks up the views,
 * builds the grid and header, then wires a broadcast receiver and the logout listener. Confirming
 * logout clears the user and broadcasts code 0, which the receiver turns into a visitor header.
 * onDestroy unregisters the receiver.
 */
package cn.net.melrevik.portal.mobile.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.melrevik.portal.mobile.activity.AppManageActivity;
import cn.net.melrevik.portal.mobile.activity.LoginActivity;
import cn.net.melrevik.portal.mobile.activity.PerSettingActivity;
import cn.net.melrevik.portal.mobile.activity.PublicWebActivity;
import cn.net.melrevik.portal.mobile.adapter.SettingGridAdapter;
import cn.net.melrevik.portal.mobile.dao.AppBroadcastReceiverHandler;
import cn.net.melrevik.portal.mobile.dao.Constants;
import cn.net.melrevik.portal.mobile.entity.SettingGridItem;
import cn.net.melrevik.portal.mobile.util.Util;
import cn.net.melrevik.portal.mobile.view.AppUpdateDialog;
import cn.net.melrevik.portal.mobile.view.LogoutDialog;
import cn.net.melrevik.portal.mobile.zyygdxx.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, AppUpdateDialog.AppUpdateListener {
	private View view;
	private Context context;
	private Intent intent;
	private TextView tv_username;
	private ImageView iv_user_avatar;

	private GridView gv_settings;
	private List<SettingGridItem> dataList;
	private SettingGridAdapter gvAdapter;
	/**
	 * textId and picId are parallel arrays: index i becomes grid position i, which onItemClick
	 * switches on. Both arrays must keep the same length and the same order as cases 0 to 5.
	 */
	private int[] textId = new int[] { R.string.app_manage,
			R.string.per_setting, R.string.ver_update, R.string.clear_cache,
			R.string.about_us, R.string.help_explain };
	private int[] picId = new int[] { R.drawable.iconfont_app_manage,
			R.drawable.iconfont_per_setting, R.drawable.iconfont_ver_update,
			R.drawable.iconfont_clear_cache, R.drawable.iconfont_about_us,
			R.drawable.iconfont_help_explain };

	private ImageLoader imageLoader;
	private DisplayImageOptions options;

	private AppBroadcastReceiverHandler appBroadcastReceiverHandler;
	
	private AppUpdateDialog appUpdateDialog;
	private LogoutDialog logoutDialog;

	/**
	 * Stores the index in the fragment arguments; getShownIndex reads it back and falls back to 0
	 * if it is absent.
	 */
	public static SettingsFragment newInstance(int index) {
		SettingsFragment f = new SettingsFragment();

		// Supply index input as an argument.
		Bundle args = new Bundle();
		args.putInt("index", index);
		f.setArguments(args);

		return f;
	}

	public int getShownIndex() {
		return getArguments().getInt("index", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This context is kept for the adapter, the dialogs, the intents and the broadcast sent on
		// logout.
		context = inflater.getContext();
		view = inflater.inflate(R.layout.fragment_settings, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The order is required. findViews must run before initDataSet, which uses gv_settings and
		// tv_username. initDataSet creates logoutDialog, which initHandlerAndReceiverEtc then
		// gives a listener.
		findViews();
		initDataSet();
		initHandlerAndReceiverEtc();
	}

	private void findViews() {
		gv_settings = (GridView) view.findViewById(R.id.gv_settings);
		tv_username = (TextView) view.findViewById(R.id.tv_username);
		iv_user_avatar = (ImageView) view.findViewById(R.id.iv_user_avatar);

		gv_settings.setOnItemClickListener(this);

		iv_user_avatar.setOnClickListener(this);
	}

	private void initDataSet() {
		imageLoader = ImageLoader.getInstance();
		// The same fallback icon shows for an empty URI and for a failed load. Images are cached
		// both in memory and on disk, and grid entry 3 clears both caches.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.iconfont_ff_user)
				.showImageOnFail(R.drawable.iconfont_ff_user).cacheInMemory(true)
				.cacheOnDisk(true).build();

		dataList = new ArrayList<SettingGridItem>();
		for (int i = 0; i < textId.length; i++) {
			SettingGridItem item = new SettingGridItem();
			item.setPicId(picId[i]);
			item.setName(getResources().getString(textId[i]));
			dataList.add(item);
		}

		gvAdapter = new SettingGridAdapter(dataList, context,
				view.getMeasuredWidth());
		gv_settings.setAdapter(gvAdapter);

		// With no logged-in user the header shows the visitor string instead of a name.
		tv_username.setText(application.getCurrentUser() == null ? context
				.getResources().getString(R.string.visitor) : application
				.getCurrentUser().getUserName());
		setUserAvatar();
		logoutDialog = new LogoutDialog(context);
	}

	@Override
	public void onAttach(Activity curr_activity) {
		super.onAttach(curr_activity);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// appBroadcastReceiverHandler is only created in onActivityCreated, so this relies on that
		// having run.
		appBroadcastReceiverHandler.unregisterBroadcastReceiver();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_avatar:
			// With no user the avatar opens LoginActivity; otherwise it asks to confirm logout,
			// and the answer is handled by the listener set in initHandlerAndReceiverEtc.
			if (application.getCurrentUser() == null) {
				intent = new Intent(context, LoginActivity.class);
				startActivity(intent);
			} else {
				logoutDialog.showDialog("用户注销", "确定注销此用户吗？");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onUpdateEnsure() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow textId: 0 app management, 1 personal settings, 2 version update, 3
		// clear cache, 4 about us, 5 help. Positions 2, 4 and 5 all open PublicWebActivity with
		// the page URL in the "html" extra.
		switch (position) {
		case 0:
			intent = new Intent(context, AppManageActivity.class);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(context, PerSettingActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(context, PublicWebActivity.class);
			intent.putExtra("html", "http://mobile.portal.example/update");
			startActivity(intent);
			break;
		case 3:
			// Clears the image loader's disk and memory caches, then deletes the two cache
			// directories. The success toast is shown unconditionally afterwards.
			imageLoader.clearDiskCache();
			imageLoader.clearMemoryCache();
			Util.deleteFile(new File(Constants.CACHE_PATH));
			Util.deleteFile(new File(Constants.CACHE_PHOTO_PATH));
			showToastMsg(getResources().getString(R.string.cache_clear_success),getResources().getColor(R.color.color_toast_text));
			break;
		case 4:
			intent = new Intent(context, PublicWebActivity.class);
			intent.putExtra("html", "http://mobile.portal.example/about");
			startActivity(intent);
			break;
		case 5:
			intent = new Intent(context, PublicWebActivity.class);
			intent.putExtra("html", "http://mobile.portal.example/help");
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	private void setUserAvatar() {
		/**
		 * 设置头像
		 */
		String avatar = "http://mobile.portal.example/u/userhead?userid="
				+ (application.getCurrentUser() == null ? "" : application.getCurrentUser().getUserId())
				+ "&type=0";
		// Called at startup and again on each login or logout broadcast, so the avatar follows the
		// current user. Failed loads show the fallback icon from options.
		imageLoader.displayImage(avatar, iv_user_avatar, options);
	}
	
	private void initHandlerAndReceiverEtc() {
		// The extra defaults to 0, so a broadcast without it is handled like a logout.
		appBroadcastReceiverHandler = new AppBroadcastReceiverHandler(context, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 0: user logged out, 1: user logged in
				switch (intent.getIntExtra("user_or_system_operation_response", 0)) {
				case 0:
					setUserAvatar();
					tv_username.setText(context.getResources().getString(R.string.visitor));
					break;
				case 1:
					// The name is read again from application at the time of the broadcast, and
					// shows as empty if no user is set yet.
					tv_username.setText(application.getCurrentUser() == null ? "" : application.getCurrentUser().getUserName());
					setUserAvatar();
					break;
				default:
					break;
				}
			}
		});
		
		logoutDialog.setOnLogoutListener(new LogoutDialog.LogoutListener() {
			@Override
			public void onLogoutEnsure() {
				// Clears the user in memory and in the database first, then broadcasts code 0.
				// That is the value the receiver above treats as logged out, so the header resets
				// to the visitor state.
				application.setUser(null);
				sqliteHelper.deleteUser();
				Intent intent = new Intent("user_or_system_operation_response");
				intent.putExtra("user_or_system_operation_response", 0);
				context.sendBroadcast(intent);
			}
		});
	}
}
