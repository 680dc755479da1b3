/*
 * Watches a group of EditTexts with one shared TextWatcher that, after any edit, rechecks every
 * field, enables the button only when none is empty, and reports the result to a static listener.
 */
package com.jd.esign.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

/**
 * 监听多个输入框：全部有内容时按钮可用，并通知 IEditTextChangeListener
 */
public class WorksSizeCheckUtil {
    /**
     * Static and shared by every group, so the last listener set receives changes from all groups.
     */
    private static IEditTextChangeListener mChangeListener;

    public static void setmChangeListener(IEditTextChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public interface IEditTextChangeListener {
        /**
         * @param allFilled 所有输入框都有内容
         */
        void textChange(boolean allFilled);
    }

    public static class textChangeListener {
        private final Button button;

        public textChangeListener(Button button) {
            this.button = button;
        }

        public void addAllEditText(final EditText... editTexts) {
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    boolean allFilled = true;
                    for (EditText editText : editTexts) {
                        // Length only, no trim: a field holding just spaces counts as filled.
                        if (editText.getText().length() == 0) {
                            allFilled = false;
                        }
                    }
                    button.setEnabled(allFilled);
                    if (mChangeListener != null) {
                        mChangeListener.textChange(allFilled);
                    }
                }
            };
            // The button's state is set only on the first edit; until then it keeps whatever state
            // the layout gave it.
            for (EditText editText : editTexts) {
                editText.addTextChangedListener(watcher);
            }
        }
    }
}
