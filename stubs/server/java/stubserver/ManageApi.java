package stubserver;

/** ManageCenterService: the menu, update check, password; AboutService: feedback; the web pages. */
final class ManageApi {
    static void register(StubServer s) {
        s.store.merge("seed-manage.json");
    }
}
