package app.auth.client;

/** The sign-in client that reports through its listener (see Client: stand-in, no server). */
public class CallbackClient extends Client {

    private static final CallbackClient instance = new CallbackClient();

    public static CallbackClient getInstance() {
        return instance;
    }
}
