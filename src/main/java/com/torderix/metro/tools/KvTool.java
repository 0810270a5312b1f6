/*
 * Wraps MMKV stores with typed put and get calls that fall back to defaults. initMMKVStatic must
 * run first: it sets the MMKV root directory, loads the native library through ReLinker, and
 * stores the Context that obtain passes on to new instances. obtain caches one KvTool per store
 * name. The constructor caches one MMKV per id, opened in multi-process mode. When opened for the
 * first time, a store imports any SharedPreferences file of the same name and then clears that
 * file in the background, so old values move over once.
 */
package com.torderix.metro.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @ClassName KvTool
 */
public class KvTool {

    private final MMKV mmkv;
    /**
     * One core thread, one maximum thread and an unbounded queue, so the SharedPreferences clears
     * run one at a time in submission order.
     */
    private final static ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private static Context sContext;
    /**
     * Static caches with no locking. Repeated obtain calls for one name return the same KvTool,
     * and every KvTool for an id shares one MMKV.
     */
    private static HashMap<String, KvTool> kvToolHashMap = new HashMap<>();
    private static HashMap<String, MMKV> mmkvHashMap = new HashMap<>();

    public void initMMKV(Context context) {
        initMMKVStatic(context);
    }

    public static void initMMKVStatic(final Context context) {
        // Used by every later obtain call, so calling obtain before this method hands a null
        // Context to the constructor.
        sContext = context;
        String dir = context.getFilesDir().getAbsolutePath() + "/mmkv";
        MMKV.initialize(dir, new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                ReLinker.loadLibrary(context, libName);
            }
        });
        MMKV.registerHandler(new MMKVHandler() {

            @Override
            public boolean wantLogRedirecting() {
                return false;
            }

            @Override
            public void mmkvLog(MMKVLogLevel level, String file, int line, String function, String message) {
            }

            @Override
            public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
                // On CRC or file length errors, MMKV is told to recover what it can rather than
                // discard the store.
                return MMKVRecoverStrategic.OnErrorRecover;
            }

            @Override
            public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
                return MMKVRecoverStrategic.OnErrorRecover;
            }
        });
    }

    private KvTool(final Context context, final String mmkvId) {
        // Reaching this branch requires a KvTool for the id that is not in kvToolHashMap. In that
        // case the cached MMKV is reused instead of opened again.
        if (mmkvHashMap.containsKey(mmkvId)) {
            mmkv = mmkvHashMap.get(mmkvId);
        } else {
            mmkv = MMKV.mmkvWithID(mmkvId, MMKV.MULTI_PROCESS_MODE);
            final SharedPreferences sp = context.getSharedPreferences(mmkvId, Context.MODE_PRIVATE);
            final Map<String, ?> map = sp.getAll();
            // The import happens only when the legacy file has entries. After the background
            // clear, later first-time opens find it empty and skip it, so migration happens at
            // most once per file.
            if (map != null && map.size() > 0) {
                mmkv.importFromSharedPreferences(sp);
                threadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // commit runs synchronously, which is why it is sent to the worker thread
                        // instead of the caller's.
                        sp.edit().clear().commit();
                    }
                });
            }
            mmkvHashMap.put(mmkvId, mmkv);
        }
    }

    public static KvTool obtain(String name) {
        // A null or empty name resolves to the default store, so obtain(null) and obtain() return
        // the same instance.
        if (TextUtils.isEmpty(name)) {
            return obtain();
        } else if (kvToolHashMap.containsKey(name)) {
            return kvToolHashMap.get(name);
        } else {
            // The first request for a name creates and caches the instance. Later requests return
            // it, even if the Context has changed since.
            KvTool kvtool = new KvTool(sContext, name);
            kvToolHashMap.put(name, kvtool);
            return kvtool;
        }
    }

    public static KvTool obtain() {
        // Same caching as obtain(name), keyed by the constant default store name.
        if (kvToolHashMap.containsKey(Finals.KV_NAME)) {
            return kvToolHashMap.get(Finals.KV_NAME);
        } else {
            KvTool kvtool = new KvTool(sContext, Finals.KV_NAME);
            kvToolHashMap.put(Finals.KV_NAME, kvtool);
            return kvtool;
        }
    }

    public boolean put(String key, int value) {
        // Every put reports false without writing when no MMKV is present. Otherwise it returns
        // MMKV's own result.
        if (mmkv == null) {
            return false;
        }
        return mmkv.encode(key, value);
    }

    public boolean put(String key, String value) {
        if (mmkv == null) {
            return false;
        }
        return mmkv.encode(key, value);
    }

    public boolean put(String key, float value) {
        if (mmkv == null) {
            return false;
        }
        return mmkv.encode(key, value);
    }

    public boolean put(String key, double value) {
        if (mmkv == null) {
            return false;
        }
        return mmkv.encode(key, value);
    }

    public boolean put(String key, long value) {
        if (mmkv == null) {
            return false;
        }
        return mmkv.encode(key, value);
    }

    public boolean put(String key, Parcelable value) {
        if (mmkv == null) {
            return false;
        }
        return mmkv.encode(key, value);
    }

    public boolean put(String key, boolean value) {
        if (mmkv == null) {
            return false;
        }
        return mmkv.encode(key, value);
    }

    public boolean put(String key, Set<String> value) {
        if (mmkv == null) {
            return false;
        }
        return mmkv.encode(key, value);
    }

    public boolean put(String key, byte[] value) {
        if (mmkv == null) {
            return false;
        }
        return mmkv.encode(key, value);
    }

    public boolean contains(String key) {
        if (mmkv == null) {
            return false;
        }
        return mmkv.contains(key);
    }

    public Map<String, ?> getAll() {
        if (mmkv == null) {
            return null;
        }
        return mmkv.getAll();
    }

    public boolean get(String key, boolean defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.getBoolean(key, defaultValue);
    }

    public float get(String key, float defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.getFloat(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.getInt(key, defaultValue);
    }

    public long get(String key, long defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.getLong(key, defaultValue);
    }

    public String get(String key, String defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.getString(key, defaultValue);
    }

    public String get(String key) {
        if (mmkv == null) {
            // A missing key and a missing store both read as an empty string, never null.
            return "";
        }
        return mmkv.getString(key, "");
    }
    public <T extends Parcelable> T get(String key, Class<T> cls) {
        if (mmkv == null) {
            return null;
        }
        return mmkv.decodeParcelable(key, cls);
    }
    public <T extends Parcelable> T get(String key, Class<T> cls,T defaultValue) {
        if (mmkv == null) {
            // Unlike the other getters, this one returns null when no store is present, whatever
            // defaultValue is.
            return null;
        }
        return mmkv.decodeParcelable(key, cls ,defaultValue);
    }

    public Set<String> get(String key, Set<String> defaultValue) {
        if (mmkv == null) {
            return defaultValue;
        }
        return mmkv.getStringSet(key, defaultValue);
    }

    public String[] allKeys() {
        if (mmkv == null) {
            // An empty array, not null, when no store is present.
            return new String[0];
        }
        return mmkv.allKeys();
    }

    public void clear() {
        if (mmkv == null) {
            return;
        }
        mmkv.clear();
    }

    public void remove(String key) {
        if (mmkv == null) {
            return;
        }
        mmkv.remove(key);
    }
}
