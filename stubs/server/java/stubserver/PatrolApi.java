package stubserver;

/** PatrolService: patrol menu, routes, points, clock-in, records, statistics. */
final class PatrolApi {
    static void register(StubServer s) {
        s.store.merge("seed-patrol.json");
    }
}
