/*
 * Shows navigation menu entries as a list in a popup half the screen wide. The constructor builds
 * the list, sizes it to its items and configures the popup to close on outside touches. The caller
 * supplies the item click handling through onEventCallback. Each row shows the entry name, and ids
 * 100 and 200 also get an icon found by name among the mipmap resources.
 */
package com.galdaria.webapp.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galdaria.webapp.adapterhelper.BaseAdapterHelper;
import com.galdaria.webapp.adapterhelper.QuickAdapter;
import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.modes.NavMenuConfig;
import com.galdaria.webapp.utils.ListViewUtils;
import com.galdaria.webapp.utils.ResourcesUtil;
import com.galdaria.webapp.utils.Utils;

import java.util.List;

public class ActionMenuPopuWindow extends PopupWindow {

    private ListView mListView;
    private Context mContext;
    private MenuAdapter mAdapter;

    public ActionMenuPopuWindow(Context mContext, List<NavMenuConfig.NavigtionMenu> list) {
        super(mContext);
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.action_bar_menu, null);
        mListView = (ListView) view.findViewById(R.id.lvActionMenus);
        mAdapter = new MenuAdapter(mContext, R.layout.action_menu_item, list);
        mListView.setAdapter(mAdapter);
        // Called after setAdapter, so the adapter's rows exist when the list height is set from
        // them.
        ListViewUtils.setListViewHeightBasedOnItems(mListView);
        setWidth(Utils.screenWidth(mContext) / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        // On older platform versions a PopupWindow dismisses on outside touch or Back only when it
        // has a background drawable.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.popuwindow_style);
        update();
    }

    /**
     * The listener receives positions in the same order as the list passed to the constructor.
     */
    public void onEventCallback(AdapterView.OnItemClickListener onItemClick) {
        mListView.setOnItemClickListener(onItemClick);
    }


    class MenuAdapter extends QuickAdapter<NavMenuConfig.NavigtionMenu> {
        public MenuAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        public MenuAdapter(Context context, int resId, List<NavMenuConfig.NavigtionMenu> list) {
            super(context, resId, list);
        }

        @Override
        protected void convert(BaseAdapterHelper helper, NavMenuConfig.NavigtionMenu item) {
            // Ids 100 and 200 take the same branch; any other id leaves the image view as it is
            // and only sets the name.
            if (item.getId() == 100) {
                helper.setImageResource(R.id.ivNavMenuItme, ResourcesUtil.getMipmapId(mContext, item.getIcon()));
            } else if (item.getId() == 200) {
                helper.setImageResource(R.id.ivNavMenuItme, ResourcesUtil.getMipmapId(mContext, item.getIcon()));
            }
            helper.setText(R.id.tvMenuName, item.getName());
        }
    }
}
