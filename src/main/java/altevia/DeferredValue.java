/*
 * Passes one value between threads: complete stores the value first and only then opens the
 * one-count latch, so a thread that returns from awaiting the latch sees the stored value.
 */
package altevia;

import java.util.concurrent.CountDownLatch;

public final class DeferredValue {

    public final CountDownLatch latch;

    public volatile Object value;

    public final void complete(Object value) {
        this.value = value;
        this.latch.countDown();
    }

    public DeferredValue() {
        this.latch = new CountDownLatch(1);
    }
}
