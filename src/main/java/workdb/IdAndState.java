package workdb;

import com.google.api.client.util.y_2;

import solver.EnumOrdinals;

import util.StringFormat;

public final class IdAndState {
    public final String id;
    public final int state;

    /**
     * The state is validated before either field is set.
     */
    public IdAndState(int state_, String _id) {
        y_2.r(_id, "id");
        StringFormat.checkEnumValue(state_, "state");
        this.id = _id;
        this.state = state_;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof IdAndState)) return false;
        final IdAndState otherIdAndState = (IdAndState) other;
        return !y_2.f(this.id, otherIdAndState.id) ? false : this.state == otherIdAndState.state;
    }

    @Override
    public int hashCode() {
        // Equality compares id and state; the hash combines the id hash with the state's ordinal.
        return (31 * this.id.hashCode()) + EnumOrdinals.ordinal(this.state);
    }

    @Override
    public String toString() {
        return "IdAndState(id=" + this.id + ", state=" + StateNames.toName(this.state) + ')';
    }
}
