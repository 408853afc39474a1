// Stand-in for androidx.work.BackoffPolicy (WorkManager), which no registry here serves: the
// constants GameRules names.
package androidx.work;

public enum BackoffPolicy {
    EXPONENTIAL,
    LINEAR
}
