// Stand-in for androidx.work.NetworkType (WorkManager), which no registry here serves: the
// constants GameRules names.
package androidx.work;

public enum NetworkType {
    NOT_REQUIRED,
    CONNECTED,
    UNMETERED,
    NOT_ROAMING,
    METERED,
    TEMPORARILY_UNMETERED
}
