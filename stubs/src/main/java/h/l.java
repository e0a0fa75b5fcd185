package h;

/**
 * Stand-in for the app's shrunk Kotlin Unit: the one value that a callback returns when it has
 * nothing to return.
 */
public final class l {
    public static final l a = new l();

    private l() {
    }
}
