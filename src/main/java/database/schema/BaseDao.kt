/*
 * Subclass DAOs call these protected helpers from their own methods. The table name and ColumnInfo
 * list come from the helper's SchemaManager, and entity fields are copied to ContentValues and
 * from Cursor rows by reflection. For a where clause, callerColumns finds the calling DAO method
 * on the current stack trace, and selection pairs that method's annotated column names with the
 * lambda's values. So the helper must be called directly from a method declared on the concrete
 * DAO class.
 */
package database.schema

import android.content.ContentValues
import android.database.Cursor
import database.annotation.Column
import database.info.ColumnInfo

/**
 * Insert, update, query and delete for annotated entities. The where lambdas give only values:
 * their columns are the @Column(columnName) parameters of the calling DAO method, in order, and
 * each is compared with "=" unless ops gives another operator. Values are bound as parameters.
 */
abstract class BaseDao(private val db: DatabaseHelper) {

    private val schema: SchemaManager get() = db.schemaManager

    /** Returns the new row id; an autoGenerate primary key is left for the table to assign. */
    protected fun insert(entity: Any): Long {
        val table = schema.getTableName(entity.javaClass)
        // SQLiteDatabase.insert returns -1 when the row could not be inserted.
        return database().insert(table, null, values(entity, schema.getColumns(table)))
    }

    protected fun update(entity: Any, where: () -> Array<out Any?>, ops: (() -> Array<String>)?): Int {
        val table = schema.getTableName(entity.javaClass)
        // callerColumns runs inside update, so its stack walk lands on the DAO method that called
        // update.
        val (selection, args) = selection(callerColumns(), where(), ops?.invoke())
        return database().update(table, values(entity, schema.getColumns(table)), selection, args)
    }

    protected fun <T> query(
        cls: Class<T>,
        where: (() -> Array<out Any?>)?,
        ops: (() -> Array<String>)?,
        orderBy: String?,
        limit: Int?
    ): MutableList<T> {
        val table = schema.getTableName(cls)
        // Without a where lambda, both selection and args are null, ops is never called and every
        // row is returned.
        val (selection, args) =
            if (where == null) Pair(null, null) else selection(callerColumns(), where(), ops?.invoke())
        val result = mutableListOf<T>()
        // use closes the cursor even if read throws; a null limit means no LIMIT.
        database().query(table, null, selection, args, null, null, orderBy, limit?.toString()).use { cursor ->
            while (cursor.moveToNext()) {
                result.add(read(cls, cursor, schema.getColumns(table)))
            }
        }
        return result
    }

    protected fun <T> delete(cls: Class<T>, where: (() -> Array<out Any?>)?, ops: (() -> Array<String>)?): Int {
        val table = schema.getTableName(cls)
        if (where == null) {
            // A null where lambda deletes every row and returns how many were removed.
            return database().delete(table, null, null)
        }
        val (selection, args) = selection(callerColumns(), where(), ops?.invoke())
        return database().delete(table, selection, args)
    }

    private fun database() = schema.getFreezaDatabase().database

    private fun selection(columns: List<String>, values: Array<out Any?>, ops: Array<String>?): Pair<String, Array<String?>> {
        // A count mismatch throws IllegalArgumentException; for example, two annotated parameters
        // with a where lambda that returns one value.
        require(columns.size == values.size) { "${columns.size} where columns for ${values.size} values" }
        // A missing or short ops array falls back to "=": for columns user_id and score with ops
        // [">"], this gives user_id > ? AND score = ?, each name wrapped in backticks.
        val clause = columns.indices.joinToString(" AND ") { "`${columns[it]}` ${ops?.getOrNull(it) ?: "="} ?" }
        // Values are bound as strings through toString; for example, 42 becomes "42".
        return Pair(clause, Array(values.size) { values[it]?.toString() })
    }

    /** The annotated parameter columns of the nearest DAO method on the call stack. */
    private fun callerColumns(): List<String> {
        // The first frame whose class is the DAO's runtime class is used; if no such frame exists,
        // first throws NoSuchElementException.
        val frame = Throwable().stackTrace.first { it.className == javaClass.name }
        // Only the runtime class's own methods are searched, and they are matched by name alone;
        // synthetic methods are skipped.
        val method = javaClass.declaredMethods.first { it.name == frame.methodName && !it.isSynthetic }
        // Parameters without @Column are dropped, so they do not count as where columns. A @Column
        // left at its default columnName gives an empty name and is not skipped.
        return method.parameterAnnotations.mapNotNull { annotations ->
            annotations.filterIsInstance<Column>().firstOrNull()?.columnName
        }
    }

    private fun values(entity: Any, columns: List<ColumnInfo>): ContentValues {
        val values = ContentValues()
        columns.filter { !it.autoGenerate }.forEach { column ->
            when (val value = column.field.get(entity)) {
                // Booleans are stored as 1 or 0, whole numbers as Long, Float and Double as
                // Double, and anything else as its toString text; for example, 1.5f is stored as
                // 1.5.
                null -> values.putNull(column.name)
                is Boolean -> values.put(column.name, if (value) 1 else 0)
                is Int, is Long, is Short, is Byte -> values.put(column.name, (value as Number).toLong())
                is Float, is Double -> values.put(column.name, (value as Number).toDouble())
                else -> values.put(column.name, value.toString())
            }
        }
        return values
    }

    private fun <T> read(cls: Class<T>, cursor: Cursor, columns: List<ColumnInfo>): T {
        // A no-argument constructor is required, and it may be private because of isAccessible;
        // otherwise NoSuchMethodException is thrown.
        val entity = cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        columns.forEach { column ->
            val index = cursor.getColumnIndex(column.name)
            // Columns missing from the row are skipped. A NULL in a boxed or String field leaves
            // the value the constructor gave it, while a primitive field still goes through the
            // getter below.
            if (index < 0 || (cursor.isNull(index) && !column.type.isPrimitive)) return@forEach
            column.field.set(entity, when (column.type) {
                Int::class.java, Int::class.javaObjectType -> cursor.getInt(index)
                Long::class.java, Long::class.javaObjectType -> cursor.getLong(index)
                Short::class.java, Short::class.javaObjectType -> cursor.getShort(index)
                // Read as an int and narrowed, so a stored 300 becomes 44.
                Byte::class.java, Byte::class.javaObjectType -> cursor.getInt(index).toByte()
                // Any nonzero integer reads as true, which matches the 1 and 0 that values()
                // writes.
                Boolean::class.java, Boolean::class.javaObjectType -> cursor.getInt(index) != 0
                Float::class.java, Float::class.javaObjectType -> cursor.getFloat(index)
                Double::class.java, Double::class.javaObjectType -> cursor.getDouble(index)
                else -> cursor.getString(index)
            })
        }
        return entity
    }
}
