/*
 * Base fragment whose subclasses must supply view setup and data loading.
 */
package com.elreza.intelligencecameralightapp;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {

    public abstract void initview();
    public abstract void initData();

}
