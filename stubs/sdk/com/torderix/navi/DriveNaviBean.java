// Stand-in for the navigation module's DriveNaviBean (com.torderix.navi): one point of a drive
// route (start, pass-by or end), parsed by Gson from the JS "pathList" and handed to NaviUtil.
// The module wraps the Baidu navigation SDK, which no registry serves; callers read no member.
package com.torderix.navi;

public class DriveNaviBean {
}
