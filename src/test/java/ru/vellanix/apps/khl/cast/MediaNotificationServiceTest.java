package ru.vellanix.apps.khl.cast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.gms.cast.framework.ModuleUnavailableException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Cast media notification service the manifest declares starts as far as Google Play services
 * allow here: the Play services library finds its version in the manifest's meta-data, and the
 * service then asks for the Cast context, whose module comes from Google Play services, which this
 * device lacks.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaNotificationServiceTest {

    @Test
    public void mediaNotificationServiceStartsUpToTheCastModule() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MediaNotificationService.class);
        // Checks that the manifest declares the service, which building the class directly would
        // not prove.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveService(start, PackageManager.MATCH_DEFAULT_ONLY));
        try {
            Robolectric.buildService(MediaNotificationService.class, start).create();
            fail("a Cast context without Google Play services");
        } catch (RuntimeException e) {
            // The failure must come from the missing Cast module. Any other cause means startup
            // broke before it reached the Cast context.
            assertTrue(String.valueOf(e), e.getCause() instanceof ModuleUnavailableException);
        }
    }
}
