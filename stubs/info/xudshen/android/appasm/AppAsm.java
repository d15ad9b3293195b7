// Stand-in for the AppAsm startup library (info.xudshen.android.appasm), which no registry here
// serves: the job runner, the router registry that modules read, and the hand-over of the host
// application to a module application.
package info.xudshen.android.appasm;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import info.xudshen.android.appasm.job.AppJob;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public final class AppAsm {
    private static final Map<Class<?>, Object> routers = new HashMap<>();

    private AppAsm() {
    }

    /** Runs each job's onCreate in the given order; a job that throws is handed to onError. */
    public static void runJobs(Application application, List<AppJob> jobs, Consumer<Throwable> onError) {
        for (AppJob job : jobs) {
            try {
                job.onCreate(application);
            } catch (Throwable error) {
                onError.accept(error);
            }
        }
    }

    /** The registered router of a type; a concrete type without one is created once and kept. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getRouter(Class<T> type) {
        Object router = routers.get(type);
        if (router == null) {
            try {
                router = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no router registered for " + type.getName(), e);
            }
            routers.put(type, router);
        }
        return (T) router;
    }

    /** Starts a module application inside the host: attachBaseContext with the host, then onCreate. */
    public static void startModule(Application host, Application module) {
        try {
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(module, host);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        module.onCreate();
    }
}
