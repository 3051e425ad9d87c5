/* Stand-in for the maker's scene SDK lock-screen UI callback (not served by any registry). */
package cm.scene2.core.lock;

public interface ChangeUICallback {
}
