package stubserver;

/** ManageListFragment lists (baoxiu/tousu/baojin), their detail, handling and tracking. */
final class RepairApi {
    static void register(StubServer s) {
        s.store.merge("seed-repair.json");
    }
}
