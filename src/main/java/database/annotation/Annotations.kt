/*
 * Runtime-retained annotations that the database package reads by reflection to map classes to
 * tables and DAO method parameters to where columns.
 */
package database.annotation

import kotlin.reflect.KClass

/** The database a DatabaseHelper subclass opens: its file name, version and entity classes. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Database(val name: String, val version: Int, val entities: Array<KClass<*>>)

/** A table; an empty name means the entity's simple class name. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class Entity(val tableName: String = "")

/**
 * On an entity field: a column (`name`, the field name when empty). On a DAO method parameter:
 * the column that the parameter's value is matched against (`columnName`), in parameter order.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
annotation class Column(val name: String = "", val columnName: String = "")

/**
 * autoGenerate makes BaseDao.values leave the field out of inserted and updated values, so the
 * table assigns it and an update never rewrites it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class PrimaryKey(val autoGenerate: Boolean = false)
