package stubserver;

/**
 * The StarPay billing server's part of the stand-in (a billing service: plain stand-in).
 */
final class PayRoutes {

    private PayRoutes() {
    }

    static void register(StubServer server) {
    }
}
