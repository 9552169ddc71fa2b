package workdb;

import com.google.api.client.util.y_2;

import work.WorkData;

/**
 * Pairs a work spec id with its progress data; both are fixed after construction.
 */
public final class WorkProgress {
    public final String workSpecId;
    public final WorkData progress;

    public WorkProgress(String workSpecId, WorkData progress) {
        y_2.r(workSpecId, "workSpecId");
        y_2.r(progress, "progress");
        this.workSpecId = workSpecId;
        this.progress = progress;
    }

}
