// Stand-in for the relocated ZXing library com.zxing (a repackaged copy no registry serves).
// Replaces its CaptureActivity, the camera scanner: there is no camera here, so it says so and
// finishes without a result (RESULT_CANCELED).
package com.zxing.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "No camera available", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
