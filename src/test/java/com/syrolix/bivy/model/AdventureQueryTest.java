package com.syrolix.bivy.model;

import static com.syrolix.bivy.launch.HostApplication.settle;
import static org.junit.Assert.assertEquals;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import com.syrolix.bivy.api.adventureload.UpdateDataBaseWorker;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The search filters over the adventures that the daily refresh stored from the server. */
@RunWith(RobolectricTestRunner.class)
public class AdventureQueryTest {

  /** A query with no filters set, as at the app's start. */
  private static AdventureQuery fresh() throws ReflectiveOperationException {
    Field instance = AdventureQuery.class.getDeclaredField("sInstance");
    instance.setAccessible(true);
    instance.set(null, null);
    return AdventureQuery.getInstance();
  }

  private static List<String> names(AdventureQuery query) {
    List<String> names = new ArrayList<>();
    for (Adventure adventure : query.query()) names.add(adventure.getName());
    Collections.sort(names);
    return names;
  }

  private static ArrayList<Long> ids(Long... ids) {
    return new ArrayList<>(Arrays.asList(ids));
  }

  @Test
  public void filtersNarrowByBoxQualityTypeFeaturesAndDifficulty() throws Exception {
    WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
    OneTimeWorkRequest refresh = OneTimeWorkRequest.from(UpdateDataBaseWorker.class);
    work.enqueue(refresh);
    settle(() -> {
      try {
        return work.getWorkInfoById(refresh.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
      } catch (Exception e) {
        throw new AssertionError(e);
      }
    });

    AdventureQuery query = fresh();
    assertEquals(5, query.query().size());

    // The box may be given by any two opposite corners.
    query.queryCoords(38.7, -109.4, 38.5, -109.6);
    assertEquals(List.of("Canyon River Paddle", "Red Rock Rim Trail"), names(query));

    // Quality is a floor; zero is no filter.
    query = fresh();
    query.queryQuality(4);
    assertEquals(List.of("Canyon River Paddle", "Granite Slab Crag", "Red Rock Rim Trail", "Silver Lake Loop"), names(query));
    query.queryQuality(0);
    assertEquals(5, names(query).size());

    // A type matches the adventure's types or its routes' type; none, or 17 and more, is no filter.
    query = fresh();
    query.queryAdventureTypes(ids(9001L));
    assertEquals(List.of("Red Rock Rim Trail", "Silver Lake Loop"), names(query));
    query.queryAdventureTypes(ids(53101L));
    assertEquals(List.of("Granite Slab Crag"), names(query));
    ArrayList<Long> many = ids(109001L);
    for (long i = 1; i <= 16; i++) many.add(i);
    query.queryAdventureTypes(many);
    assertEquals(5, names(query).size());
    query.queryAdventureTypes(ids());
    assertEquals(5, names(query).size());

    // Every chosen feature must be there.
    query = fresh();
    query.queryFeatures(ids(2L, 6L));
    assertEquals(List.of("Granite Slab Crag", "Pine Ridge MTB Loop"), names(query));

    // Difficulty counts only for a single type, and only when narrower than all its levels.
    AdventureSearchService search = AdventureSearchService.INSTANCE;
    search.initData();
    search.setAllTypesSelected(false);
    search.getAdventureTypesFromId(9001L).setSelected(true);
    search.convertSelectedToActive();
    query = fresh();
    query.queryAdventureTypes(ids(9001L));
    query.queryDifficulty(0, 3);
    assertEquals(List.of("Red Rock Rim Trail", "Silver Lake Loop"), names(query));
    query.queryDifficulty(1, 3);
    assertEquals(List.of("Red Rock Rim Trail"), names(query));
    query.queryAdventureTypes(ids(9001L, 109001L));
    assertEquals(List.of("Canyon River Paddle", "Red Rock Rim Trail", "Silver Lake Loop"), names(query));
  }
}
