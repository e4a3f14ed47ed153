/*
 * Holds one connection's enable flag, name, port, password, host and retry count, built either
 * empty with defaults or as a field-by-field copy of another instance.
 */
package app.device.config;

public class ConnectionOptions
{
	public boolean enabled = false;
	public String name = "";
	public int port = 0;
	public String password = "";
	public String host = "";
	/**
	 * A new instance allows 5 retries.
	 */
	public int retryCount = 5;

    public ConnectionOptions()
    {

    }

    /**
     * Copies every setting, the password included.
     */
    public ConnectionOptions(final ConnectionOptions source)
    {
        this.enabled = source.enabled;
        this.name = source.name;
        this.port = source.port;
        this.password = source.password;
        this.host = source.host;
        this.retryCount = source.retryCount;
    }
};
