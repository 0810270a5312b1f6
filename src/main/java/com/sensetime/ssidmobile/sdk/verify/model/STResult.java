/*
 * Holds an array of results from native code plus the address of the native object behind it, and
 * picks the best result or orders them with a caller-supplied Comparator. context starts at -1,
 * isRecycled reports true for -1 or 0, and recycle is implemented natively.
 */
package com.sensetime.ssidmobile.sdk.verify.model;

import java.util.Arrays;
import java.util.Comparator;

/**
 * @Title: STResult
 * @Description: JNI 结果
 */
public abstract class STResult<T> {
    //native对象地址
    public long context = -1;
    //返回数据
    public final T[] data;

    /**
     * 构造函数
     */
    public STResult(T[] data) {
        this.data = data;
    }

    /**
     * 释放native对象
     */
    public native void recycle();

    /**
     * 获取检测到的结果数量
     *
     * @return 结果数量
     */
    public int getResultCount() {
        return data == null ? 0 : data.length;
    }

    /**
     * 获取结果列表为空
     *
     * @return 结果列表为空
     */
    public boolean isEmpty() {
        return getResultCount() == 0;
    }

    /**
     * 检测对象是否被释放
     *
     * @return 是否被释放
     */
    public boolean isRecycled() {
        return context == -1 || context == 0;
    }

    /**
     * 对比结果大小
     *
     * @param comparator 比较器
     * @return 最大结果的数组下标, 如果为空返回-1
     */
    public int getMaxIndexByComparator(Comparator<T> comparator) {
        // Ties keep the earliest index because only a strictly greater result replaces the current
        // maximum; for values 3, 7, 7 compared numerically the answer is 1.
        if (isEmpty()) {
            return -1;
        }
        if (getResultCount() == 1) {
            return 0;
        }
        int maxIndex = 0;
        for (int i = 1; i < getResultCount(); i++) {
            if (comparator.compare(data[i], data[maxIndex]) > 0) {
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    /**
     * 对比结果大小
     *
     * @param comparator 比较器
     * @return 返回对比排序后的数组下标数组, 如果为空返回null
     */
    public Integer[] getSortedIndexesByComparator(Comparator<T> comparator) {
        // Returns null, not an empty array, when data is null or has no elements.
        if (getResultCount() == 0) {
            return null;
        }

        if (getResultCount() == 1) {
            return new Integer[]{0};
        }

        Integer[] indexes = new Integer[getResultCount()];

        for (int i = 0; i < getResultCount(); i++) {
            indexes[i] = i;
        }

        // Sorts the indexes rather than data, so the data array is left untouched; the order is
        // ascending by the comparator and stable for equal results, so data 5, 2, 9 with natural
        // ordering gives 1, 0, 2.
        Arrays.sort(
                indexes,
                new Comparator<Integer>() {
                    @Override
                    public int compare(Integer o1, Integer o2) {
                        return comparator.compare(data[o1], data[o2]);
                    }
                });

        return indexes;
    }
}
