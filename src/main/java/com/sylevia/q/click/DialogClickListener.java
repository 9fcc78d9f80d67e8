/*
 * Click callbacks for a dialog's positive and negative buttons, each given the clicked view.
 */
package com.sylevia.q.click;

import android.view.View;

public interface DialogClickListener {

    /**
     * 确定按钮点击事件
     */
    void onPositiveClick(View v);

    /**
     * 取消事件
     */
    void onNegativeClick(View v);

}
