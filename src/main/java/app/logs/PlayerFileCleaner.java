/*
 * Deletes a file only when the path string itself begins with "player_", so "/data/player_x" is
 * skipped. Any error from the delete is logged and swallowed.
 */
package app.logs;

import app.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;

public abstract class PlayerFileCleaner {
    public static final Logger LOG = new Logger(PlayerFileCleaner.class.getName());

    public static void deletePlayerFile(final String path, FileNotFoundException e) {
        if (!path.startsWith("player_")) {
            return;
        }
        LOG.trace("delete player file : " + path);
        try {
            new File(path).delete();
        } catch (Exception ex) {
            LOG.dump(ex.getMessage());
        }
    }
}
