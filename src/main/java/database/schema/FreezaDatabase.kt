/*
 * Wraps an SQLiteOpenHelper so callers get its writable database, either through open or through a
 * property whose getter is synchronized on this wrapper.
 */
package database.schema

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The open SQLite database behind a schema manager. */
class FreezaDatabase(private val helper: SQLiteOpenHelper) {

    /** Opening the writable database runs the helper's create or upgrade step. */
    fun open(): SQLiteDatabase = helper.writableDatabase

    /** The helper keeps one connection and reopens it if it was closed. */
    val database: SQLiteDatabase
        @Synchronized get() = helper.writableDatabase
}
