package stubserver;

/** ReportService: reports, work sheets, materials. */
final class ReportApi {
    static void register(StubServer s) {
        s.store.merge("seed-report.json");
    }
}
