/*
 * Guide screen for first launch: it inflates its layout and, as soon as views are initialised,
 * replaces itself in the activity's content container with LaunchFragment, which then runs the
 * config request and opens home.
 */
package com.m4399.luyalu.ui.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.m4399.luyalu.R;
import com.m4399.luyalu.ui.base.BaseFragment;

public class GuideFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.m4399_fragment_guide, container, false);
    }

    @Override
    public void initViews() {

        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content, new LaunchFragment())
                .commit();
    }
}
