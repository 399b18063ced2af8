package hec.client;

/**
 * Run observer for the client application.
 */
final class ClientAppRunObserver implements RunObserver {
    /**
     * Overrides nothing, so RunObserver must declare no abstract methods for this to compile.
     */
    final ClientApp app;

    ClientAppRunObserver(ClientApp clientapp) {
        app = clientapp;
    }
}
