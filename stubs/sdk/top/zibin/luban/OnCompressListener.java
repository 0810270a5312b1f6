// Stand-in for the Luban image-compression library (top.zibin.luban), which no registry serves here:
// callbacks of an asynchronous compression, delivered on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
