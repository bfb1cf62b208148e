/*
 * Shows download records in a RecyclerView whose position 0 is a supplied header view, so every
 * data index is the adapter position minus one. Rows are swipeable. Tapping the state area pauses,
 * resumes or opens the file, depending on the record's downState, and the swipe buttons reload or
 * delete. Actions go out through ControlListener, whose position argument is the adapter position.
 * updata lets callers refresh one visible row without rebinding the list.
 */
package com.galdaria.webapp.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.modes.DownLoadMode;

import java.util.List;

/**
 * 下载列表：位置0为头部，每条记录一行，左滑显示重新下载和删除
 */
public class DownLoadRecyclerViewAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final List<DownLoadMode> mDataset;
    /**
     * Must be set before the list is first laid out, because onCreateViewHolder wraps it for view
     * type 0.
     */
    private View mHeaderView;
    /**
     * Must be set before rows are clicked, since the click handler calls it directly.
     */
    private ControlListener mControlListener;

    public DownLoadRecyclerViewAdapter(Context context, List<DownLoadMode> dataset) {
        mContext = context;
        mDataset = dataset;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setControlListener(ControlListener controlListener) {
        mControlListener = controlListener;
    }

    public List<DownLoadMode> getmDataset() {
        return mDataset;
    }

    // 只刷新该位置的行，该行不在屏幕上时不做处理
    public void updata(LinearLayoutManager layoutManager, DownLoadMode downLoadMode, int position) {
        // findViewByPosition returns null for rows that are off screen. The tag set in ItemHolder
        // maps a row view back to its holder; the header carries no such tag.
        View view = layoutManager.findViewByPosition(position);
        if (view != null && view.getTag() instanceof ItemHolder) {
            ((ItemHolder) view.getTag()).bind(downLoadMode);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the header and 1 is every record row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so an empty dataset still shows one item.
        return mDataset.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new RecyclerView.ViewHolder(mHeaderView) {
            };
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.download_item, parent, false);
        // The download_item layout's root must be a SwipeLayout for this cast and for the close
        // calls in onClick.
        addSwipeLayout((SwipeLayout) view);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder is skipped; record rows bind data index position - 1, e.g. adapter
        // position 1 shows mDataset.get(0).
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bind(mDataset.get(position - 1));
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ItemHolder(View view) {
            super(view);
            // Tagging the row with its holder is what lets updata find the holder from a view.
            view.setTag(this);
            view.findViewById(R.id.llState).setOnClickListener(this);
            view.findViewById(R.id.tvReload).setOnClickListener(this);
            view.findViewById(R.id.tvDelete).setOnClickListener(this);
        }

        /**
         * Every child is looked up on each bind, so this can run repeatedly for progress updates
         * on the same row.
         */
        void bind(DownLoadMode downLoadMode) {
            ((ImageView) itemView.findViewById(R.id.ivType)).setImageResource(downLoadMode.getDownLoadType_icon());
            ((TextView) itemView.findViewById(R.id.tvFileName)).setText(downLoadMode.fileName);
            ((TextView) itemView.findViewById(R.id.tvRatio)).setText(downLoadMode.getRatio());
            ((TextView) itemView.findViewById(R.id.tvSpeed)).setText(downLoadMode.getSpeed());
            ((ProgressBar) itemView.findViewById(R.id.pbProgress)).setProgress(downLoadMode.getProgress());
            ((ImageView) itemView.findViewById(R.id.ivState)).setImageResource(downLoadMode.getDownLoad_icon());
            ((TextView) itemView.findViewById(R.id.tvState)).setText(downLoadMode.getDownLoad_text());
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // Guards the header (0) and NO_POSITION (-1), which getAdapterPosition returns when
            // the holder has no current position.
            if (position < 1) return;
            DownLoadMode downLoadMode = mDataset.get(position - 1);
            switch (view.getId()) {
                case R.id.llState:
                    // Running or waiting records pause, failed or paused ones restart and finished
                    // ones open; any other state does nothing.
                    if (downLoadMode.downState == DownLoadMode.State_DownLoading || downLoadMode.downState == DownLoadMode.State_wait) {
                        mControlListener.pause(position, downLoadMode);
                    } else if (downLoadMode.downState == DownLoadMode.State_Fail || downLoadMode.downState == DownLoadMode.State_Pause) {
                        mControlListener.start(position, downLoadMode);
                    } else if (downLoadMode.downState == DownLoadMode.State_DownLoadOk) {
                        downLoadMode.openFile(mContext);
                    }
                    break;
                case R.id.tvReload:
                    ((SwipeLayout) itemView).close();
                    mControlListener.reload(position, downLoadMode);
                    break;
                case R.id.tvDelete:
                    ((SwipeLayout) itemView).close();
                    // The record leaves the list and its removal is animated before the listener
                    // runs, so the listener gets the old adapter position of a row that is already
                    // gone.
                    mDataset.remove(position - 1);
                    notifyItemRemoved(position);
                    mControlListener.delete(position, downLoadMode);
                    break;
            }
        }
    }

    public interface ControlListener {
        void delete(int position, DownLoadMode downLoadMode);

        void reload(int position, DownLoadMode downLoadMode);

        void start(int position, DownLoadMode downLoadMode);

        void pause(int position, DownLoadMode downLoadMode);
    }
}
