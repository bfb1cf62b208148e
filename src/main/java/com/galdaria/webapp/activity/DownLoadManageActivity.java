/*
 * Download manager screen. On creation it takes an optional URL, MIME type and length from the
 * launching intent and records or resumes that download in a local xUtils database. It then lists
 * every stored download, queues the waiting and active ones with DownloadTaskManager, and starts
 * DownLoadFileService. Row actions from the adapter (delete, reload, start, pause) go to the
 * service as intent actions. DownLoadMode objects posted on EventBus replace their entries in the
 * shared list. Adapter positions are one higher than list indices because of the header row.
 */
package com.galdaria.webapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.galdaria.webapp.adapter.DownLoadRecyclerViewAdapter;
import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.commons.Constants;
import com.galdaria.webapp.db.DownloadModeDb;
import com.galdaria.webapp.download.DownloadTaskManager;
import com.galdaria.webapp.modes.DownLoadMode;
import com.galdaria.webapp.service.DownLoadFileService;
import com.galdaria.webapp.utils.L;
import com.lidroid.xutils.DbUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DownLoadManageActivity extends BaseActivity implements DownLoadRecyclerViewAdapter.ControlListener {
    private RelativeLayout mNavLayout;
    private TextView mTitle;
    private ImageView mBackAction;
    private LinearLayoutManager linearLayoutManager;
    private DownLoadRecyclerViewAdapter mAdapter;
    private DbUtils.DaoConfig config;
    private RecyclerView recycler_view;
    private int old_Position = -1;
    private final String savepath = "下载文件的存放路径为：";
    /**
     * This dialog starts empty in initView. Each delete replaces it with a shown one, a delete
     * event hides it, and onDestroy dismisses it.
     */
    ProgressDialog dialog = null;

    @Override
    public void initView() {
        super.initView();
        // This subscribes this screen to DownLoadMode events for onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_download_manage);
        mNavLayout = (RelativeLayout) findViewById(R.id.navLayout);

        mTitle = (TextView) findViewById(R.id.navTitle);
        mNavLayout.setBackgroundColor(mNavColor);

        mBackAction = (ImageView) findViewById(R.id.ivBack);
        mBackAction.setVisibility(View.VISIBLE);
        mBackAction.setOnClickListener(this);
        mTitle.setText("下载管理");
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        dialog = new ProgressDialog(mcontext);
        linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());

        // downLoadModes is a field initializer, so it is already an empty list here; initData
        // fills it afterwards and calls notifyDataSetChanged.
        mAdapter = new DownLoadRecyclerViewAdapter(this, downLoadModes);
        mAdapter.setMode(Attributes.Mode.Single);
        mAdapter.setControlListener(this);
        View header = LayoutInflater.from(this).inflate(R.layout.download_heard, recycler_view, false);
        // With this header row, list index i appears at adapter position i + 1 in the update code
        // below.
        mAdapter.setHeaderView(header);
        recycler_view.setAdapter(mAdapter);

        // Any change of scroll state closes all swiped-open rows; Single mode above lets only one
        // row be open at a time.
        recycler_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mAdapter.closeAllItems();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // This builds the DAO config for loadfile.db in the download directory, and every
        // DownloadModeDb call below passes it.
        config = new DbUtils.DaoConfig(getApplicationContext());
        config.setDbName("loadfile.db");
        config.setDbDir(Constants.getDowloadDir(getApplicationContext()));
        config.setDbVersion(1);
        DownLoadMode downLoadMode;
        String downloadPath = getIntent().getStringExtra("URL");
        String mimetype = getIntent().getStringExtra("mimetype");
        long contentLength = getIntent().getLongExtra("contentLength", 0);
        // With no URL extra, no record is added and the screen only lists and resumes stored
        // downloads.
        if (!TextUtils.isEmpty(downloadPath)) {
            downLoadMode = DownloadModeDb.getInstance(mcontext, config).findDataByUrl(downloadPath);
            // For a new URL, a fresh record starts with the current time and the intent's length
            // (0 if the extra was missing), and is set to wait.
            if (downLoadMode == null) {
                downLoadMode = new DownLoadMode();
                downLoadMode.oldTimeMillis = System.currentTimeMillis();
                downLoadMode.setUrl(downloadPath);
                downLoadMode.total = contentLength;
                downLoadMode.setMimetype(mimetype);
                downLoadMode.setSavePath(mcontext);
                downLoadMode.downState = DownLoadMode.State_wait;
                //保存至本地数据库
                DownloadModeDb.getInstance(mcontext, config).saveBindingId(downLoadMode);
            } else {
                // For a known URL, a paused download is moved back to wait so the loop below
                // queues it again; other states are saved unchanged.
                if (downLoadMode.downState == DownLoadMode.State_Pause) {
                    downLoadMode.downState = DownLoadMode.State_wait;
                }
                DownloadModeDb.getInstance(mcontext, config).saveOrUpdate(downLoadMode);
            }
        }
        List<DownLoadMode> tempdownLoadModes = DownloadModeDb.getInstance(mcontext, config).findAll();
        if (tempdownLoadModes != null && tempdownLoadModes.size() > 0) {
            downLoadModes.addAll(tempdownLoadModes);
        }
        mAdapter.notifyDataSetChanged();
        // Every stored download that is downloading or waiting is queued again, so work in those
        // states resumes when this screen opens; other states stay idle.
        for (int i = 0; i < downLoadModes.size(); i++) {
            downLoadMode = downLoadModes.get(i);
            if (downLoadMode.downState == DownLoadMode.State_DownLoading || downLoadMode.downState == DownLoadMode.State_wait) {
                DownloadTaskManager.getInstance().addDownloadTask(downLoadMode);
            }
        }
        // Passing null skips the per-item reset, so this only sends ACTION_START to the service
        // for what is already queued.
        start(null);
    }

    /***
     * 开始下载
     *
     * @param downLoadMode
     */
    private void start(DownLoadMode downLoadMode) {
        // For a user-triggered start, the record's data is cleared, it is set to wait, queued, and
        // posted so its row shows the new state; the service is started in both cases.
        if (downLoadMode != null) {
            downLoadMode.clearData();
            //执行下载
            downLoadMode.downState = DownLoadMode.State_wait;
            DownloadTaskManager.getInstance().addDownloadTask(downLoadMode);
            EventBus.getDefault().post(downLoadMode);
        }
        Intent intent = new Intent(mcontext, DownLoadFileService.class);
        intent.setAction("ACTION_START");
        mcontext.startService(intent);
    }
    private List<DownLoadMode> downLoadModes = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null)
            dialog.dismiss();
        EventBus.getDefault().unregister(this);
        DownloadTaskManager.getInstance().exitDownLoad();
    }

    public void onEventMainThread(DownLoadMode downLoadMode) {
        L.d("接收到数据---" + downLoadMode.downState);
        if (downLoadMode.downState == DownLoadMode.State_del && dialog != null) {
            dialog.hide();
        }
        // indexOf depends on DownLoadMode equality, and an event for an item not in the list is
        // ignored. Replacing the entry at the same index keeps the order.
        int index = mAdapter.getmDataset().indexOf(downLoadMode);
        if (index != -1) {
            downLoadModes.remove(index);
            downLoadModes.add(index, downLoadMode);
            // A progress update redraws only a visible row. Example: index 3 is adapter position 4
            // and is updated only if 4 lies between the first and last visible positions. Any
            // other state refreshes that single row.
            if (downLoadMode.downState == DownLoadMode.State_DownLoading) {
                int fristPos = linearLayoutManager.findFirstVisibleItemPosition();
                int lastPos = linearLayoutManager.findLastVisibleItemPosition();
                if ((index + 1) >= fristPos && (index + 1) <= lastPos) {
                    mAdapter.updata(linearLayoutManager, downLoadMode, index + 1);
                }
            } else {
                mAdapter.notifyItemRangeChanged(index + 1, 1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    @Override
    public void delete(int position, DownLoadMode downLoadMode) {
        // The dialog is kept in the field so the State_del event can hide it once the service
        // posts it.
        dialog = ProgressDialog.show(mcontext, "提示", "请稍等正在删除...");
        Intent intent = new Intent(mcontext, DownLoadFileService.class);
        intent.setAction("ACTION_DEL");
        intent.putExtra("DownLoadMode", downLoadMode);
        mcontext.startService(intent);
    }

    @Override
    public void reload(int position, DownLoadMode downLoadMode) {
        Intent intent = new Intent(mcontext, DownLoadFileService.class);
        // The action string is passed exactly as written, so the service must match this spelling.
        intent.setAction("ACTION_Reload");
        intent.putExtra("DownLoadMode", downLoadMode);
        mcontext.startService(intent);
    }

    @Override
    public void start(int position, DownLoadMode downLoadMode) {
        // This delegates to the private start, which resets and re-queues the record before
        // starting the service.
        start(downLoadMode);
    }

    @Override
    public void pause(int position, DownLoadMode downLoadMode) {
        // The activity changes no state itself here; the row changes only when a DownLoadMode
        // event arrives.
        Intent intent = new Intent(mcontext, DownLoadFileService.class);
        intent.setAction("ACTION_STOP");
        intent.putExtra("DownLoadMode", downLoadMode);
        mcontext.startService(intent);
    }
}
