/*
 * A pass-through activity that reads the "url" and "name" extras, opens the hybrid web route with
 * the URL-encoded url and the name as its title, and finishes at once so that it does not stay on
 * the back stack.
 */
package com.torderix.metro.usermanager;

import android.app.Activity;
import android.os.Bundle;

import com.torderix.router.Router;

import java.net.URLEncoder;

public class AuthProtocolActivity extends Activity {
    private String url;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("name");
        // URLEncoder.encode throws NullPointerException when the url extra is missing.
        String string = "msx://m.torderix.com/hybird?url=" + URLEncoder.encode(url);
        Router.getInstance().buildWithUrl(string)
                .withString("title", title)
                .navigation(this);
        finish();
    }
}
