/*
 * Holds one download's record, stored through xUtils in the download table, and turns its byte
 * counts and state into display text, icons and a speed string. The downloader updates total,
 * current and downState. setSpeed compares a new byte count and time against current and
 * oldTimeMillis, and getRatio and getProgress read the counts. State values 0 to 4 index the
 * DownLoadStates and DownLoadStateIcons arrays. url must be set before setSavePath, equals or
 * hashCode is used, since all of them read it.
 */
package com.galdaria.webapp.modes;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.galdaria.webapp.aizhuan.R;
import com.galdaria.webapp.commons.Constants;
import com.galdaria.webapp.utils.Utils;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.File;
import java.io.Serializable;

@Table(name = "download")
public class DownLoadMode implements Serializable {
    @Transient
    private static final long serialVersionUID = 1L;
    @Transient
    public static final int State_wait = 4;
    @Transient
    public static final int State_del = 5;
    @Transient
    public static final int State_Fail = 0;
    @Transient
    public static final int State_Pause = 1;
    @Transient
    public static final int State_DownLoading = 2;
    @Transient
    public static final int State_DownLoadOk = 3;
    /**
     * Ordered so that each State_* value from 0 to 4 is its own index, and DownLoadStateIcons
     * follows the same order.
     */
    @Transient
    public final String DownLoadStates[] = {"失败", "继续", "暂停", "完成", "等待"};
    @Transient
    public final int DownLoadStateIcons[] = {R.mipmap.local_down_fail,
            R.mipmap.local_down_start,
            R.mipmap.local_down_pause,
            R.mipmap.local_down_ok,
            R.mipmap.local_down_pause};
    @Transient
    public long oldTimeMillis;// 上次统计时间
    public String fileName;
    public long id;
    public long total;
    public long current;
    @Transient
    public int downLoadType_icon = 0;
    /**
     * Reads DownLoadStateIcons in a field initializer, which works only because that array is
     * declared and initialized earlier in the class.
     */
    @Transient
    public int downLoadState_icon = DownLoadStateIcons[State_DownLoading];
    @Transient
    public String downLoad_text = "";
    @Transient
    private String speed = "";
    public int downState = State_wait;
    @Transient
    public final int DownLoadType_icons[] = {
            R.mipmap.local_down_type_doc,
            R.mipmap.local_down_type_excl,
            R.mipmap.local_down_type_pdf,
            R.mipmap.local_down_type_ppt,
            R.mipmap.local_down_type_war,
            R.mipmap.local_down_type_video,
            R.mipmap.local_down_type_audio,
            R.mipmap.local_down_type_other};
    private String url;
    private String savePath;
    private String mimetype;

    public int getProgress() {
        // Guards the division; an unknown or zero total shows 0%. Otherwise, current 512 and total
        // 2048 give 51200 / 2048 = 25.
        if (total <= 0) return 0;
        return (int) (current * 100 / total);
    }

    public String getRatio() {
        if (downState == State_DownLoadOk) {
            // Bytes go to megabytes with two decimals, so a total of 1572864 prints as 1.50.
            return "大小:" + String.format("%.2f", total * 1.0 / 1024 / 1024) + "M";
        }
        return String.format("%.2f", current * 1.0 / 1024 / 1024) + "M/" + String.format("%.2f", total * 1.0 / 1024 / 1024) + "M";
    }

    public void setSpeed(long newCurrent, long newTimeMillis) {
        // With no earlier timestamp, the speed is reported as zero.
        if (oldTimeMillis == 0) {
            speed = 0 + " M/s";
            return;
        }
        // Reads current and oldTimeMillis before they change, so the caller calls this first and
        // updates both afterwards. For example, with times 1000 and 3000 ms and 4194304 new bytes,
        // this gives 4194304 / (2 × 1048576) = 2.000M/s.
        double v = newTimeMillis - oldTimeMillis;
        v = v / 1000;
        // 下载变量
        double len = newCurrent - current;
        len = len / (v * 1024 * 1024);
        speed = String.format("%.3f", len) + "M/s";
    }

    public String getSpeed() {
        // The speed text is shown only while downloading; every other state gives an empty string.
        if (downState == State_DownLoading) {
            return speed;
        }
        return "";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTotalStr() {
        return "大小:" + String.format("%.2f", total * 1.0 / 1024 / 1024) + "M";
    }

    public boolean delete(Context context) {
        // Counters and state are reset first, so they are cleared even when there is no file. True
        // comes back only if the file existed and was removed.
        clearData();
        if (TextUtils.isEmpty(savePath)) return false;
        File file = new File(savePath);
        if (file.exists()) return file.delete();
        return false;
    }

    public void clearData() {
        oldTimeMillis = 0;
        total = 0;
        current = 0;
        downState = State_wait;
    }

    public void setSavePath(Context context) {
        String path = Constants.getDowloadDir(context);
        if (path.isEmpty()) {

        }
        // fileName is the part of url after its last slash; a url without a slash keeps the whole
        // string. This throws if url is still null.
        fileName = url.substring(url.lastIndexOf("/") + 1);
        savePath = path + File.separator + fileName;
    }

    public String getSavePath() {
        return savePath;
    }


    public String getDownLoad_text() {
        // State_del (5) falls back to the State_wait entry so the five-entry arrays are never
        // indexed past their end.
        if (downState > State_wait)
            return DownLoadStates[State_wait];
        return DownLoadStates[downState];
    }

    public int getDownLoad_icon() {
        if (downState > State_wait)
            return DownLoadStateIcons[State_wait];
        return DownLoadStateIcons[downState];
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public void openFile(Context mcontext) {
        Intent intent = new Intent();
        // NEW_TASK lets the viewer start from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(savePath));
        intent.setDataAndType(uri, mimetype);
        try {
            mcontext.startActivity(intent);
        } catch (Exception e) {
            Utils.showToast(mcontext, "未发现可以打开的软件");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DownLoadMode that = (DownLoadMode) o;
        // Identity is id plus url; url must be non-null, or this and hashCode throw
        // NullPointerException.
        return id == that.id && url.equals(that.url);
    }

    @Override
    public int hashCode() {
        int result = url.hashCode();
        // Folds the 64-bit id into 32 bits by XOR of its halves, matching Long.hashCode, and
        // combines it with the url's hash.
        result = 31 * result + (int) (id ^ (id >>> 32));
        return result;
    }

    public int getDownLoadType_icon() {
        // Zero means not yet computed; the result is cached, so later changes to mimetype do not
        // change the icon.
        if (downLoadType_icon == 0) {
            if (TextUtils.isEmpty(mimetype)) {
                downLoadType_icon = R.mipmap.local_down_type_other;
            } else if (mimetype.toLowerCase().replace("officedocument", "").contains("doc")) {
                //word
                downLoadType_icon = R.mipmap.local_down_type_doc;
            } else if (mimetype.toLowerCase().contains("excel")) {
                //excl
                downLoadType_icon = R.mipmap.local_down_type_excl;
            } else if (mimetype.toLowerCase().contains("pdf")) {
                //pdf
                downLoadType_icon = R.mipmap.local_down_type_pdf;
            } else if (mimetype.toLowerCase().contains("ppt")) {
                //ppt
                downLoadType_icon = R.mipmap.local_down_type_ppt;
            } else if (mimetype.toLowerCase().contains("war") || mimetype.toLowerCase().contains("zip")) {
                //war
                downLoadType_icon = R.mipmap.local_down_type_war;
            } else if (mimetype.toLowerCase().contains("video")) {
                //视频
                downLoadType_icon = R.mipmap.local_down_type_video;
            } else if (mimetype.toLowerCase().contains("audio")) {
                //音频
                downLoadType_icon = R.mipmap.local_down_type_audio;
            } else {
                // "officedocument" is removed before the doc test because it contains "doc"
                // itself. A Word docx type still matches through "document", but other Office XML
                // types do not.
                downLoadType_icon = R.mipmap.local_down_type_other;
            }
        }
        return downLoadType_icon;
    }
}
