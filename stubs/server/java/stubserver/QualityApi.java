package stubserver;

/** quality (ManagementService, InspectionPresenter quality calls): tasks, items, scores. */
final class QualityApi {
    static void register(StubServer s) {
        s.store.merge("seed-quality.json");
    }
}
