/*
 * Adapts a list of setting items to grid cells. Each cell is the TextView that ArrayAdapter
 * inflates from item_setting_grid, reused through convertView when one is given, and is filled
 * with the item's label and icon.
 */
package cn.net.melrevik.portal.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.net.melrevik.portal.mobile.entity.SettingGridItem;
import cn.net.melrevik.portal.mobile.zyygdxx.R;

import java.util.List;

public class SettingGridAdapter extends ArrayAdapter<SettingGridItem> {

    private int width;

    public SettingGridAdapter(List<SettingGridItem> dataList, Context context, int width) {
        super(context, R.layout.item_setting_grid, dataList);
        this.width = width;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the root of item_setting_grid to be a TextView.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        SettingGridItem item = getItem(position);
        textView.setText(item.getName());
        // The icon goes in the top slot, and the zeros leave the other sides empty. The minimum
        // height set below is width / 3 by integer division, e.g. 240 px for a width of 720.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, item.getPicId(), 0, 0);
        // 宽度未测量（为0）时按内容自适应高度
        textView.setMinHeight(width / 3);
        return textView;
    }
}
