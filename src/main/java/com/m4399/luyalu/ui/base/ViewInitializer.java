/*
 * Contract for setting up views, called by the base activity and fragment.
 */
package com.m4399.luyalu.ui.base;

public interface ViewInitializer {
    void initViews();
}
