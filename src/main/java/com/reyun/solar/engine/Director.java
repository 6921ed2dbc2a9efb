/*
 * Moves tracked events through a dedicated HandlerThread in two steps. trackEvent posts a track
 * message; the handler runs the event type's tracker and reposts the result as a report message,
 * which the handler then passes to the reporter. A single looper handles both kinds, so messages
 * are processed one at a time in queue order, and a report message waits behind any track messages
 * already queued.
 */
package com.reyun.solar.engine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.reyun.solar.engine.reporter.ReporterWrapper;
import com.reyun.solar.engine.tracker.ITrackerFactory;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackerWrapper;
import com.reyun.solar.engine.utils.Objects;

/**
 * 追踪事件类
 */
public final class Director {

    public static final String TRACK_DIRECTOR_THREAD = "director_thread_track";
    public static final int MESSAGE_TRACK_EVENT = 0;
    public static final int MESSAGE_REPORT_EVENT = 1;
    public final Handler trackEventHandler;

    /**
     * 初始化追踪事件处理线程
     */
    public Director() {
        //new 一个 TRACK_DIRECTOR_THREAD 线程，专门用来 记录上报事件
        HandlerThread trackThread = new HandlerThread(TRACK_DIRECTOR_THREAD);
        // Each Director instance starts its own thread.
        trackThread.start();
        trackEventHandler = new DirectorTrackEventHandler(trackThread.getLooper());
    }


    /**
     *
     * @param trackEvent  要追踪的事件
     */
    public void trackEvent(TrackEvent trackEvent) {
        if (Objects.isNotNull(trackEvent)) {
            // A null event is dropped here and never reaches the thread.
            trackEventHandler.obtainMessage(MESSAGE_TRACK_EVENT, trackEvent).sendToTarget();
        }
    }

    public static final class DirectorTrackEventHandler extends Handler {

        /**
         * 通过Looper构建消息处理类
         *
         * @param looper
         */
        public DirectorTrackEventHandler(Looper looper) {
            super(looper);
        }

        /**
         * The reporter is taken from Global once, when the handler is built on the constructing
         * thread.
         */
        public final ReporterWrapper reporterWrapper = new ReporterWrapper(Global.getInstance().getReporterType().getReporter());


        /**
         * 接收指定信息并进行相应处理。
         *
         * @param msg
         * 接收到的消息对象
         */
        @Override
        public void handleMessage(Message msg) {

            //使用静态方法wrapTrackEvent将接受信息对象转换为TrackEvent类型对象
            TrackEvent trackEvent = TrackEvent.wrapTrackEvent(msg.obj);
            //如果为空

            if (Objects.isNull(trackEvent)) {
                return;
            }
            // The event's type doubles as the tracker factory. The message is dropped if
            // wrapTrackEvent yields null or the type is null.
            ITrackerFactory trackerFactory = trackEvent.getTrackEventType();

            if (Objects.isNull(trackerFactory)) {
                return;
            }


            //根据不同消息类型进行不同的处理
            switch (msg.what) {
                //如果是MESSAGE_TRACK_EVENT消息类型
                case MESSAGE_TRACK_EVENT:
                    // The tracker's return value becomes the report message's obj, and
                    // wrapTrackEvent is applied to it again when that message is handled.
                    obtainMessage(MESSAGE_REPORT_EVENT, new TrackerWrapper(trackerFactory.getTracker()).trackEvent(trackEvent)).sendToTarget();
                    break;

                //如果是MESSAGE_REPORT_EVENT消息类型
                case MESSAGE_REPORT_EVENT:
                    if (Objects.isNotNull(reporterWrapper)) {
                        //通过Reporter对象，实现上报事件的操作
                        reporterWrapper.reportEvent(trackEvent);
                    }
                    break;
            }
        }
    }
}
