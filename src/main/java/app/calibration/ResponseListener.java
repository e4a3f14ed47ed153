package app.calibration;

public interface ResponseListener {
    /**
     * Receives a message.
     *
     * @param msg the response
     */
    void onMessage(String msg);


}
