package stubserver;

/** DeviceManagerService: doors, opening a door, open and call records. */
final class DoorApi {
    static void register(StubServer s) {
        s.store.merge("seed-door.json");
    }
}
