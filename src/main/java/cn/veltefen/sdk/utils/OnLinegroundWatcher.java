/*
 * Measures foreground time by counting started activities. While that count is above zero, each
 * tick adds one second to current until it reaches the delay given to watch, and then the callback
 * runs. Lifecycle callbacks just post messages, and a dedicated HandlerThread applies them in
 * arrival order. The count and each tick are logged through Logger, so this output appears only in
 * debug mode. current survives background periods and is reset only by destroy, which also
 * unregisters the callbacks that init set up.
 */
package cn.veltefen.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.atomic.AtomicInteger;

public class OnLinegroundWatcher implements Application.ActivityLifecycleCallbacks {

    private static final int WHAT_ACTIVITY_STARTED = 0;
    private static final int WHAT_ACTIVITY_STOPPED = 1;
    private static final int WHAT_TICK = 2;
    private static final int INTERVAL = 1000;

    private AtomicInteger activityCount = new AtomicInteger();
    private HandlerThread countThread = new HandlerThread("OnLineGroundWatcherThread");

    private volatile boolean initialized;

    private long delay;
    private long current;
    private Callback callback;
    private Handler handler;

    public OnLinegroundWatcher() {
        countThread.start();

        handler = new Handler(countThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case WHAT_ACTIVITY_STARTED:
                        // previousCount is the value before this start; 0 means the app has just
                        // come to the foreground.
                        int previousCount = activityCount.getAndIncrement();
                        Logger.d("onLineGroundWatcher:"+previousCount);
                        if (previousCount == 0) {
                            // With no watch set (delay 0) the count is still updated, but no tick
                            // begins.
                            if (delay == 0) {
                                return;
                            }

                            synchronized (OnLinegroundWatcher.this) {
                                sendEmptyMessage(WHAT_TICK);
                            }
                        }
                        break;
                    case WHAT_ACTIVITY_STOPPED:
                        // startedCount is the value after this stop; reaching 0 means the app went
                        // to the background and ticking pauses.
                        int startedCount = activityCount.decrementAndGet();
                        Logger.d("onLineGroundWatcher:"+startedCount);
                        if (startedCount == 0) {
                            if (delay == 0) {
                                return;
                            }
                            synchronized (OnLinegroundWatcher.this) {
                                removeMessages(WHAT_TICK);
                            }
                        }
                        break;
                    case WHAT_TICK:
                        synchronized (OnLinegroundWatcher.this) {
                            current += INTERVAL;
                            Logger.d("onLineGroundWatcher: tick: current=" + current
                                    + ", delay=" + delay);
                            // For example, delay 2500 fires on the third tick, when current
                            // reaches 3000. That is about two seconds into the foreground, because
                            // the first tick runs immediately.
                            if (current >= delay) {
                                // No tick is reposted after firing. The next foreground start
                                // sends a tick that exceeds the delay, so the callback fires
                                // again.
                                if (callback != null) {
                                    callback.callback();
                                }
                            } else {
                                sendEmptyMessageDelayed(WHAT_TICK, INTERVAL);
                            }
                        }
                        break;
                    default:
                }
            }
        };
    }

    public void watch(long delay, Callback callback) {
        synchronized (this) {
            this.delay = delay;
            this.callback = callback;

            // When activities are already started, any pending tick is replaced by one a second
            // later, so the new delay applies without waiting for another start.
            if (activityCount.get() > 0) {
                handler.removeMessages(WHAT_TICK);
                handler.sendEmptyMessageDelayed(WHAT_TICK, INTERVAL);
            }
        }
    }

    public void destroy(Application application) {
        application.unregisterActivityLifecycleCallbacks(this);
        // Only the watch state is cleared; activityCount and the HandlerThread are left as they
        // are.
        callback = null;
        initialized = false;
        delay = 0;
        current = 0;
    }

    public void init(Application application) {
        if (initialized) {
            return;
        }

        initialized = true;
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        handler.sendEmptyMessage(WHAT_ACTIVITY_STARTED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        handler.sendEmptyMessage(WHAT_ACTIVITY_STOPPED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    public interface Callback {
        public void callback();
    }
}
