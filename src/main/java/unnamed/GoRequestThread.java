package unnamed;

/**
 * Started before the web-account page opens; nothing is passed to it and nothing is read back.
 */
public final class GoRequestThread extends Thread {
}
