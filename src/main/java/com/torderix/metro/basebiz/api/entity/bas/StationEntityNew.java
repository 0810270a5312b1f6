package com.torderix.metro.basebiz.api.entity.bas;

/**
 * 车站接口结果（调用方只转发，不读取字段）
 */
public class StationEntityNew {
}
