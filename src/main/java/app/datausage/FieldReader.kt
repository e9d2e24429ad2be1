package app.datausage

import java.lang.reflect.Field

/**
 * Reflection on objects of classes the app cannot name at compile time. Private, static and
 * inherited members are reached; any failure gives null (or sets nothing), which the callers
 * treat as "not available".
 */
object FieldReader {
    private fun findField(type: Class<*>, name: String): Field? {
        var current: Class<*>? = type
        while (current != null) {
            current.declaredFields.firstOrNull { it.name == name }?.let { return it.apply { isAccessible = true } }
            current = current.superclass
        }
        return null
    }

    /** The value of the field with this name, or, when there is no such field, what the no-argument method of this name returns. */
    @JvmStatic
    fun read(obj: Any, name: String): Any? = runCatching {
        val field = findField(obj.javaClass, name)
        if (field != null) field.get(obj) else invokeNoArgs(obj, name)
    }.getOrNull()

    @JvmStatic
    fun readField(obj: Any, name: String): Any? = read(obj, name)

    @JvmStatic
    fun setField(obj: Any, name: String, value: Any?) {
        runCatching { findField(obj.javaClass, name)?.set(obj, value) }
    }

    @JvmStatic
    fun invokeNoArgs(obj: Any, method: String): Any? = invokeMethod(obj, method, arrayOf(), arrayOf())

    @JvmStatic
    fun invokeMethod(obj: Any, method: String, types: Array<out Class<*>>, args: Array<out Any?>): Any? {
        var current: Class<*>? = obj.javaClass
        while (current != null) {
            val found = current.declaredMethods.firstOrNull { it.name == method && it.parameterTypes.contentEquals(types) }
            if (found != null) return runCatching { found.apply { isAccessible = true }.invoke(obj, *args) }.getOrNull()
            current = current.superclass
        }
        return null
    }
}
