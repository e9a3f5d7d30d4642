/*
 * Stand-in written for this project for xUtils3's @Table (org.xutils.db.annotation.Table):
 * names the SQLite table an entity class is stored in.
 */
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    /** Table name. */
    String name();

    /** SQL run once right after the table has been created (empty: none). */
    String onCreated() default "";
}
