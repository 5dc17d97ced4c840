package asgn1Solution;

import java.util.LinkedList;

/** Reference log that keeps the newest entries up to its window size. */
public class WaterLog implements Log {

    private Integer windowSize;
    private LinkedList<Integer> entries = new LinkedList<>();

    /** Creates an empty log; a window under 1 throws. */
    public WaterLog(Integer windowSize) throws SimulationException {
        if (windowSize < 1) {
            throw new SimulationException("Window size must be at least 1.");
        }
        this.windowSize = windowSize;
    }

    /** Adds the newest entry and drops the oldest when the log already holds its window size. */
    public void addEntry(Integer level) {
        if (entries.size() == windowSize) {
            entries.removeLast();
        }
        entries.addFirst(level);
    }

    /** Returns the entry that many days back, 0 being the newest, and throws when there is no such entry. */
    public Integer getEntry(Integer daysAgo) throws SimulationException {
        if (daysAgo < 0 || daysAgo >= entries.size()) {
            throw new SimulationException("No entry " + daysAgo + " days ago.");
        }
        return entries.get(daysAgo);
    }

    /** Returns the number of entries in the log. */
    public Integer numEntries() {
        return entries.size();
    }
}
