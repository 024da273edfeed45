/*
 * Holds the schema manager, which the builder sets right after construction; reading it before
 * then throws, as with any unset lateinit property.
 */
package database.schema

/**
 * Base of an annotated database class (see database.annotation.Database). DatabaseBuilder creates
 * the subclass and attaches the schema manager that opens it.
 */
abstract class DatabaseHelper {
    lateinit var schemaManager: SchemaManager
}
