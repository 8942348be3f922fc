/*
 * Logs the main thread's stack when a single main-looper message takes longer than 500 ms to
 * handle, and does so only while logging is enabled. install sets a Printer on the main Looper
 * that turns dispatch-start and dispatch-finish lines into calls on the LooperMonitor singleton.
 * The singleton arms and disarms a delayed stack dump on its own background thread.
 */
package com.ralnoren.easy.songs.ad.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Printer;

import com.syretec.common.utils.LogUtils;

/**
 * 描述：主线程卡顿监控
 */
public class MainLooperMonitor {

    /**
     * 安装主线程卡顿监听
     * <p>
     * >>>>> Dispatching 视为消息开始分发
     * <<<<< Finished 视为消息处理结束,结束时移除延时Runnable防止出现卡顿误报
     * 如果没有移除该Runnable,会执行堆栈dump
     */
    public static void install() {
        //仅在日志开启时安装
        if (LogUtils.isLogEnabled()) {
            // The main Looper holds a single message-logging Printer, so this replaces any printer
            // set earlier. The Looper calls it before and after each message it dispatches.
            Looper.getMainLooper().setMessageLogging(new Printer() {
                @Override
                public void println(String log) {
                    if (log.startsWith(">>>>> Dispatching")) {
                        LooperMonitor.getInstance().onDispatchStart();
                    }
                    if (log.startsWith("<<<<< Finished")) {
                        LooperMonitor.getInstance().onDispatchFinish();
                    }
                }
            });
        }
    }

    /**
     * 卡顿异常报警
     */
    public static class LooperMonitor {
        /**
         * Built when LooperMonitor is first used, which also starts the "log" HandlerThread that
         * runs the dumps.
         */
        private final static LooperMonitor instance = new LooperMonitor();
        private final Handler handler;

        //应用卡顿Runnable
        private final static Runnable dumpTask = LooperMonitor::dumpMainThreadStack;

        private LooperMonitor() {
            HandlerThread handlerThread = new HandlerThread("log");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }

        //消息分发超过500ms未结束时输出主线程堆栈
        public void onDispatchStart() {
            // A single shared Runnable lets removeCallbacks in onDispatchFinish match it. A 200 ms
            // message is disarmed before the 500 ms delay ends. A 700 ms message triggers the dump
            // at 500 ms, while the main thread is still inside that message.
            handler.postDelayed(dumpTask, 500);
        }

        //消息处理结束,移除待执行的堆栈输出
        public void onDispatchFinish() {
            handler.removeCallbacks(dumpTask);
        }

        private static void dumpMainThreadStack() {
            StringBuilder builder = new StringBuilder();
            // Runs on the background thread, so the main thread's stack is captured while the main
            // thread is still busy.
            StackTraceElement[] stack = Looper.getMainLooper().getThread().getStackTrace();
            for (StackTraceElement element : stack) {
                builder.append(element.toString()).append("\n");
            }
            LogUtils.print("LogPrinter -----> = " + builder.toString());
        }

        public static LooperMonitor getInstance() {
            return instance;
        }
    }

}
