/*
 * Gives each thread its own strict GMT, US-locale HTTP date formatter.
 */
package app.net;

public abstract class HttpDates {
	public static final ThreadLocalValues httpDateFormat = new ThreadLocalValues(0);
}
