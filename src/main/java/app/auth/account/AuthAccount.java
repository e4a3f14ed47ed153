package app.auth.account;

import java.util.Map;

import app.auth.client.ResponseParser;

/**
 * The signed-in account as the sign-in service describes it: id, status code and access key.
 * A new account is empty (no id, no status).
 */
public class AuthAccount {

    private String id = "";
    private String status = "";
    private String accessKey = "";

    public AuthAccount() {
    }

    /** An account from the service's reply fields "id", "status" and "accessKey". */
    public AuthAccount(Map<String, Object> fields) {
        id = ResponseParser.getString(fields, "id", "");
        status = ResponseParser.getString(fields, "status", "");
        accessKey = ResponseParser.getString(fields, "accessKey", "");
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void clear() {
        id = "";
        status = "";
        accessKey = "";
    }
}
