/*
 * Supplies the home screen's tab list and its fragments for the current city, through one shared
 * instance. init must run first, because it loads the local tab config that getTabs requires and
 * saveTabModule reads. getModule requests the "BWTTabBar" module page, and the reply arrives as a
 * ModuleGroupUpdateEvent on the main thread. saveTabModule merges that reply with the local config
 * and persists it per city. getTabs then prefers an in-memory per-city cache, then the persisted
 * tabs, then the local config, and getFragmentWithTabs turns each tab's router URL into a
 * fragment.
 */
package com.torderix.metro.homebusiness;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.torderix.metro.basebiz.CommBizManager;
import com.torderix.metro.basebiz.api.entity.bas.ModuleGroupInfo;
import com.torderix.metro.basebiz.api.entity.bas.ModuleMenuItem;
import com.torderix.metro.basebiz.event.ModuleGroupUpdateEvent;
import com.torderix.metro.homebusiness.components.menu.MenuViewBinder;
import com.torderix.metro.homebusiness.components.model.TabBean;
import com.torderix.metro.homebusiness.components.util.TabsUtils;
import com.torderix.metro.homebusiness.utils.DataUtil;
import com.torderix.metro.homebusiness.utils.TabConfigUtil;
import com.torderix.metro.homebusiness.views.DefaultFragment;
import com.torderix.metro.logger.Logger;
import com.torderix.router.Router;
import com.torderix.router.entity.RouteInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeBusinessManager {

    /**
     * Change it through setTopMenuCount, which also passes the count to MenuViewBinder; assigning
     * the field directly leaves the binder's count unchanged.
     */
    public static int TOP_MENU_COUNT = 5;//首页顶部menu展示的个数
    /**
     * Per-city cache that only getTabs fills, from persisted data; saveTabModule writes storage
     * but not this map, so a city that is already cached keeps its list in this process.
     */
    private Map<Integer, List<TabBean>> mTabMap = new HashMap<>();
    /**
     * Local tab config keyed by city id, where key 0 serves as the fallback set in getTabs; it
     * stays null until init runs.
     */
    private Map<Integer, List<TabBean>> mTabConfigMap;
    private Context mContext;
    /**
     * Stays 0 until setCityId is called, so lookups before that use the key-0 entries.
     */
    private int cityId;
    private String cityName;
    private static boolean showName = true;
    /**
     * 是否开启扫码、乘车码
     */
    private boolean enablePointAndCarBen = true;
    // 地点编码
    private String placeCode;

    private HomeBusinessManager() {
        // Registration happens when the holder creates the single instance, so that instance
        // receives ModuleGroupUpdateEvent without any further setup.
        EventBus.getDefault().register(this);//注册eventbus
    }

    public void init(Context context) {
        this.mContext = context;
        // Must precede getTabs, which throws IllegalStateException while this map is null, and
        // saveTabModule, which dereferences it.
        mTabConfigMap = TabConfigUtil.readTabConfig(context);
    }

    /**
     * 设置首页顶部menu展示的个数
     *
     * @param count
     */
    public static void setTopMenuCount(int count) {
        TOP_MENU_COUNT = count;
        MenuViewBinder.setCount(count);
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public static boolean isShowName() {
        return showName;
    }

    public static void setShowName(boolean showName) {
        HomeBusinessManager.showName = showName;
    }

    public void getModule() {
        // 调用基础业务方法(调用接口获取数据)
        CommBizManager.getInstance().getModuleInfoByPageIdV3(mContext, "BWTTabBar", true);
    }

    /**
     * ModuleGroupUpdateEvent, EventBus事件模型对象
     * onModuleGroupRefresh, 接收EventBus事件消息
     * ThreadMode.MAIN 在主线程接收消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModuleGroupRefresh(ModuleGroupUpdateEvent event) {
        // Events for other pages, or events with no groups, are ignored; only the first group is
        // used as the tab bar and any further groups are dropped.
        if (TextUtils.equals("BWTTabBar", event.pageUrl) && (event.moduleGroupInfos != null)
                && !event.moduleGroupInfos.isEmpty()) {
            saveTabModule(mContext, event.moduleGroupInfos.get(0));
        }
    }

    /**
     * Returns the cached list for cityId when it is non-empty, otherwise rebuilds it; the list
     * returned is the cached or config list itself, so callers that modify it change that shared
     * list.
     */
    public List<TabBean> getTabs(Context context) {
        if (mTabConfigMap == null) {
            throw new IllegalStateException("please call init method first!");
        }
        List<TabBean> tabBeans = mTabMap.get(cityId);
        List<TabBean> localTabBeans = mTabConfigMap.get(cityId);
        if (tabBeans == null || tabBeans.isEmpty()) {
            tabBeans = DataUtil.getTabBeans(context, cityId);
            if (tabBeans != null && !tabBeans.isEmpty()) {
                for (int i = 0; i < tabBeans.size(); i++) {
                    if (localTabBeans != null && i < localTabBeans.size()) {
                        // Default icons and the big flag come from the local config entry at the
                        // same position; for example, with 5 stored tabs and 4 local entries, tabs
                        // 0 to 3 are decorated this way and tab 4 gets the common icons.
                        tabBeans.get(i).setDefaultIconSel(localTabBeans.get(i).getDefaultIconSel());
                        tabBeans.get(i).setDefaultIconUnsel(localTabBeans.get(i).getDefaultIconUnsel());
                        tabBeans.get(i).setBig(localTabBeans.get(i).isBig());
                    } else {
                        // Tabs past the end of the local config get the common icons and keep
                        // their stored big flag.
                        tabBeans.get(i).setDefaultIconSel(R.drawable.home_business_ic_tab_common_sel);
                        tabBeans.get(i).setDefaultIconUnsel(R.drawable.home_business_ic_tab_common_un);
                    }
                }
                // Only this storage path fills the cache, so the fallbacks below are recomputed on
                // each call until storage has tabs for the city.
                mTabMap.put(cityId, tabBeans);
            } else {
                // When the city has no local config, the key-0 config is used instead.
                if (localTabBeans == null || localTabBeans.isEmpty()) {
                    tabBeans = mTabConfigMap.get(0);
                }
                // At this point the city's own local list is used if present, else a new empty
                // list, so the method never returns null.
                if (tabBeans == null) {
                    if (localTabBeans == null) {
                        tabBeans = new ArrayList<>();
                    } else {
                        tabBeans = localTabBeans;
                    }
                }
            }
        }
        return tabBeans;
    }

    /**
     * Produces one fragment per tab in the same order, and placeholders keep positions aligned;
     * tabBeans must not be null.
     */
    public List<Fragment> getFragmentWithTabs(List<TabBean> tabBeans) {
        List<Fragment> fragments = new ArrayList<>();
        for(int i =0 ;i<tabBeans.size();i++) {
            TabBean tabBean = tabBeans.get(i);
            RouteInfo info = null;
            if (i == 0) {
                String url = tabBean.getRouterUrl();
                Uri uri = Uri.parse(url);
                Map<String,String> queryMap = Router.getInstance().parseQueryParams(uri);
                if (queryMap != null && queryMap.size() > 0) {
                    Set<Map.Entry<String, String>> entrySet = queryMap.entrySet();
                    for(Map.Entry<String, String> entry : entrySet) {
                        if (entry.getKey().equals("city")) {
                            String city = entry.getValue();
                            String host = uri.getHost();
                            String path = uri.getPath();
                            url = "msx://" + host + path + "?city=" + city;
                            break;
                        }
                    }
                }
                info = Router.getInstance().buildWithUrl(url);
            } else {
                info = Router.getInstance().buildWithUrl(tabBean.getRouterUrl());
            }
            if (info != null && info.getRouteClass() != null) {
                // The route's activityClass field carries the class name that TabsUtils turns into
                // a fragment instance.
                String fgName = info.getRouteClass().activityClass;
                Fragment fragment = TabsUtils.getFragment(fgName);
                TabsUtils.getFragment(fgName);
                Bundle bundle = new Bundle();
                // Query parameters of the resolved route become string arguments of the fragment;
                // for example, city=3 becomes the "city" argument.
                Map<String, String> extras = Router.getInstance().parseQueryParams(info.getUri());
                if (extras != null && extras.size() > 0) {
                    Set<Map.Entry<String, String>> entrySet = extras.entrySet();
                    for (Map.Entry<String, String> entry : entrySet) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                }
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else {
                // An unresolved route still yields a DefaultFragment, so the fragment at index i
                // keeps matching tab i.
                Logger.w("", "MainTabActivity", "initFragment", "找不到路由：" + TabsUtils.checkRouteInfo(info));
                fragments.add(new DefaultFragment());
            }
        }
        return fragments;
    }

    /**
     * 保存tab配置数据
     *
     * @param context
     * @param moduleGroupInfo
     */
    public void saveTabModule(Context context, ModuleGroupInfo moduleGroupInfo) {
        // Builds one TabBean per menu item and persists the list under the current cityId; a null
        // or empty item list leaves storage unchanged. It needs init first, since mTabConfigMap is
        // read directly.
        try {
            List<TabBean> configTabBeans = mTabConfigMap.get(cityId);
            List<ModuleMenuItem> menuItems = moduleGroupInfo.getMenuItems();
            if (menuItems != null && !menuItems.isEmpty()) {
                List<TabBean> tabBeans = new ArrayList<>();
                for (int i = 0; i < menuItems.size(); i++) {
                    TabBean localTabBean = null;
                    // Local config is matched by position, not by name, so items past its end get
                    // no fallback values.
                    if ((configTabBeans != null) && (i < configTabBeans.size())) {
                        localTabBean = configTabBeans.get(i);
                    }
                    ModuleMenuItem moduleMenuItem = menuItems.get(i);
                    String switchName = "";
                    String iconSel = "";//选中状态icon
                    String iconUnsel = "";//未选中状态icon
                    String colorSel = "";//选中状态颜色
                    String colorUnsel = "";//未选中状态颜色
                    String event = "";
                    String routerName = "";//router名称
                    String routerUrl = "";//router链接
                    boolean isBig = false;//是否是大icon
                    try {
                        routerName = moduleMenuItem.getItemName();
                        routerUrl = moduleMenuItem.getRouteUrl();
                        switchName = moduleMenuItem.getItemName();
                        iconSel = moduleMenuItem.getSelectImg();
                        iconUnsel = moduleMenuItem.getUnselectImg();
                        colorSel = moduleMenuItem.getSelectColor();
                        colorUnsel = moduleMenuItem.getUnselectColor();
                        event = moduleMenuItem.getFunctionCode();
                        // Only the exact string "1" marks a big icon, and isBig is never taken
                        // from the local config.
                        isBig = TextUtils.equals(moduleMenuItem.getIsBig(), "1");
                        // Server colors may lack the leading '#'; for example, "FF6600" becomes
                        // "#FF6600".
                        if (!TextUtils.isEmpty(colorSel) && !colorSel.startsWith("#")) {
                            colorSel = "#" + colorSel;
                        }
                        if (!TextUtils.isEmpty(colorUnsel) && !colorUnsel.startsWith("#")) {
                            colorUnsel = "#" + colorUnsel;
                        }
                    } catch (Exception e) {
                        // A failing getter leaves that field and the later ones at the values
                        // assigned so far, and the finally block then fills the empty ones from
                        // local config.
                        e.printStackTrace();
                    } finally {
                        //判断接口返回是否为空
                        if (localTabBean != null) {
                            // Each empty or null field falls back to the local entry at the same
                            // index.
                            if (TextUtils.isEmpty(switchName)) {
                                switchName = localTabBean.getSwitchName();
                            }
                            if (TextUtils.isEmpty(iconSel)) {
                                iconSel = localTabBean.getIconSel();
                            }
                            if (TextUtils.isEmpty(iconUnsel)) {
                                iconUnsel = localTabBean.getIconUnsel();
                            }
                            if (TextUtils.isEmpty(colorSel)) {
                                colorSel = localTabBean.getColorSel();
                            }
                            if (TextUtils.isEmpty(colorUnsel)) {
                                colorUnsel = localTabBean.getColorUnsel();
                            }
                            if (TextUtils.isEmpty(routerName)) {
                                routerName = localTabBean.getRouterName();
                            }
                            if (TextUtils.isEmpty(routerUrl)) {
                                routerUrl = localTabBean.getRouterUrl();
                            }
                            if (TextUtils.isEmpty(event)) {
                                event = localTabBean.getEvent();
                            }
                        }
                    }
                    if (TextUtils.isEmpty(routerName)) {
                        // Placeholder name used when neither the server nor the local config gives
                        // one.
                        routerName = "未知";
                    }
                    if (TextUtils.isEmpty(routerUrl)) {
                        // Turns a null URL into an empty string, so TabBean always receives a
                        // non-null URL.
                        routerUrl = "";
                    }
                    TabBean TabBean = new TabBean(switchName, routerName, routerUrl, iconSel, iconUnsel, colorSel, colorUnsel, event, isBig);
                    tabBeans.add(TabBean);
                }
                if (!tabBeans.isEmpty()) {
                    // Saved per city; getTabs reads this back through DataUtil when its cache for
                    // the city is empty.
                    DataUtil.saveTabBeans(context, tabBeans, cityId);
                }
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * 设置是否启用扫码、乘车码模块,不设置默认是启用
     *
     * @param enablePointAndCarBen
     */
    public void setEnablePointAndCarBen(boolean enablePointAndCarBen) {
        this.enablePointAndCarBen = enablePointAndCarBen;
    }

    public void setPlaceCode(String placeCode) {
        this.placeCode = placeCode;
    }

    public String getPlaceCode() {
        return placeCode;
    }

    public boolean isEnablePointAndCarBen() {
        return enablePointAndCarBen;
    }

    public static HomeBusinessManager getInstance() {
        return HomeBusinessManagerHolder.sInstance;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class HomeBusinessManagerHolder {
        private static final HomeBusinessManager sInstance = new HomeBusinessManager();
    }

}
