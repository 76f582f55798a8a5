package com.m4399.framework.rxbus.annotation;

import com.m4399.framework.rxbus.thread.EventThread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  用于产生RxEvent，"生产者"，"生产事件"
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Produce {
    /**
     * 发射支持多个tag， 对应Subscribe.tags
     */
    Tag[] tags() default {};
    /**
     * 用于标注调用线程，主线程还是子线程
     */
    EventThread thread() default EventThread.MAIN_THREAD;
}
