package fenvedex.tools.weddingcountdown;

import java.lang.reflect.Field;

import fenvedex.tools.weddingcountdown.budgetplanner.repository.PlansSqlRepository;
import fenvedex.tools.weddingcountdown.guestlist.repository.GuestsSqlRepository;

/** The repositories keep a process-wide instance; each Robolectric test has a new application and database. */
class TestSupport {
    static void resetRepositories() throws Exception {
        for (Class<?> repository : new Class<?>[]{GuestsSqlRepository.class, PlansSqlRepository.class}) {
            Field instance = repository.getDeclaredField("sRepository");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
