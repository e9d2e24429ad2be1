package app.datausage

/**
 * Calls a public method of a class named at run time (a platform class the app cannot link
 * against). A missing class or method, or a failing call, throws; the callers catch and log it.
 */
object MethodInvoker {
    /** Calls method on obj (null for a static method) as declared by the class className. */
    @JvmStatic
    fun invoke(obj: Any?, className: String, method: String, types: Array<out Class<*>>, args: Array<out Any?>): Any? =
        Class.forName(className).getMethod(method, *types).invoke(obj, *args)

    @JvmStatic
    fun invokeStatic(obj: Any?, className: String, method: String, types: Array<out Class<*>>, args: Array<out Any?>): Any? =
        invoke(obj, className, method, types, args)

    /** Calls the no-argument method of obj's class. */
    @JvmStatic
    fun invoke(obj: Any, method: String): Any? = obj.javaClass.getMethod(method).invoke(obj)
}
