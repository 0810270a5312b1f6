package com.torderix.jsbridge;

import android.content.Intent;

/**
 * Receives the results of the activities a page's JS API calls started (camera, album, scanner,
 * cashier), forwarded by the container.
 */
public interface IActivityResult {
    void onResult(int requestCode, int resultCode, Intent data);
}
