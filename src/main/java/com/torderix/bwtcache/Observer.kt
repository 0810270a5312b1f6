package com.torderix.bwtcache

/**
 * 缓存变化观察者
 */
interface Observer
