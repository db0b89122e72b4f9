/*
 * Stand-in for Shizuku's server, a privileged service on a device that is not available here. It
 * answers the Shizuku API as a running server would: its version, this app's permission and the
 * request for it, and user services, which it starts in this process from the class named in
 * their arguments. install() hands its binder to the API as the real server does through
 * ShizukuProvider. The user's answer to a permission request is the field allowOnRequest.
 */
package stubs;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;

import moe.shizuku.server.IRemoteProcess;
import moe.shizuku.server.IShizukuApplication;
import moe.shizuku.server.IShizukuService;
import moe.shizuku.server.IShizukuServiceConnection;
import rikka.shizuku.Shizuku;
import rikka.shizuku.ShizukuApiConstants;

public final class ShizukuServer extends IShizukuService.Stub {
    public boolean permissionGranted;
    public boolean allowOnRequest = true;
    public int version = ShizukuApiConstants.SERVER_VERSION;
    private IShizukuApplication application;
    /** Running user services by class name; a test may put one here for the server to hand out. */
    public final Map<String, IBinder> services = new HashMap<>();

    /**
     * Hands this server's binder to the Shizuku API of the app {@code packageName}.
     */
    public ShizukuServer install(String packageName) {
        Shizuku.onBinderReceived(this, packageName);
        return this;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    public int getUid() {
        // The app's own uid here, where the real server runs as shell or root.
        return Process.myUid();
    }

    @Override
    public int checkPermission(String permission) {
        // Every permission counts as granted here; the real server checks it for its own shell or
        // root uid.
        return 0;
    }

    @Override
    public IRemoteProcess newProcess(String[] cmd, String[] env, String dir) {
        throw new UnsupportedOperationException("No remote processes in the stand-in");
    }

    @Override
    public String getSELinuxContext() {
        return "u:r:shell:s0";
    }

    @Override
    public String getSystemProperty(String name, String defaultValue) {
        // Always the default in this stub, where the real server reads the device's property;
        // setSystemProperty below sets nothing.
        return defaultValue;
    }

    @Override
    public void setSystemProperty(String name, String value) {
    }

    @Override
    public int addUserService(IShizukuServiceConnection connection, Bundle args) throws RemoteException {
        if (!permissionGranted) throw new SecurityException("Permission denied");
        ComponentName component = args.getParcelable(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT);
        IBinder service = services.get(component.getClassName());
        if (service == null) {
            try {
                service = (IBinder) Class.forName(component.getClassName()).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
            services.put(component.getClassName(), service);
        }
        connection.connected(service);
        return 0;
    }

    @Override
    public int removeUserService(IShizukuServiceConnection connection, Bundle args) {
        // A real server ends the service's process here; the stand-in's services share the app's.
        ComponentName component = args.getParcelable(ShizukuApiConstants.USER_SERVICE_ARG_COMPONENT);
        if (component != null) services.remove(component.getClassName());
        return 0;
    }

    @Override
    public void requestPermission(int requestCode) {
        // The user answers later, as the server's dialog would: the result comes on the main looper.
        new Handler(Looper.getMainLooper()).post(() -> {
            permissionGranted = allowOnRequest;
            Bundle reply = new Bundle();
            reply.putBoolean(ShizukuApiConstants.REQUEST_PERMISSION_REPLY_ALLOWED, allowOnRequest);
            try {
                if (application != null) application.dispatchRequestPermissionResult(requestCode, reply);
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Override
    public boolean checkSelfPermission() {
        return permissionGranted;
    }

    @Override
    public boolean shouldShowRequestPermissionRationale() {
        return false;
    }

    @Override
    public void attachApplication(IShizukuApplication application, Bundle args) throws RemoteException {
        this.application = application;
        Bundle reply = new Bundle();
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_UID, Process.myUid());
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_VERSION, version);
        reply.putInt(ShizukuApiConstants.BIND_APPLICATION_SERVER_PATCH_VERSION, ShizukuApiConstants.SERVER_PATCH_VERSION);
        reply.putString(ShizukuApiConstants.BIND_APPLICATION_SERVER_SECONTEXT, getSELinuxContext());
        reply.putBoolean(ShizukuApiConstants.BIND_APPLICATION_PERMISSION_GRANTED, permissionGranted);
        reply.putBoolean(ShizukuApiConstants.BIND_APPLICATION_SHOULD_SHOW_REQUEST_PERMISSION_RATIONALE, false);
        application.bindApplication(reply);
    }

    @Override
    public void exit() {
    }

    @Override
    public void attachUserService(IBinder binder, Bundle options) {
    }

    @Override
    public void dispatchPackageChanged(Intent intent) {
    }

    @Override
    public boolean isHidden(int uid) {
        return false;
    }

    @Override
    public void dispatchPermissionConfirmationResult(int requestUid, int requestPid, int requestCode, Bundle data) {
    }

    @Override
    public int getFlagsForUid(int uid, int mask) {
        return 0;
    }

    @Override
    public void updateFlagsForUid(int uid, int mask, int value) {
    }
}
