// Stand-in for the Google Mobile Ads client API task: one object made remotely, locally or as a fallback.
package ads.client.internal;

public abstract class ClientApiTask {
    public abstract Object createRemote(ClientApi remote);

    public abstract Object createLocal();

    public abstract Object createFallback();
}
