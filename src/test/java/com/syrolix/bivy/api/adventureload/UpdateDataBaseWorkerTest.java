/*
 * Starting the map enqueues the unique work "updateDatabase". The test finds the JobScheduler job
 * whose extras carry that work's id, and checks its 30-second delay, its any-network requirement
 * and its battery and storage conditions. It then runs the daily refresh and checks what reached
 * Realm: adventure 2002 with its type and routes, adventure type 9001 with its category,
 * difficulty lists, feature ids and colours, and one keyword-search entry. closeApp runs after
 * each test so that the next one starts without a running app.
 */
package com.syrolix.bivy.api.adventureload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import androidx.work.WorkManager;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.KeywordSearchEntity;
import com.syrolix.bivy.track.TrackSteps;
import io.realm.Realm;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateDataBaseWorkerTest {

  @After
  public void closeTheApp() {
    TrackSteps.closeApp();
  }

  @Test
  public void dailyRefreshStoresTheServersAdventureData() throws Exception {
    TrackSteps.startMap(); // the map schedules the refresh
    Context app = RuntimeEnvironment.getApplication();
    // Unique work is looked up by name, and its first WorkInfo gives the id that is matched
    // against the jobs' extras below.
    String work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("updateDatabase").get().get(0).getId().toString();
    JobInfo job = null;
    for (JobInfo pending : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
      // If no pending job carries the id, job stays null and the next line fails with a
      // NullPointerException rather than an assertion.
      if (work.equals(pending.getExtras().getString("EXTRA_WORK_SPEC_ID"))) job = pending;
    }
    assertEquals(30_000, job.getMinLatencyMillis());
    assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
    assertTrue(job.isRequireBatteryNotLow() && job.isRequireStorageNotLow());

    TrackSteps.runDailyRefresh();
    Realm realm = AppRealm.getRealm();
    Adventure crag = realm.where(Adventure.class).equalTo("id", 2002L).findFirst();
    assertEquals("Granite Slab Crag", crag.getName());
    assertEquals("Sport Climbing", crag.getPrimaryAdventureType().getName());
    assertEquals(3.75, crag.getPopularity(), 1e-9); // from the popularities, not the adventure data
    assertEquals(2, crag.getRoutes().size());
    // The routes keep the order they were stored in, so index 0 is the first route.
    assertEquals("Sunny Crack", crag.getRoutes().get(0).getName());
    AdventureType hiking = realm.where(AdventureType.class).equalTo("id", 9001L).findFirst();
    assertEquals("Trails", hiking.getAdventureTypeCategory().getName());
    assertEquals(Arrays.asList("Easy", "Moderate", "Hard", "Strenuous"), hiking.getDiffLevels());
    assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L), hiking.getFeatureIds());
    assertEquals(0xFF4CAF50, (int) hiking.getDiffLevelColorsInt().get(0));
    // A count of exactly one also rules out a duplicate keyword entry for the same adventure name.
    assertEquals(1, realm.where(KeywordSearchEntity.class).equalTo("name", "Granite Slab Crag").count());
  }
}
