package stubserver;

/** StaffsManageService: staff list, detail, add, edit, delete, positions, roles. */
final class StaffApi {
    static void register(StubServer s) {
        s.store.merge("seed-staff.json");
    }
}
