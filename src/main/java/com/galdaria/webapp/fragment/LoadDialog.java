/*
 * Dialog fragment that shows one mipmap image named by the caller, used as a loading indicator.
 */
package com.galdaria.webapp.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.utils.ResourcesUtil;

public class LoadDialog extends DialogFragment {
    /**
     * 显示名为gifName的图片（mipmap）
     */
    public void show(FragmentManager manager, String tag, String gifName) {
        Bundle args = new Bundle();
        // The name travels in the arguments bundle, which the framework keeps when the fragment is
        // recreated. onCreateView reads it from there, so this overload is the one to call.
        args.putString("gifName", gifName);
        setArguments(args);
        show(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView view = (ImageView) inflater.inflate(R.layout.dialog_load, container, false);
        // The name is resolved to a mipmap id at view creation through ResourcesUtil.
        view.setImageResource(ResourcesUtil.getMipmapId(getActivity(), getArguments().getString("gifName")));
        return view;
    }
}
