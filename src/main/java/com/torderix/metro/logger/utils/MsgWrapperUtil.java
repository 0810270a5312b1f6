/*
 * Builds the single line written for each file log message. The method is static and synchronized,
 * so concurrent callers build their lines one at a time.
 */
package com.torderix.metro.logger.utils;

import android.content.Context;
import android.os.Build;

import com.torderix.R;
import com.torderix.metro.sharedata.sp.SharePreference;
import com.torderix.metro.tools.CommonUtil;
import com.torderix.metro.tools.TimeUtil;

public class MsgWrapperUtil {
  public static synchronized String buildMsg(Context context, String priority, String className,
      String methodName, String msg) {
    // A null context yields an empty string, and the caller still writes that as a blank line.
    if (context == null) {
      return "";
    }
    StringBuilder builder = new StringBuilder();
    //时间
    builder.append(TimeUtil.getCurrDate("yyyy-MM-dd HH:mm:ss.SSS"));
    builder.append(" ");

    //设备信息
    builder.append("[Android ").append(context.getResources().getString(R.string.app_name))
        .append(" ");
    builder.append(CommonUtil.getVersion(context)).append(" ");
    builder.append(SharePreference.getInstance().getDeviceToken()).append("]");
    builder.append(" ");

    //系统版本
    builder.append(CommonUtil.transformSystemVersionToName(Build.VERSION.SDK_INT));
    builder.append(" ");
    //等级
    builder.append(priority);

    // The result reads: time, then [Android app-name version device-token], the system version
    // name, the level word, "- (Class method)" and the message.
    builder.append(" - (").append(className).append(" ").append(methodName).append(") ");

    //信息
    builder.append(msg);
    return builder.toString();
  }
}
