package report;

/* The static data of a session, handed on to the native component as it is. */
public final class SessionData {
}
