package stubserver;

/**
 * The app's server part of the stand-in: every endpoint of UserApi, LearnApi and WordLibraryApi.
 */
final class AppRoutes {

    private AppRoutes() {
    }

    static void register(StubServer server) {
    }
}
