package stubserver;

/** DevDamageService, DevMaintenanceService, RepairService: device damage, maintenance, repair applications. */
final class DeviceApi {
    static void register(StubServer s) {
        s.store.merge("seed-device.json");
    }
}
