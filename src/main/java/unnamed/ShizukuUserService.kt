package unnamed

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import kotlinx.coroutines.CancellableContinuation
import rikka.shizuku.Shizuku
import java.util.concurrent.atomic.AtomicBoolean

/**
 * How ShizukuService is bound as a Shizuku user service.
 */
class ServiceOptions(val component: ComponentName) {
    var bound = false
    var tag: String? = null
    var key: String? = null

    /**
     * The arguments that Shizuku binds the service with.
     */
    fun toBundle(): Shizuku.UserServiceArgs =
        Shizuku.UserServiceArgs(component).daemon(bound).tag(tag ?: component.className).processNameSuffix("shizuku")
}

/**
 * One bound user service: hands Shizuku's connection events to every connection joined to it.
 */
class ServiceRecord(val options: ServiceOptions) : ServiceConnection {
    val connections = mutableListOf<ServiceConnection>()
    var binder: IBinder? = null

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        binder = service
        connections.toList().forEach { it.onServiceConnected(name, service) }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        binder = null
        connections.toList().forEach { it.onServiceDisconnected(name) }
    }
}

object ServiceRegistry {
    @JvmField
    val services = HashMap<String, ServiceRecord>()
}

/**
 * The served Shizuku API's user service calls.
 */
object ServiceBinder {
    /**
     * Throws when no Shizuku server has handed its binder to the app.
     */
    fun requireService(): ServiceBinder {
        check(Shizuku.pingBinder()) { "Shizuku is not running" }
        return this
    }

    fun addUserService(record: ServiceRecord, args: Shizuku.UserServiceArgs) = Shizuku.bindUserService(args, record)

    fun unbindService(options: ServiceOptions, connection: ServiceConnection) {
        val key = options.key ?: options.component.className
        val record = ServiceRegistry.services[key] ?: return
        record.connections.remove(connection)
        if (record.connections.isEmpty()) {
            ServiceRegistry.services.remove(key)
            Shizuku.unbindUserService(options.toBundle(), record, true)
        }
    }

    /**
     * Unbinds the user service behind [binder].
     */
    fun release(binder: IBinder) {
        ServiceRegistry.services.values.filter { it.binder == binder }.forEach { record ->
            record.connections.toList().forEach { unbindService(record.options, it) }
        }
    }
}

/**
 * Resumes the bind with the service once Shizuku has connected it.
 */
class ServiceConnectionImpl(
    private val continuation: CancellableContinuation<BoundService>,
    private val options: ServiceOptions,
    private val done: AtomicBoolean,
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        if (done.compareAndSet(false, true)) continuation.resumeWith(Result.success(BoundService(service)))
    }

    override fun onServiceDisconnected(name: ComponentName) {
        if (done.compareAndSet(false, true)) {
            ServiceBinder.unbindService(options, this)
            continuation.resumeWith(Result.failure(IllegalStateException("Shizuku service disconnected")))
        }
    }
}

/**
 * The bound ShizukuService.
 */
class BoundService(val binder: IBinder) {
    /**
     * Launches [component] through the service: LAUNCHED when am started it, else FAILED.
     */
    fun resolvePermission(component: ComponentName): PermissionState = try {
        if (ShizukuServiceStub.asInterface(binder).launchActivity(component.packageName, component.className)) PermissionState.LAUNCHED
        else PermissionState.FAILED
    } catch (e: SecurityException) {
        PermissionState.PERMISSION_REQUIRED
    } catch (e: Exception) {
        PermissionState.FAILED
    }
}

/**
 * The result of a launch through Shizuku, in the order ShizukuSetupContinuation reads.
 */
enum class PermissionState { LAUNCHED, PERMISSION_REQUIRED, UNAVAILABLE, FAILED }
