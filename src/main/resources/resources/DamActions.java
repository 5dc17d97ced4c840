package asgn1Solution;

/** Reference dam that holds water up to its capacity and logs its level at the end of each day. */
public class DamActions implements Actions {

    private Integer capacity;
    private Integer level;
    private Log log;

    /** Creates a dam; a level under 0 or over the capacity throws. */
    public DamActions(Integer capacity, Integer level, Log log) throws SimulationException {
        if (level < 0 || level > capacity) {
            throw new SimulationException("Level must lie between 0 and the capacity.");
        }
        this.capacity = capacity;
        this.level = level;
        this.log = log;
    }

    /** Returns the current water level. */
    public Integer getLevel() {
        return level;
    }

    /** Adds water; what goes past the capacity spills and is lost, while a negative amount throws. */
    public void inflow(Integer amount) throws SimulationException {
        if (amount < 0) {
            throw new SimulationException("Inflow must not be negative.");
        }
        level = Math.min(capacity, level + amount);
    }

    /** Takes water out; a negative amount or more than the level throws. */
    public void release(Integer amount) throws SimulationException {
        if (amount < 0 || amount > level) {
            throw new SimulationException("Release must lie between 0 and the level.");
        }
        level -= amount;
    }

    /** Records the current level in the log. */
    public void endDay() {
        log.addEntry(level);
    }

    /** Returns the log of daily levels. */
    public Log getLog() {
        return log;
    }
}
