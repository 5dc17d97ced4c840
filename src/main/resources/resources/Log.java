package asgn1Solution;

/** A log of a dam's daily water levels. */
public interface Log {

    /** Adds the newest entry and drops the oldest when the log already holds its window size. */
    void addEntry(Integer level);

    /** Returns the entry that many days back, 0 being the newest, and throws when there is no such entry. */
    Integer getEntry(Integer daysAgo) throws SimulationException;

    /** Returns the number of entries in the log. */
    Integer numEntries();
}
