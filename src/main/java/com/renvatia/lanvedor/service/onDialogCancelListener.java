/*
 * Package-private callback with a single method, onCanceled, that reports a dialog's cancellation
 * to its listener.
 */
package com.renvatia.lanvedor.service;

interface onDialogCancelListener {
    /**
     * 当对话框被取消时调用.
     */
    void onCanceled();
}
