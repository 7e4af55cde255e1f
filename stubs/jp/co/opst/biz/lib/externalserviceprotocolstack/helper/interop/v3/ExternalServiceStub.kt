// Stand-in for the host app's external-service protocol stack (not served by any registry). The
// service side builds it, registers its @Invocable functions and posts events; the host side
// (handshake, call, the event listener) is what the host app does with the bound binder, here
// called in the same process.
package jp.co.opst.biz.lib.externalserviceprotocolstack.helper.interop.v3

import android.content.Context
import android.os.Binder
import jp.co.opst.biz.lib.externalserviceprotocolstack.helper.interop.annotation.Invocable
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.full.findAnnotation
import kotlin.reflect.full.instanceParameter
import kotlin.reflect.full.memberFunctions
import kotlin.reflect.full.valueParameters

class ExternalServiceStub private constructor(
    val context: Context,
    val serviceName: String?,
    private val onHandshakingListener: OnHandshakingListener?
) : Binder() {

    fun interface OnHandshakingListener {
        fun onHandshaking()
    }

    fun interface OnEventListener {
        fun onEvent(name: String, params: Map<String, Any?>)
    }

    class Builder(private val context: Context) {
        private var serviceName: String? = null
        private var onHandshakingListener: OnHandshakingListener? = null

        fun setServiceName(name: String) = apply { serviceName = name }

        fun setOnHandshakingListener(listener: OnHandshakingListener) = apply { onHandshakingListener = listener }

        fun build() = ExternalServiceStub(context, serviceName, onHandshakingListener)
    }

    /** The parameters that the host sent with its handshake. */
    var helloParams: JSONArray? = null
        private set

    val functionStore = FunctionStore()

    private var eventListener: OnEventListener? = null

    fun postEvent(name: String, params: Map<String, Any?>) {
        eventListener?.onEvent(name, params)
    }

    fun dispose() {
        eventListener = null
        functionStore.clear()
    }

    /** Host side: the handshake, after which the service's functions can be called. */
    fun handshake(helloParams: JSONArray?, listener: OnEventListener) {
        this.helloParams = helloParams
        eventListener = listener
        onHandshakingListener?.onHandshaking()
    }

    /**
     * Host side: calls a function by name; omitted trailing arguments take their defaults. A
     * function that returns nothing gives null.
     */
    fun call(name: String, args: JSONArray): Any? = functionStore.invoke(name, args)

    class FunctionStore {
        private val functions = LinkedHashMap<String, Pair<Any, KFunction<*>>>()

        val names: Set<String> get() = functions.keys

        fun add(obj: Any) = add(obj, "")

        fun add(obj: Any, prefix: String) {
            for (function in obj::class.memberFunctions) {
                if (function.findAnnotation<Invocable>() != null) {
                    functions[prefix + function.name] = obj to function
                }
            }
        }

        fun clear() = functions.clear()

        fun invoke(name: String, args: JSONArray): Any? {
            val (obj, function) = functions[name] ?: throw NoSuchMethodException(name)
            val parameters = function.valueParameters
            require(args.length() <= parameters.size) { "$name takes ${parameters.size} arguments" }
            val values = HashMap<KParameter, Any?>()
            values[function.instanceParameter!!] = obj
            for ((i, parameter) in parameters.withIndex()) {
                if (i < args.length()) {
                    values[parameter] = convert(args.get(i), parameter)
                } else {
                    require(parameter.isOptional) { "$name: missing argument ${parameter.name}" }
                }
            }
            try {
                return function.callBy(values).takeUnless { it == Unit }
            } catch (e: InvocationTargetException) {
                throw e.targetException
            }
        }

        private fun convert(value: Any?, parameter: KParameter): Any? = when (parameter.type.classifier) {
            Int::class -> (value as Number).toInt()
            Double::class -> (value as Number).toDouble()
            Boolean::class -> value as Boolean
            String::class -> value.toString()
            else -> if (value == JSONObject.NULL) null else value
        }
    }
}
