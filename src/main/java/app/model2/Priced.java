/*
 * Contract for items that expose an integer amount and a type string, plus a shared default
 * StatTask.
 */
package app.model2;

import app.core.StatTask;

public interface Priced {
    StatTask DEFAULT_ITEM = new StatTask(21);

    int getAmount();
    String getType();
}
