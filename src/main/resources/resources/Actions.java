package asgn1Solution;

/** The actions of a dam. */
public interface Actions {

    /** Returns the current water level. */
    Integer getLevel();

    /** Adds water; what goes past the capacity spills and is lost, while a negative amount throws. */
    void inflow(Integer amount) throws SimulationException;

    /** Takes water out; a negative amount or more than the level throws. */
    void release(Integer amount) throws SimulationException;

    /** Records the current level in the log. */
    void endDay();

    /** Returns the log of daily levels. */
    Log getLog();
}
