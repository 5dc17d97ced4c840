/*
 * Checks that inflow spills past capacity and that releasing more than the level throws.
 */
package asgn1Solution;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ActionsTests {

    @Test
    public void overflowSpills() throws SimulationException {
        Actions dam = new DamActions(10, 8, new WaterLog(3));
        // 8 + 5 = 13 exceeds 10, so the level caps at 10, which endDay logs as entry 0.
        dam.inflow(5);
        dam.endDay();
        assertEquals(Integer.valueOf(10), dam.getLog().getEntry(0));
    }

    @Test(expected = SimulationException.class)
    public void releaseBeyondLevel() throws SimulationException {
        new DamActions(10, 2, new WaterLog(3)).release(3);
    }
}
