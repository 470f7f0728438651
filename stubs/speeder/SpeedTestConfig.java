// Stand-in for speeder.SpeedTestConfig (the speed-test library's timeouts, in seconds).
package speeder;

public class SpeedTestConfig {
    public final double connect, write, read;

    public SpeedTestConfig(double connect, double write, double read) {
        this.connect = connect;
        this.write = write;
        this.read = read;
    }
}
