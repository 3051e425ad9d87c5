/*
 * Names int constants for XML resources so lookups can use a name rather than a number.
 */
package cm.daemon;

public final class R$xml {

    public static final int coredaemon_authenticator = 2132017159;

    public static final int coredaemon_syncadapter = 2132017160;

    public static final int fileprovider_path = 2132017162;
    
    public static final int provider_paths = 2132017167;
}
