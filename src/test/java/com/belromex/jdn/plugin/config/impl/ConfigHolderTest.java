/*
 * Checks that a ConfigHolder whose request is replaced before its handler thread got to build the
 * cache ends up with the config from the replacement's parser. A latch-blocked task holds the
 * thread busy while the holder is created and setRequest swaps the request. Releasing the latch
 * lets the queued work run, and a final posted task signals that the queue got past it.
 */
package com.belromex.jdn.plugin.config.impl;

import static org.junit.Assert.assertSame;

import android.os.Handler;
import android.os.HandlerThread;

import com.belromex.jdn.plugin.config.ConfigBean;
import com.belromex.jdn.plugin.config.ConfigUpdateHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A config holder's work on its handler thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigHolderTest {

    @Test
    public void setRequestBeforeTheCacheIsBuiltLoadsWithTheNewRequest() throws Exception {
        // commit writes synchronously, so the cached "{}" is present before the holder is made.
        RuntimeEnvironment.getApplication().getSharedPreferences("config_cache_k", 0).edit()
                .putString("config_key", "{}").commit();
        final ConfigBean cached = new ConfigBean() { };
        HandlerThread thread = new HandlerThread("config");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        final CountDownLatch busy = new CountDownLatch(1);
        // Holds the only thread busy, so nothing the holder queues can run before the request is
        // swapped.
        handler.post(() -> {
            try {
                busy.await();
            } catch (InterruptedException ignored) {
            }
        });
        // The first request's parser returns null, so only the replacement can yield the cached
        // bean.
        ConfigHolder<ConfigBean> holder = new ConfigHolder<>("k", thread, new ConfigUpdateHolder.ConfigRequest<ConfigBean>()
                .setContext(RuntimeEnvironment.getApplication()).setParser(data -> null).setKey("k"));
        holder.setRequest(new ConfigUpdateHolder.ConfigRequest<ConfigBean>()
                .setContext(RuntimeEnvironment.getApplication()).setParser(data -> cached).setKey("k"));
        busy.countDown();
        final CountDownLatch done = new CountDownLatch(1);
        handler.post(done::countDown);
        // The wait's result is not checked; on a timeout the assertSame below reports the failure.
        done.await(5, TimeUnit.SECONDS);
        assertSame(cached, holder.getConfig());
        thread.quitSafely();
    }
}
