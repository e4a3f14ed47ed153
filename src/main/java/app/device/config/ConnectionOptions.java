package app.device.config;

public class ConnectionOptions
{
	public boolean enabled = false;
	public String name = "";
	public int port = 0;
	public String password = "";
	public String host = "";
	public int retryCount = 5;

    public ConnectionOptions()
    {

    }

    /**
     * Copy leaves password at its default empty value.
     */
    public ConnectionOptions(final ConnectionOptions source)
    {
        this.enabled = source.enabled;
        this.name = source.name;
        this.port = source.port;
        this.host = source.host;
        this.retryCount = source.retryCount;
    }
};
