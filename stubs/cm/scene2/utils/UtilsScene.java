/* Stand-in for the maker's scene SDK scene helper (not served by any registry). */
package cm.scene2.utils;

public class UtilsScene {
    /** Pull scenes are the ones named "pull_...". */
    public static boolean isPullScene(String scene) {
        return scene != null && scene.startsWith("pull_");
    }
}
