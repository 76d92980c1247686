package stubserver;

/** PropertyService: goods release and parking cards. */
final class ReleaseApi {
    static void register(StubServer s) {
        s.store.merge("seed-release.json");
    }
}
