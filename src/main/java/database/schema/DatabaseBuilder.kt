/*
 * Creates a database class by reflection through its no-arg constructor, then attaches a schema
 * manager built from the context and the new instance before returning it.
 */
package database.schema

import android.content.Context

class DatabaseBuilder {

    class Builder(private val context: Context) {

        /** Creates the database class through its no-arg constructor and opens its schema. */
        fun <T : DatabaseHelper> build(cls: Class<T>): T {
            val helper = cls.getDeclaredConstructor().newInstance()
            helper.schemaManager = EntitySchemaManager(context, helper)
            return helper
        }
    }
}
