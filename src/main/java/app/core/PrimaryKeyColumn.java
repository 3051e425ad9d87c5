/*
 * Table column that is also the primary key, holding how its key value is supplied. The copy
 * constructor upgrades a plain column, and the predicates test the key type.
 */
package app.core;

import java.lang.reflect.Field;

/**
 * 带有主键的列
 */
public class PrimaryKeyColumn extends Column {

    public PrimaryKeyType keyType;

    public PrimaryKeyColumn(String name, Field field, int ordinal, PrimaryKeyType keyType) {
        super(name, field, ordinal);
        this.keyType = keyType;
    }

    public PrimaryKeyColumn(Column column, PrimaryKeyType keyType) {
        this(column.name, column.field, column.ordinal, keyType);
    }

    /**
     * True only for BY_MYSELF, where the caller supplies the key value.
     */
    public boolean isManualKey() {
        return keyType == PrimaryKeyType.BY_MYSELF;
    }

    public boolean isAutoIncrement() {
        return keyType == PrimaryKeyType.AUTO_INCREMENT;
    }

}
