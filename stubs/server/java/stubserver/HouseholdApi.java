package stubserver;

/** HouseholdService: residents, the building/unit/floor/room lists, application review. */
final class HouseholdApi {
    static void register(StubServer s) {
        s.store.merge("seed-household.json");
    }
}
