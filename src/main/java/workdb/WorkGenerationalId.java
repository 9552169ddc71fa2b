/*
 * A value pairing a work spec id with a generation number. Two instances are equal when both parts
 * match, and an id with hash h and generation 2 hashes to 31*h + 2.
 */
package workdb;

import kotlin.jvm.internal.Intrinsics;

public final class WorkGenerationalId {
    public final String workSpecId;
    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        // Rejects a null id, so equals, hashCode and toString can use it freely.
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WorkGenerationalId)) return false;
        final WorkGenerationalId otherId = (WorkGenerationalId) other;
        return !Intrinsics.areEqual(this.workSpecId, otherId.workSpecId) ? false : this.generation == otherId.generation;
    }

    @Override
    public int hashCode() {
        return (31 * this.workSpecId.hashCode()) + this.generation;
    }

    @Override
    public String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ')';
    }
}
