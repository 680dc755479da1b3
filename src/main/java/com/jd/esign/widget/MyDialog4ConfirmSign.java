/*
 * Builds the dialog from a given layout and routes clicks on the listed view ids to one listener,
 * which receives the dialog itself so it can dismiss or read it; the dialog never closes itself on
 * a click.
 */
package com.jd.esign.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jd.esign.R;

/**
 * 签署/认证确认对话框(布局 my_dialog_confirm_sign)。listenedIds 中的 view 被点击时
 * 交给 OnCenterItemClickListener；set* 方法在 show 前后都可调用。
 */
public class MyDialog4ConfirmSign extends Dialog implements View.OnClickListener {
    private OnCenterItemClickListener listener;

    public MyDialog4ConfirmSign(Context context, int layout, int[] listenedIds) {
        super(context, R.style.BottomDialog);
        setContentView(layout);
        for (int id : listenedIds) {
            // Every id in listenedIds must exist in the layout, or findViewById returns null and
            // this throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * These setters look up fixed ids, so the layout must contain them.
     */
    public void setContent(String content) {
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
    }

    public void setOkBtn(String text) {
        ((TextView) findViewById(R.id.dialog_btn_sure)).setText(text);
    }

    public void setCheckState(int visibility) {
        findViewById(R.id.dialog_checkbox).setVisibility(visibility);
    }

    public void setCloseImgState(int visibility) {
        findViewById(R.id.dialog_image_close).setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        // A listener must be set before any listened view is clicked.
        listener.OnCenterItemClick(this, view);
    }

    public interface OnCenterItemClickListener {
        void OnCenterItemClick(MyDialog4ConfirmSign dialog, View view);
    }
}
