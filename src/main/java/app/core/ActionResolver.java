package app.core;

/**
 * The CourseAnimActivity type of a scene: 1 clean, 2 boost, 3 battery, 4 cool.
 */
public class ActionResolver {
    public int resolveAction(String scene) {
        if (scene.endsWith("boost")) {
            return 2;
        }
        if (scene.endsWith("battery") || scene.endsWith("charge")) {
            return 3;
        }
        if (scene.endsWith("cool")) {
            return 4;
        }
        return 1;
    }
}
