/*
 * Builds and maintains an SQLite schema from the entity classes listed in the @Database annotation
 * on the supplied helper. At construction it reads each entity's @Column fields into a map from
 * table name to column metadata. It then creates an SQLiteOpenHelper subclass whose create and
 * upgrade callbacks are routed back into this manager. Those callbacks store the live database
 * handle and generate CREATE TABLE statements from the map. An upgrade first drops every mapped
 * table, so existing rows are discarded.
 */
package database.schema

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import database.annotation.Column
import database.annotation.Database
import database.annotation.Entity
import database.annotation.PrimaryKey
import database.info.ColumnInfo
import database.info.EntityReflector

class EntitySchemaManager(context: Context, private val helper: DatabaseHelper) : SchemaManager {

    /**
     * Assigned only in onCreate or onUpgrade, so dropTables and createTables fail if called
     * before either runs.
     */
    private lateinit var database: SQLiteDatabase
    /**
     * Keyed by resolved table name. Entities that resolve to the same name share one list, so
     * their columns are merged into a single table.
     */
    private val tableColumns = mutableMapOf<String, MutableList<ColumnInfo>>()
    private val dbHelper: SchemaOpenHelper
    private var freezaDatabase: FreezaDatabase

    init {
        // Scanning must come before the open helper is built, because createTables reads only this
        // map when the helper's callbacks run.
        scanEntities()
        dbHelper = SchemaOpenHelper(this, context, getDatabaseName(), getVersion())
        freezaDatabase = FreezaDatabase(dbHelper).apply { open() }
    }

    private fun getDatabaseAnnotation(): Database? {
        return if (helper.javaClass.isAnnotationPresent(Database::class.java)) {
            helper.javaClass.getAnnotation(Database::class.java)
        } else {
            null
        }
    }

    private fun scanEntities() {
        // Without a @Database annotation nothing is scanned, and the map stays empty. Listed
        // classes that lack @Entity are skipped silently.
        getDatabaseAnnotation()?.entities?.forEach { clazz ->
            if (clazz.java.isAnnotationPresent(Entity::class.java)) {
                val entity = clazz.java.getAnnotation(Entity::class.java)!!
                val tableName =
                    if (entity.tableName.isEmpty()) clazz.java.simpleName else entity.tableName
                // A table whose entity has no @Column fields keeps an empty list here, which later
                // makes createTables throw.
                if (!tableColumns.containsKey(tableName)) {
                    tableColumns[tableName] = mutableListOf()
                }
                EntityReflector.fields(clazz.java).forEach { field ->
                    field.isAccessible = true
                    if (field.isAnnotationPresent(Column::class.java)) {
                        val column: Column? = field.getAnnotation(Column::class.java)
                        // An empty or absent name falls back to the field name, e.g. a field
                        // userId with a bare @Column becomes column userId.
                        val columnName = if (column?.name.isNullOrEmpty()) {
                            field.name
                        } else {
                            column?.name!!
                        }
                        val columnInfo = ColumnInfo(
                            name = columnName,
                            field = field,
                            primaryKey = field.isAnnotationPresent(PrimaryKey::class.java),
                            autoGenerate =
                            if (field.isAnnotationPresent(PrimaryKey::class.java)) {
                                // autoGenerate comes only from @PrimaryKey, so a non-key column
                                // always gets false.
                                field.getAnnotation(PrimaryKey::class.java)!!.autoGenerate
                            } else {
                                false
                            }
                        )
                        tableColumns[tableName]!!.add(columnInfo)
                    }
                }

            }
        }
    }

    override fun onCreate(db: SQLiteDatabase?) {
        database = db!!
        createTables()
    }

    override fun getVersion(): Int {
        val annotation = helper.javaClass.getAnnotation(Database::class.java)
        // Without @Database the version stays 1, so onUpgrade never fires.
        return annotation?.version ?: 1
    }

    override fun getFreezaDatabase(): FreezaDatabase = freezaDatabase

    override fun dropTables() {
        // Only tables present in the map are dropped, and IF EXISTS lets a table that was never
        // created pass without error.
        tableColumns.entries.forEach { (tableName, _) ->
            val dropTableQuery = "DROP TABLE IF EXISTS `$tableName`"
            database.execSQL(dropTableQuery)
        }
    }

    override fun getDatabaseName(): String {
        val annotation = helper.javaClass.getAnnotation(Database::class.java)
        // Without @Database, the database file is named after the helper's simple class name.
        return annotation?.name ?: helper.javaClass.simpleName
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        database = db!!
        // Any upgrade is drop-then-create rather than a migration, so every mapped table is
        // emptied.
        dropTables()
        createTables()
    }

    override fun createTables() {
        tableColumns.entries.forEach { (tableName, columns) ->
            var createTableQuery = "CREATE TABLE IF NOT EXISTS `$tableName` ("
            // This check runs before any column is appended, which guarantees at least one
            // trailing comma for the trim below to remove.
            if (columns.isEmpty()) {
                throw IllegalArgumentException("Can not create has no column table($tableName)")
            }
            columns.forEach { columnInfo ->
                createTableQuery += " `${columnInfo.name}` ${
                    EntityReflector.sqlType(
                        columnInfo.type
                    )
                }"
                if (columnInfo.primaryKey) {
                    if (columnInfo.autoGenerate) {
                        createTableQuery += " PRIMARY KEY AUTOINCREMENT"
                    } else {
                        createTableQuery += " PRIMARY KEY"
                    }
                }
                if (!columnInfo.nullable) {
                    createTableQuery += " NOT NULL"
                }
                createTableQuery += ","
            }
            // Cuts the comma left after the last column. For example, "( `id` TYPE PRIMARY KEY
            // AUTOINCREMENT, `name` TYPE," becomes "( `id` TYPE PRIMARY KEY AUTOINCREMENT, `name`
            // TYPE )", where TYPE is whatever EntityReflector.sqlType returns.
            createTableQuery =
                createTableQuery.substring(0, createTableQuery.length - 1) + " )" // Kết thúc câu lệnh SQL
            // Thực thi câu lệnh SQL để tạo bảng
            database.execSQL(createTableQuery)
        }
    }

    /**
     * An unknown table name yields an empty list instead of an error.
     */
    override fun getColumns(tableName: String): List<ColumnInfo> = tableColumns[tableName] ?: mutableListOf()

    override fun <T> getTableName(entityClazz: Class<T>): String {
        if (entityClazz.isAnnotationPresent(Entity::class.java)) {
            val entity = entityClazz.getAnnotation(Entity::class.java)!!
            // Uses the same naming rule as scanEntities, so names resolved here match the map
            // keys.
            return if (entity.tableName.isNotEmpty()) entity.tableName else entityClazz.simpleName
        } else {
            // A class without @Entity is rejected with NullPointerException.
            throw NullPointerException("Error transaction with no @Entity in arguments")
        }
    }

    /**
     * Passes a null cursor factory and forwards both lifecycle callbacks unchanged to the owning
     * manager.
     */
    private class SchemaOpenHelper(
        private val schemaManager: EntitySchemaManager,
        context: Context,
        name: String,
        version: Int
    ) : SQLiteOpenHelper(context, name, null, version) {
        override fun onCreate(db: SQLiteDatabase?) {
            schemaManager.onCreate(db)
        }

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            schemaManager.onUpgrade(db, oldVersion, newVersion)
        }
    }
}
