/*
 * Runtime-retained marker annotation for fields, so reflection can find the tagged fields.
 */
package app.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)//注解会在class字节码文件中存在，在JVM中也存在
public @interface ExposedField {
}
