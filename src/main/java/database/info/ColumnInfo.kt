/*
 * Pairs a column name with the reflected field that holds its value; type and nullable are read
 * from that field each time they are used.
 */
package database.info

import java.lang.reflect.Field

/** One column of an entity table, read from an annotated field. */
class ColumnInfo(val name: String, val field: Field, val primaryKey: Boolean, val autoGenerate: Boolean) {

    val type: Class<*> get() = this.field.type

    /** Primitive fields hold no null, so their columns are NOT NULL. */
    val nullable: Boolean get() = !this.field.type.isPrimitive
}
