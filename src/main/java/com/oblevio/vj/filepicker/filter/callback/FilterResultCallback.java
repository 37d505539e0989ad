/*
 * Callback that receives the result of a file query as a list of Directory groups, each holding
 * files of one BaseFile subtype T.
 */
package com.oblevio.vj.filepicker.filter.callback;

import com.oblevio.vj.filepicker.filter.entity.BaseFile;
import com.oblevio.vj.filepicker.filter.entity.Directory;

import java.util.List;

/**
 * ================================================
 * 获取异步查询结果之后，按文件路径分组回调List通知更新UI
 * <p/>
 * ================================================
 */
public interface FilterResultCallback<T extends BaseFile> {
    void onResult(List<Directory<T>> directories);
}
