package stubserver;

/** PropertyBillService: bills and their detail. */
final class BillApi {
    static void register(StubServer s) {
        s.store.merge("seed-bill.json");
    }
}
