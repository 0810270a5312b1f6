/*
 * Shows a six-digit payment password entry on top of the library keyboard activity. onCreate
 * configures a native keyboard object and a PEEditText, and adds their keyboard attributes to the
 * launching intent before calling super.onCreate. It then inserts a password layout into the
 * superclass root view, which it reads through reflection. Each PEKbdEvent received over EventBus
 * shows the typed length as stars. At six characters the encrypted value is returned under
 * PE_KEYBOARD_RESULT with RESULT_OK. Back returns RESULT_CANCELED, and the forget-password link
 * routes to a reset screen.
 */
package com.torderix.pekeyboard.business;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torderix.pekeyboard.R;
import com.torderix.pekeyboard.event.PEKbdEvent;
import com.torderix.pekeyboard.receiver.PekBdReceiver;
import com.torderix.pekeyboard.widget.PayPsdInputView;
import com.torderix.router.Router;
import com.csii.powerenter.PEEditText;
import com.csii.powerenter.PEEditTextAttrSet;
import com.csii.powerenter.PEJNILib;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TorderixPEKbdActivity extends BasePEDbdActivity implements View.OnClickListener {
    /**
     * This is the intent extra key under which the caller receives the encrypted password.
     */
    public static final String PE_KEYBOARD_RESULT = "bwtonresult";
    /**
     * This is the broadcast action PekBdReceiver is registered for in onCreate; onDestroy
     * unregisters it.
     */
    private String receiveAction = "com.csii.powerenter.action.Send_msg";
    private PayPsdInputView ppiView;
    private TextView tvForgetPw;
    private RelativeLayout rlPay;
    private PekBdReceiver receiver;
    ImageView ivBack;
    TextView tvTitle;
    public PEJNILib peKbd;
    private PEEditText peEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        peEditText = new PEEditText(this);
        PEEditTextAttrSet attrSet = new PEEditTextAttrSet();
        attrSet.name = "pay_password";
        peKbd = new PEJNILib(attrSet.name);
        // peKbd takes attrSet's values as they stand here, before the assignments below change
        // them. Only peEditText sees those later values, through initialize.
        peKbd.setEncryptType(attrSet.encryptType);
        peKbd.setSoftKbdType(attrSet.softkbdType);
        peKbd.setKbdRandom(attrSet.kbdRandom);
        peKbd.setMaxLength(attrSet.maxLength);
        peKbd.setMinLength(attrSet.minLength);
        peKbd.setSoftKbdMode(attrSet.softkbdMode);
        peKbd.setAcceptType(attrSet.accept);

        attrSet.clearWhenOpenKbd = true;
        attrSet.softkbdType = 1;
        attrSet.softkbdMode = 1;
        attrSet.kbdRandom = true;
        attrSet.kbdVibrator = true;
        attrSet.whenMaxCloseKbd = false;
        // Both the minimum and maximum length are six, matching the length check in
        // onEventPayPassword.
        attrSet.minLength = 6;
        attrSet.maxLength = 6;
        attrSet.encryptType = 0;
        attrSet.immersiveStyle=true;

        peEditText.initialize(attrSet);
        peEditText.clear();
        Bundle kbdAttrs = peEditText.createKbdAttrSet();
        // The attributes go into this activity's own intent extras, and this must happen before
        // super.onCreate runs.
        getIntent().putExtras(kbdAttrs);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        receiver = new PekBdReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(receiveAction);
        registerReceiver(receiver, filter);
        try {
            // mRootField is set only by BasePEDbdActivity.onCreate, so this read must come after
            // super.onCreate.
            RelativeLayout rl = (RelativeLayout) mRootField.get(this);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The password layout is anchored to the bottom of the superclass root layout.
            param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            View passwordView = getLayoutInflater().inflate(R.layout.pekboard_dialog_keyboard_password, null);
            ivBack = (ImageView) passwordView.findViewById(R.id.ivBack);
            tvTitle = (TextView) passwordView.findViewById(R.id.tvTitle);
            ivBack.setOnClickListener(this);
            tvTitle.setText(getString(R.string.pekboard_title));
            rl.addView(passwordView, param);
            rlPay = (RelativeLayout) passwordView.findViewById(R.id.rlPay);
            rlPay.setOnClickListener(this);
            tvForgetPw = (TextView) passwordView.findViewById(R.id.tvForgetPw);
            ppiView = (PayPsdInputView) passwordView.findViewById(R.id.ppiView);
            // A null key listener stops ppiView from taking typed input. Its text is changed only
            // by onEventPayPassword.
            ppiView.setKeyListener(null);
            tvForgetPw.setOnClickListener(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        peEditText.onDestroy();
        peKbd.onDestroy();
    }

    /**
     * 获取 keyboard eventBus message
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPayPassword(PEKbdEvent event) {
        // For "kbdchanged", ppiView is rewritten with one star per plaintext character counted by
        // peKbd. For example, a length of 3 gives "***".
        if (event.getPEKbdInfo().equals("kbdchanged")) {
            StringBuffer stars = new StringBuffer();

            for (int i = 0; i < peKbd.getPlaintextLenght(); i++) {
                stars.append("*");
            }
            String star = stars.toString();
            ppiView.setText(star);
        }
        // This check runs for every event, not only "kbdchanged". Once six or more characters are
        // shown, the encrypted value is returned and the activity finishes.
        if (ppiView.getText().length() >= 6) {
            Intent intent = new Intent();
            intent.putExtra(PE_KEYBOARD_RESULT, getPEPasword(peEditText));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks on rlPay are consumed and do nothing.
        if (id == R.id.rlPay) {
        } else if (id == R.id.ivBack) {
            setResult(RESULT_CANCELED);
            // finishActivity writes false into hijackDetection before finishing.
            finishActivity();
        } else if (id == R.id.tvForgetPw) {
            // hijackDetection is set to false before the reset-password screen opens over this
            // activity.
            setIntentWithoutCheck();
            Router.getInstance().buildWithUrl("msx://m.torderix.com/payqrcode/restpwd")
                    .navigation(this);
        }
    }


    public static String getPEPasword(PEEditText peEditText) {
        // The nonce is the current time in milliseconds as a decimal string, and it is passed to
        // getValue.
        String nonce = Long.toString(new Date().getTime());
        // The public key is set again on every call, just before the encrypted value is read.
        peEditText.setPublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAh1n77S/6n5jZYXvr951ViSN7tthQbWRAk6gv0KWlqyWCuqmABHdgNzvEGli7Vi6hL+HzePyTyy7gl+zHnrwX49kEnkqFT+Q4cjiZw879P7APzKhprrw9CmArF0k5xOTH62x7hDUfi6I3XnRUMUyyLERDns+XFjXq1Erd+wr5yPupXqWzUu+Jovqr0ozFT7b69f3rP4mEIZrqzHGkiXdsBECEFYquQgYQajPJmm+ICg4x/Ol/WmsN4G2zJ6RK/sk4Ofi931gQ9SooHVt/zxemWlTPtun1KX5JTeBzlLuEJ06dyf7Mqmm0pqb5FnzQrLbZrClgNd8edEkP627Lvn+PXQIDAQAB");
        return peEditText.getValue(nonce);
    }
}
