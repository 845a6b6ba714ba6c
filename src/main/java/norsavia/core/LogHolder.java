package norsavia.core;

/**
 * Holds the monitor service whose event log is told about each reported file.
 */
final class LogHolder
{
    private final Service service;

    LogHolder(ScanEngine.Channel client)
    {
        this.service = new Service(client);
    }

    Service getService()
    {
        return service;
    }

    static final class Service
    {
        final ScanEngine.Channel client;

        Service(ScanEngine.Channel client)
        {
            this.client = client;
        }
    }
}
