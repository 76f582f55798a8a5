/*
 * Application base that publishes itself as a process-wide static instance in onCreate. It holds
 * the current Activity and two string BehaviorSubjects that are created on first request.
 * handleEvent answers every event with null unless a subclass overrides it.
 */
package com.m4399.framework;

import android.app.Activity;
import android.app.Application;

import com.m4399.framework.event.EventDispatcher;

import rx.subjects.BehaviorSubject;

/**
 * Application
 *
 */

public abstract class BaseApplication extends Application implements EventDispatcher {
    private static BaseApplication sInstance;
    private Activity currentActivity;

    private BehaviorSubject<String> messageSubject;
    private BehaviorSubject<String> stateSubject;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null for any caller that runs before onCreate.
        sInstance = this;
    }

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public BehaviorSubject<String> getMessageSubject() {
        // Created on the first call and reused afterwards. A BehaviorSubject replays its latest
        // value to each new subscriber.
        if (messageSubject == null) {
            messageSubject = BehaviorSubject.create();
        }
        return messageSubject;
    }

    public BehaviorSubject<String> getStateSubject() {
        if (stateSubject == null) {
            stateSubject = BehaviorSubject.create();
        }
        return stateSubject;
    }

    public void setCurrentActivity(Activity currentActivity) {
        // Each call overwrites the stored Activity, and nothing in this class clears it.
        this.currentActivity = currentActivity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public Object handleEvent(String eventName, Object... vals) {
        return null;
    }
}
