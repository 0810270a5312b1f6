/*
 * On a background thread, writes the server base joined with each table row's path into the cache
 * under that row's key. onPostExecute then records the result on the main thread. The base is
 * given one trailing slash before joining. With no server, the failure is logged, no key is
 * written and the state is set to false.
 */
package com.melrerex.gzmetrolite.utils.init;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.melrerex.gzmetrolite.GZQRLib;
import com.melrerex.gzmetrolite.contract.APIConfig;
import com.melrerex.gzmetrolite.utils.CacheUtils;
import com.melrerex.gzmetrolite.utils.MLog;
import com.melrerex.gzmetrolite.utils.StringUtils;

/**
 * Sets the address of each library API (and H5 page) in the cache from the server given to
 * GZQRLib.init; without a server nothing is set and the library stays uninitialised.
 */
public class InitTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Each row pairs an APIConfig cache key with the path appended to the base. A new API needs a
     * row here to get an address.
     */
    private static final String[][] APIS = {
            {APIConfig.SDK_API_GET_CODE, "gzmetro/v1/code/get"},
            {APIConfig.SDK_API_GET_TICKET_STAT, "gzmetro/v1/ticket/status"},
            {APIConfig.SDK_API_FINISH_TRIP, "gzmetro/v1/trip/finish"},
            {APIConfig.SDK_API_MAKEUP_TRIP, "gzmetro/v1/trip/makeup"},
            {APIConfig.SDK_API_GET_SIGN_TYPE, "gzmetro/v1/sign/type"},
            {APIConfig.SDK_API_UNSIGN, "gzmetro/v1/sign/unsign"},
            {APIConfig.SDK_API_LOG_OUT, "gzmetro/v1/user/logout"},
            {APIConfig.SDK_API_GET_FEE_LIST, "gzmetro/v1/trip/list"},
            {APIConfig.SDK_API_GET_SUPCOUNT, "gzmetro/v1/sup/count"},
            {APIConfig.SDK_API_CHANGE_SIGN_TYPE, "gzmetro/v1/sign/change"},
            {APIConfig.SDK_API_CONFIRM_WX_SIGN, "gzmetro/v1/sign/wx/confirm"},
            {APIConfig.SDK_API_GET_SUP_LIST, "gzmetro/v1/sup/list"},
            {APIConfig.SDK_API_GET_SIGN_PARAM, "gzmetro/v1/sign/param"},
            {APIConfig.SDK_API_GET_URL, "gzmetro/v1/link/get"},
            {APIConfig.SDK_H5_HELP_URL, "gzmetro/h5/help"},
            {APIConfig.SDK_H5_INVOICE_URL, "gzmetro/h5/invoice"},
            {APIConfig.SDK_H5_AGREEMENT_URL, "gzmetro/h5/agreement"},
    };
    private final Context context;

    public InitTask(Activity activity) {
        // Keeps the application context, so the task holds no reference to the activity.
        this.context = activity.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        String server = GZQRLib.getServer();
        if (StringUtils.isEmpty(server)) {
            MLog.exception(new Exception("Please init GZQRLib first! no server"));
            return false;
        }
        // For example, the server "host/api" becomes "host/api/", so the first row stores
        // "host/api/gzmetro/v1/code/get". A server that already ends with a slash is used
        // unchanged.
        String base = server.endsWith("/") ? server : server + "/";
        CacheUtils cache = CacheUtils.with(context);
        for (String[] api : APIS) {
            cache.put(api[0], base + api[1]);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Runs on the main thread after doInBackground. A false result also resets a state that an
        // earlier run set to true.
        InitState.setInitialized(ok);
    }
}
