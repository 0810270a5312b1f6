/*
 * A Fragment that only inflates czx_home_fragment_layout into its container without attaching it,
 * leaving attachment to the fragment system, and does no further setup.
 */
package com.torderix.metro.homepage.newui.changzhou.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torderix.metro.R;

/**
 * 主页Fragment
 */
public class CzxHomeFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.czx_home_fragment_layout, container, false);

        return view;
    }
}
