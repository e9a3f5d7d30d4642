/*
 * Stand-in written for this project for xUtils3's @Column (org.xutils.db.annotation.Column):
 * maps an entity field to a table column.
 */
package org.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /** Column name. */
    String name();

    /** Extra column constraints for CREATE TABLE, e.g. "NOT NULL". */
    String property() default "";

    /** Whether this column is the primary key. */
    boolean isId() default false;

    /** For the id column: whether SQLite generates it (INTEGER PRIMARY KEY AUTOINCREMENT). */
    boolean autoGen() default true;
}
