/*
 * Reflection helpers that map entity classes to SQLite columns: which fields an entity has, and
 * the storage type each field's Java type gets.
 */
package database.info

import java.lang.reflect.Field
import java.lang.reflect.Modifier

object EntityReflector {

    /** The instance fields of the class and its superclasses, superclass fields first. */
    fun fields(cls: Class<*>): List<Field> {
        // Walks up to, but not including, Object; for B extends A, A's fields come before B's.
        val chain = generateSequence(cls) { it.superclass }.takeWhile { it != Any::class.java }.toList()
        return chain.asReversed().flatMap { type ->
            type.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic }
        }
    }

    /**
     * Primitive and boxed forms map the same way; Boolean is stored as INTEGER, and any other
     * type, such as String or Char, as TEXT.
     */
    fun sqlType(type: Class<*>): String = when (type) {
        Int::class.java, Long::class.java, Short::class.java, Byte::class.java, Boolean::class.java,
        Int::class.javaObjectType, Long::class.javaObjectType, Short::class.javaObjectType,
        Byte::class.javaObjectType, Boolean::class.javaObjectType -> "INTEGER"
        Float::class.java, Double::class.java, Float::class.javaObjectType, Double::class.javaObjectType -> "REAL"
        else -> "TEXT"
    }
}
