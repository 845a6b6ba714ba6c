package norsavia.core;

import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class RpcServiceHolder {
    private static volatile WeakReference<RpcService> instance = new WeakReference<RpcService>(null);

    @NonNull
    public static synchronized RpcService getInstance() {
        RpcService service = instance.get();
        if (service == null) {
            service = new RpcService();
            instance = new WeakReference<RpcService>(service);
        }
        return service;
    }
}
