package workdb;

import compat.SharedStatement;

import database.Database;

public final class WorkProgressDeleteQuery extends SharedStatement {
    public final int variant;

    public WorkProgressDeleteQuery(Database database, int i) {
        super(database);
        this.variant = i;
    }

    @Override
    public final String createQuery() {
        // Variant 0 deletes one work spec's rows and needs index 1 bound; any other variant
        // deletes every row.
        switch (this.variant) {
            case 0:
                return "DELETE from WorkProgress where work_spec_id=?";
            default:
                return "DELETE FROM WorkProgress";
        }
    }
}
