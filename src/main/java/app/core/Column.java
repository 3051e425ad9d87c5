package app.core;

import java.lang.reflect.Field;

/**
 * A table column bound to a field.
 */
public class Column {
    public String name;
    public Field field;
    public int ordinal;

    public Column(String name, Field field, int ordinal) {
        this.name = name;
        this.field = field;
        this.ordinal = ordinal;
    }
}
