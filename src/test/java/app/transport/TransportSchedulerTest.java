/*
 * Builds a transport scheduler over a real SQLite event store and a registry of test backends,
 * then checks what scheduling one event does. A known backend decorates it, the store keeps it and
 * an upload job is queued. An unknown or failing backend reaches the callback, and nothing is
 * stored. An old SDK level gets the alarm-based scheduler.
 */
package app.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerScheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_PackageNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.UptimeClock;
import com.google.android.datatransport.runtime.time.WallTimeClock;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TransportSchedulerTest {
  final Context context = RuntimeEnvironment.getApplication();
  final Clock wallClock = new WallTimeClock();
  /**
   * The store is wired from its generated factories, with the wall clock for event time and an
   * UptimeClock for uptime.
   */
  final SQLiteEventStore store = SQLiteEventStore_Factory.create(
      () -> wallClock, UptimeClock::new, EventStoreModule_StoreConfigFactory.create(),
      SchemaManager_Factory.create(() -> context, EventStoreModule_DbNameFactory.create(),
          EventStoreModule_SchemaVersionFactory.create()),
      EventStoreModule_PackageNameFactory.create(() -> context)).get();
  final RuntimeException failure = new IllegalStateException("cannot decorate");
  /**
   * "good" decorates, "broken" throws the shared failure, and any other name gets null, which the
   * scheduler reports as an unknown backend.
   */
  final BackendRegistry registry = name -> name.equals("good") ? new Backend(null)
      : name.equals("broken") ? new Backend(failure) : null;
  final EventStoreFactory workSchedulers = EventStoreFactory.create(
      () -> context, () -> store, ClockModuleFactory.create(() -> wallClock), () -> wallClock);
  /**
   * The executor runs each task on the calling thread, so schedule has finished its work, callback
   * included, by the time it returns.
   */
  final TransportScheduler scheduler = TransportSchedulerFactory.create(
      () -> Runnable::run, () -> registry, workSchedulers, () -> store, () -> store).get();

  static class Backend implements TransportBackend {
    final RuntimeException failure;

    Backend(RuntimeException failure) {
      this.failure = failure;
    }

    @Override
    public EventInternal decorate(EventInternal event) {
      // The broken backend throws here; the failure test expects this same exception at the
      // callback and no stored event.
      if (failure != null) throw failure;
      return event.toBuilder().addMetadata("decorated", "yes").build();
    }

    @Override
    public BackendResponse send(BackendRequest request) {
      // send just answers with a fatal error; the tests only check that an upload job is queued.
      return BackendResponse.fatalError();
    }
  }

  static TransportContext transportContext(String backend) {
    return TransportContext.builder().setBackendName(backend).build();
  }

  Object schedule(TransportContext transportContext) {
    EventInternal event = EventInternal.builder().setTransportName("metal")
        .setEncodedPayload(new EncodedPayload(Encoding.of("json"), "{}".getBytes()))
        .setEventMillis(1).setUptimeMillis(2).build();
    // Starts as a marker string so a callback that never runs is told apart from null, which means
    // success.
    AtomicReference<Object> result = new AtomicReference<>("not called");
    scheduler.schedule(transportContext, event, result::set);
    return result.get();
  }

  @Test
  public void eventIsDecoratedPersistedAndUploadScheduled() {
    TransportContext good = transportContext("good");
    // A null callback result means the event was accepted.
    assertNull(schedule(good));
    // loadBatch returns the stored events for this context; the first one carries the metadata the
    // good backend added.
    EventInternal stored = store.loadBatch(good).iterator().next().getEvent();
    assertEquals("yes", stored.get("decorated"));
    // Scheduling queued a JobScheduler job that runs JobInfoSchedulerService.
    JobInfo job = context.getSystemService(JobScheduler.class).getAllPendingJobs().get(0);
    assertEquals(JobInfoSchedulerService.class.getName(), job.getService().getClassName());
  }

  @Test
  public void failuresReachTheCallbackAndStoreNothing() {
    TransportContext unknown = transportContext("unknown");
    Object result = schedule(unknown);
    assertTrue(result instanceof IllegalArgumentException);
    // The scheduler's error names the unknown backend in single quotes.
    assertTrue(((Exception) result).getMessage().contains("'unknown'"));
    assertFalse(store.hasPendingEventsFor(unknown));

    TransportContext broken = transportContext("broken");
    // The exception thrown by decorate reaches the callback as the same object, not wrapped in
    // another.
    assertSame(failure, schedule(broken));
    assertFalse(store.hasPendingEventsFor(broken));
  }

  @Test
  public void legacyDevicesGetTheAlarmScheduler() {
    // The SDK level is lowered after the fields were built, so workSchedulers must read it when
    // get is called; at KitKat it returns the AlarmManager-based scheduler.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
    assertTrue(workSchedulers.get() instanceof AlarmManagerScheduler);
  }
}
