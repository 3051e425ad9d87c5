/* Stand-in for the maker's SDK start settings (not served by any registry): a plain holder. */
package cm.logic.utils;

public class CMInitConfig {
    public final boolean debug;
    public final String host;
    public final String secret;
    public final String channel;
    public final String campaign;
    public final String product;
    public final boolean test;

    public CMInitConfig(boolean debug, String host, String secret, String channel, String campaign,
                        String product, boolean test) {
        this.debug = debug;
        this.host = host;
        this.secret = secret;
        this.channel = channel;
        this.campaign = campaign;
        this.product = product;
        this.test = test;
    }
}
