/*
 * What ShowQueueTask needs to show a queued dialog and wait for it to close.
 */
package com.m4399.dialog;

public interface IQueueShow {

    boolean execShow();

    boolean isShowing();

    Priority getPriority();
}
