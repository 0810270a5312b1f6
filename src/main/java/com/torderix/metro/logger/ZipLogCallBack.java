/*
 * Receives the zip archives collected by Logger's asynchronous log gathering.
 */
package com.torderix.metro.logger;

import java.io.File;
import java.util.List;

/**
 * log操作回调
 */
public interface ZipLogCallBack {
    void onSuccess(List<File> logfiles);
}
