// Stand-in for com.igexin.sdk.IUserLoggerInterface (Getui push SDK, not served by any registry).
package com.igexin.sdk;

public interface IUserLoggerInterface {
    void log(String text);
}
