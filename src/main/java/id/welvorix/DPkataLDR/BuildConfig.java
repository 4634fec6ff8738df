package id.welvorix.DPkataLDR;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
