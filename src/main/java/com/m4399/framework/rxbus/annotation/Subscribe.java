package com.m4399.framework.rxbus.annotation;

import com.m4399.framework.rxbus.thread.EventThread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于监听RxEvent，"消费者"，"订阅事件"
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * 订阅的tag，可多个
     */
    Tag[] tags() default {};
    /**
     * 用于标注调用线程，主线程还是子线程
     */
    EventThread thread() default EventThread.MAIN_THREAD;

}
