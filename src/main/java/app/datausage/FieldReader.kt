package app.datausage

import java.lang.reflect.Field

/**
 * Reflection on objects of classes the app cannot name at compile time. Private, static and
 * inherited members are reached; any failure gives null (or nothing is set).
 */
object FieldReader {
    private const val TAG = "datausage_FieldReader"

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
    fun read(obj: Any, name: String): Any? = try {
        val field = findField(obj.javaClass, name)
        if (field != null) field.get(obj) else invokeNoArgs(obj, name)
    } catch (e: ReflectiveOperationException) {
        LogUtils.error(TAG, "read $name: $e")
        null
    }

    @JvmStatic
    fun readField(obj: Any, name: String): Any? = read(obj, name)

    @JvmStatic
    fun setField(obj: Any, name: String, value: Any?) {
        try {
            findField(obj.javaClass, name)?.set(obj, value)
        } catch (e: ReflectiveOperationException) {
            LogUtils.error(TAG, "setField $name: $e")
        }
    }

    @JvmStatic
    fun invokeNoArgs(obj: Any, method: String): Any? = invokeMethod(obj, method, arrayOf(), arrayOf())

    @JvmStatic
    fun invokeMethod(obj: Any, method: String, types: Array<out Class<*>>, args: Array<out Any?>): Any? {
        var current: Class<*>? = obj.javaClass
        while (current != null) {
            try {
                return current.getDeclaredMethod(method, *types).apply { isAccessible = true }.invoke(obj, *args)
            } catch (e: NoSuchMethodException) {
                current = current.superclass
            } catch (e: ReflectiveOperationException) {
                LogUtils.error(TAG, "invokeMethod $method: $e")
                return null
            }
        }
        return null
    }
}
