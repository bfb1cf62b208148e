/*
 * Listens on each row subclasses add so it can close them.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the daimajia swipe library: in Single mode opening one row closes the others. */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements SwipeLayout.SwipeListener {
    /**
     * Defaults to Multiple, unlike the library's Single.
     */
    private Attributes.Mode mMode = Attributes.Mode.Multiple;
    private final List<SwipeLayout> mLayouts = new ArrayList<>();

    public void setMode(Attributes.Mode mode) {
        mMode = mode;
    }

    protected void addSwipeLayout(SwipeLayout layout) {
        mLayouts.add(layout);
        layout.addSwipeListener(this);
    }

    public void closeAllItems() {
        for (SwipeLayout layout : mLayouts) layout.close();
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        if (mMode != Attributes.Mode.Single) return;
        for (SwipeLayout other : mLayouts) {
            if (other != layout) other.close();
        }
    }
}
