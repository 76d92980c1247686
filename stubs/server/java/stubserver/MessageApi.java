package stubserver;

/** MessageService: message index, lists, read, delete, device online detail. */
final class MessageApi {
    static void register(StubServer s) {
        s.store.merge("seed-message.json");
    }
}
