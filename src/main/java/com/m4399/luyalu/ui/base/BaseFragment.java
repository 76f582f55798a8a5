/*
 * Base fragment that runs initViews once its host activity has finished onCreate.
 */
package com.m4399.luyalu.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment implements ViewInitializer {


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

}
