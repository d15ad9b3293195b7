// Stand-in for the AppAsm startup library (info.xudshen.android.appasm), which no registry here
// serves: a startup job that the runner calls once with the application.
package info.xudshen.android.appasm.job;

import android.app.Application;

public interface AppJob {
    void onCreate(Application application);
}
