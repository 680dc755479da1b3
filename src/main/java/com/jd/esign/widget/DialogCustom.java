/*
 * Builds a dialog with the BottomDialog style and sets its layout in the constructor, so views can
 * be found right away; any position other than exactly "bottom", null included, keeps the window's
 * default placement.
 */
package com.jd.esign.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.jd.esign.R;

/**
 * 按布局创建的对话框；构造后即可 findViewById。position 为 "bottom" 时贴底部、铺满宽度
 */
public class DialogCustom extends Dialog {

    public DialogCustom(Context context, int layout) {
        this(context, layout, null);
    }

    public DialogCustom(Context context, int layout, String position) {
        super(context, R.style.BottomDialog);
        setContentView(layout);
        if ("bottom".equals(position)) {
            Window window = getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
