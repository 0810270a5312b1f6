// Stand-in for Android-PickerView's wheel adapter (com.bigkoo.pickerview), which no registry serves
// in the version the app imports; members the app uses only.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
