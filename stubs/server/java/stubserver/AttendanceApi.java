package stubserver;

/** AttendanceService: attendance menu, shifts, clock-in, records, statistics. */
final class AttendanceApi {
    static void register(StubServer s) {
        s.store.merge("seed-attendance.json");
    }
}
