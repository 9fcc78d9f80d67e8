/*
 * Callback that receives granted and denied permission names as two arrays.
 */
package com.sylevia.q.callback;

public interface PermissionCallback {

    void onResult(String[] grantedList, String[] deniedList);
}
