package model;

/**
 * What a crash-reporting session records about the app and device when it starts.
 */
public class SessionData {
}
