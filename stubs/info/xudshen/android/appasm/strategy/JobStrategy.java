// Stand-in for the AppAsm startup library (info.xudshen.android.appasm): marks a job that states
// its own run strategy. The runner here runs every job in its listed order on the calling thread.
package info.xudshen.android.appasm.strategy;

public interface JobStrategy {
}
