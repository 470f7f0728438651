// Stand-in for the Google Mobile Ads runnable base: run() does the task's work.
package app.adutil;

public abstract class AdRunnable implements Runnable {
    public abstract void zza();

    @Override
    public final void run() {
        zza();
    }
}
