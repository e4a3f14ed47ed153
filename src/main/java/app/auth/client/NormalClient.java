package app.auth.client;

/** The sign-in client polled by the caller (see Client: stand-in, no server). */
public class NormalClient extends Client {

    private static final NormalClient instance = new NormalClient();

    public static NormalClient getInstance() {
        return instance;
    }
}
