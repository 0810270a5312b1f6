// Backend stand-in (test/start tooling, not part of the app): the app's server can't be had here.
// One part's endpoints. See BackendServer's header for how a part adds its own.
package backend;

public interface Endpoints {
    /** Registers this part's paths on the server, e.g. {@code routes.post("trip/user/v1/token-update", req -> ...)}. */
    void register(BackendServer.Routes routes);
}
