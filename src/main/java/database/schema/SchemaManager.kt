package database.schema

import android.database.sqlite.SQLiteDatabase
import database.info.ColumnInfo

/**
 * Implementations build tables from entity metadata; onCreate and onUpgrade receive
 * SQLiteOpenHelper callbacks.
 */
interface SchemaManager {

    fun onCreate(db: SQLiteDatabase?)

    fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int)

    fun getVersion(): Int

    fun dropTables()

    fun createTables()

    fun getDatabaseName(): String

    fun <T> getTableName(entityClazz: Class<T>): String

    fun getColumns(tableName: String): List<ColumnInfo>

    fun getFreezaDatabase(): FreezaDatabase
}
