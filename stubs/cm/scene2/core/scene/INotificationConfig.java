/* Stand-in for the maker's scene SDK notification config (not served by any registry). */
package cm.scene2.core.scene;

public interface INotificationConfig {
}
