/*
 * Two-button prompt dialog. The constructor fixes the title and the button listeners, and show
 * fills in the message and button labels before displaying, so one instance can be shown again
 * with new text.
 */
package com.galdaria.webapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galdaria.webapp.aizhuan.R;

/**
 * 提示对话框，取消的监听为null时只关闭对话框
 */
public class CustomDialog extends Dialog {
    private final TextView mMessage;
    private final Button mCancel;
    private final Button mOk;

    public CustomDialog(Context context, String title, View.OnClickListener cancelListener, View.OnClickListener okListener) {
        super(context);
        // The no-title feature must be requested before setContentView; requesting it after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        mMessage = (TextView) findViewById(R.id.tvMessage);
        mCancel = (Button) findViewById(R.id.btnCancel);
        mOk = (Button) findViewById(R.id.btnOk);
        mCancel.setOnClickListener(cancelListener != null ? cancelListener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The OK listener is set as given, so the dialog stays open unless that listener dismisses
        // it.
        mOk.setOnClickListener(okListener);
    }

    public void show(String message, String cancelText, String okText) {
        mMessage.setText(message);
        mCancel.setText(cancelText);
        mOk.setText(okText);
        show();
    }
}
