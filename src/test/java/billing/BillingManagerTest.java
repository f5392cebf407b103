package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Without a Play Store to bind to, connecting the billing client ends in an error carrying the
 * client's response code, so no purchase can go through.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    @Test
    public void connectFailsWithoutStore() {
        BillingManager manager = new BillingManager(RuntimeEnvironment.getApplication());
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Starts as false, so the assert can tell "never completed" apart from "completed".
        AtomicReference<Boolean> completed = new AtomicReference<>(false);

        manager.connect().subscribe(() -> completed.set(true), error::set);
        // connect() reports through the main looper. Draining it delivers the outcome before the
        // asserts; without it the error would still be unset.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(false, completed.get());
        assertTrue(error.get() instanceof ErrorCodeException);
        // Any nonzero code passes; which failure code is reported is left to the billing library.
        assertTrue(((ErrorCodeException) error.get()).getResponseCode() != 0);
    }
}
