// Stand-in for the CSII PowerEnter secure-keyboard SDK (com.csii.powerenter), which no registry serves.
// The keyboard page: a RelativeLayout root with a digit keyboard at its bottom (keys in random order when
// asked). Every key press updates the store of PEJNILib for the keyboard's name and broadcasts
// "com.csii.powerenter.action.Send_msg" with extra "info" = "kbdchanged" to the app. With hijack detection
// on (the default), the page warns when another window covers it. Keys carry the tags "key_0".."key_9" and
// "key_del". The private field names are the vendor's (the app reaches some of them by reflection).
package com.csii.powerenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PEKbdActivity extends Activity {

    public static final String ACTION_SEND_MSG = "com.csii.powerenter.action.Send_msg";
    public static final String EXTRA_INFO = "info";
    public static final String INFO_KBD_CHANGED = "kbdchanged";

    private static final int KEYBOARD_HEIGHT_DP = 240;

    private RelativeLayout root;
    private boolean hijackDetection = true;
    private View glView;
    private boolean whenMaxCloseKbd = true;
    private int length;
    private int maxLength = 20;
    private PEJNILib PEKbd;
    private boolean vibrator_flag;
    private Vibrator vibrator;
    private String PEKbdName;
    private EditText edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PEKbdName = intent.getStringExtra(PEEditText.EXTRA_NAME);
        if (PEKbdName == null) {
            PEKbdName = "default";
        }
        maxLength = intent.getIntExtra(PEEditText.EXTRA_MAX_LENGTH, maxLength);
        whenMaxCloseKbd = intent.getBooleanExtra(PEEditText.EXTRA_WHEN_MAX_CLOSE, true);
        vibrator_flag = intent.getBooleanExtra(PEEditText.EXTRA_VIBRATOR, false);
        boolean random = intent.getBooleanExtra(PEEditText.EXTRA_RANDOM, false);
        PEKbd = new PEJNILib(PEKbdName);
        if (intent.getBooleanExtra(PEEditText.EXTRA_CLEAR_WHEN_OPEN, false)) {
            PEJNILib.clear(PEKbdName);
        }
        length = PEKbd.getPlaintextLenght();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        root = new RelativeLayout(this);
        edit = new EditText(this);
        edit.setVisibility(View.GONE);
        root.addView(edit);
        glView = buildKeyboard(random);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(KEYBOARD_HEIGHT_DP));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(glView, params);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views the app adds over the root must not hide the keys.
        glView.bringToFront();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hijackDetection && !isFinishing()) {
            Toast.makeText(this, "安全键盘已被覆盖，请注意输入安全", Toast.LENGTH_SHORT).show();
        }
    }

    private View buildKeyboard(boolean random) {
        List<String> digits = new ArrayList<>();
        for (int i = 0; i <= 9; i++) {
            digits.add(String.valueOf(i));
        }
        if (random) {
            Collections.shuffle(digits);
        }
        List<String> keys = new ArrayList<>(digits.subList(0, 9));
        keys.add("");
        keys.add(digits.get(9));
        keys.add("del");

        LinearLayout keyboard = new LinearLayout(this);
        keyboard.setOrientation(LinearLayout.VERTICAL);
        keyboard.setBackgroundColor(Color.rgb(0xD8, 0xDB, 0xE0));
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(this);
            line.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < 3; col++) {
                final String key = keys.get(row * 3 + col);
                Button button = new Button(this);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.BLACK);
                if (key.isEmpty()) {
                    button.setEnabled(false);
                } else if ("del".equals(key)) {
                    button.setText("删除");
                    button.setTag("key_del");
                    button.setOnClickListener(v -> onDelete());
                } else {
                    button.setText(key);
                    button.setTag("key_" + key);
                    button.setOnClickListener(v -> onDigit(key.charAt(0)));
                }
                line.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            keyboard.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return keyboard;
    }

    private void onDigit(char c) {
        if (length >= maxLength) {
            return;
        }
        PEJNILib.append(PEKbdName, c, maxLength);
        length = PEKbd.getPlaintextLenght();
        keyFeedback();
        sendChanged();
        if (whenMaxCloseKbd && length >= maxLength) {
            finish();
        }
    }

    private void onDelete() {
        PEJNILib.deleteLast(PEKbdName);
        length = PEKbd.getPlaintextLenght();
        keyFeedback();
        sendChanged();
    }

    private void keyFeedback() {
        if (vibrator_flag && vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(20);
        }
    }

    private void sendChanged() {
        Intent intent = new Intent(ACTION_SEND_MSG);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_INFO, INFO_KBD_CHANGED);
        intent.putExtra(PEEditText.EXTRA_NAME, PEKbdName);
        sendBroadcast(intent);
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
