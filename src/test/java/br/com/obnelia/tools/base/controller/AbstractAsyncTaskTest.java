package br.com.obnelia.tools.base.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbstractAsyncTaskTest {

    public static class Task extends AbstractAsyncTask<String, Void, String> {
        public final CountDownLatch mRelease = new CountDownLatch(1);
        public volatile Thread mBackgroundThread;
        public Thread mDeliveryThread;
        public String mDelivered;
        public boolean mCancelled;

        @Override
        public String doInBackground(final String... params) {
            mBackgroundThread = Thread.currentThread();
            try {
                mRelease.await();
            } catch (final InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return params[0] + "!";
        }

        @Override
        public void onPostExecute(final String result) {
            mDelivered = result;
            mDeliveryThread = Thread.currentThread();
        }

        @Override
        protected void onCancelled(final String result) {
            mCancelled = true;
        }
    }

    @Test
    public void deliversTheResultOnTheMainThreadWhenItIdles() throws Exception {
        final Task task = new Task();
        task.mRelease.countDown();
        task.executeAsyncTask("done");
        task.get(5, TimeUnit.SECONDS);

        assertNull(task.mDelivered);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("done!", task.mDelivered);
        assertSame(Looper.getMainLooper().getThread(), task.mDeliveryThread);
        assertNotSame(Looper.getMainLooper().getThread(), task.mBackgroundThread);
    }

    @Test
    public void doesNotDeliverTheResultAfterCancel() throws Exception {
        final Task task = new Task();
        task.executeAsyncTask("done");
        task.cancel(true);

        final long deadline = System.currentTimeMillis() + 5000;
        while (!task.mCancelled && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(task.mCancelled);
        assertNull(task.mDelivered);
    }
}
