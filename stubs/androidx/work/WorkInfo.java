// Stand-in for androidx.work.WorkInfo (WorkManager), which no registry here serves: only the
// State enum that GameRules names.
package androidx.work;

public final class WorkInfo {

    private WorkInfo() {
    }

    public enum State {
        ENQUEUED,
        RUNNING,
        SUCCEEDED,
        FAILED,
        BLOCKED,
        CANCELLED
    }

}
