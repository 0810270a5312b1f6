package com.torderix.qrcodepay.event;

/**
 * 关闭一码通相关页面
 */
public class FinishEvent {
}
