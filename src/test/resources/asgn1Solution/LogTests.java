/*
 * Checks that a full log drops its oldest entry and that getEntry rejects absent days.
 */
package asgn1Solution;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogTests {

    @Test
    public void dropsOldestEntry() throws SimulationException {
        Log log = new WaterLog(2);
        log.addEntry(1);
        log.addEntry(2);
        // With window 2, this third entry evicts 1, leaving 3 at index 0 and 2 at index 1.
        log.addEntry(3);
        assertEquals(Integer.valueOf(2), log.numEntries());
        assertEquals(Integer.valueOf(3), log.getEntry(0));
        assertEquals(Integer.valueOf(2), log.getEntry(1));
    }

    @Test(expected = SimulationException.class)
    public void noSuchEntry() throws SimulationException {
        // A new log is empty, so even index 0 is out of range.
        new WaterLog(2).getEntry(0);
    }
}
