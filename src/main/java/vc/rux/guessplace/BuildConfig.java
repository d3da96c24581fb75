package vc.rux.guessplace;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
