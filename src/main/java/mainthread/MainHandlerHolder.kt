/*
 * Builds an asynchronous main-thread Handler through reflection and exposes it as a coroutine
 * dispatcher, or null if building it fails. On API 28 and above it calls Handler.createAsync.
 * Below that it uses the three-argument constructor with async set to true, and falls back to a
 * plain Handler when that constructor is missing.
 */
package mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.asCoroutineDispatcher

internal object MainHandlerHolder {
    
    @Volatile
    private var choreographer: Choreographer? = null
    
    /**
     * The main-thread dispatcher, or null: any failure here is swallowed by runCatching, so loading
     * this object never throws.
     */
    val dispatcher = kotlin.runCatching {
        createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
    }.getOrNull()
    
    fun createMainHandler(looper : Looper) : Handler{
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, looper) as Handler
        } else {
            val constructor: Constructor<Handler> = try {
                Handler::class.java.getDeclaredConstructor(Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
            } catch (e: NoSuchMethodException) {
                // This return leaves createMainHandler directly with an ordinary synchronous
                // Handler.
                return Handler(looper)
            }
            constructor.newInstance(looper, null, true)
        }
    }
}
