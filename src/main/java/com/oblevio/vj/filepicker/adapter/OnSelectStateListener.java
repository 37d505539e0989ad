/*
 * Callback that reports a file together with its new selected or unselected state.
 */
package com.oblevio.vj.filepicker.adapter;

/**
 * ================================================
 * 提供点击或选中时回调接口
 * <p/>
 * ================================================
 */
public interface OnSelectStateListener<T> {
    void OnSelectStateChanged(boolean state, T file);
}
