/* Stand-in for the maker's scene SDK alert info (not served by any registry): the alert's scene. */
package cm.scene2.core.alert;

public class AlertInfoBean {
    public String scene;
}
