/*
 * Mutable record of one host being sniffed: its name, how many requests were tried and how many
 * succeeded, and a done flag; the counters start at 0.
 */
package sniff;

/** One host to sniff and its request counts; done after ten attempts. */
public final class SniffTask {
    public String host;
    public int successes;
    public int attempts;
    public boolean done;

    public SniffTask(String host) {
        this.host = host;
    }
}
