package belsavia.bears_boom;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
