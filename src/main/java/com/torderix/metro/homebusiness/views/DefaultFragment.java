/*
 * Fragment that only inflates the tab_fragment_default layout, without attaching it to the
 * container; it stands in for a business tab whose route resolves to no page.
 */
package com.torderix.metro.homebusiness.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torderix.metro.R;

/**
 * Placeholder page of a business tab whose route resolves to no fragment.
 */
public class DefaultFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_fragment_default, container, false);
    }
}
