// Stand-in for androidx.work.OutOfQuotaPolicy (WorkManager), which no registry here serves: the
// constants GameRules names.
package androidx.work;

public enum OutOfQuotaPolicy {
    RUN_AS_NON_EXPEDITED_WORK_REQUEST,
    DROP_WORK_REQUEST
}
