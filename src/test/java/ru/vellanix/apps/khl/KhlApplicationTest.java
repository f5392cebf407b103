package ru.vellanix.apps.khl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.vellanix.apps.khl.gms.KonnektuFirebaseApp;
import ru.vellanix.apps.khl.model.CommonData;
import ru.vellanix.apps.khl.storage.CommonDataStorage;

/**
 * The application's onCreate runs its start-up (AppMetrica, Firebase, token scheduler,
 * messaging, launch tracking), restores the common data (none on a first launch) and from then on
 * keeps every new common data on disk for the next start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KhlApplication.class)
public class KhlApplicationTest {

    /**
     * Each test starts the application again in the same process, so the process-wide Firebase
     * apps and common data are cleared as a new process would have them.
     */
    @After
    public void clearProcessState() {
        FirebaseApp.clearInstancesForTest();
        CommonDataStorage.setCommonData(null);
    }

    @Test
    public void firstLaunchRestoresNothingAndNewCommonDataIsSaved() {
        Context app = RuntimeEnvironment.getApplication();
        // A fresh Robolectric application has no saved preferences, so the start finds nothing to
        // restore.
        assertNull(CommonDataStorage.getCachedCommonData());

        CommonDataStorage.setCommonData(CommonData.fromJson("{\"current_stage_id\":5}"));

        // The file name and the key are both "CommonData"; the check finds the saved data only
        // under these names.
        SharedPreferences sp = app.getSharedPreferences("CommonData", Context.MODE_PRIVATE);
        String saved = sp.getString("CommonData", null);
        assertNotNull(saved);
        // The JSON key current_stage_id comes back as the current tournament id: 5 is saved, 5 is
        // read.
        assertEquals(5, CommonData.fromJson(saved).getCurrentTournamentId());
    }

    @Test
    public void messagingFirebaseAppIsReady() {
        // Non-null only if the application's start-up has set up the messaging Firebase app.
        assertNotNull(KonnektuFirebaseApp.getInstance());
    }
}
