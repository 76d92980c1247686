package stubserver;

/** CheckService and inspection tasks (InspectionPresenter). */
final class InspectionApi {
    static void register(StubServer s) {
        s.store.merge("seed-inspection.json");
    }
}
