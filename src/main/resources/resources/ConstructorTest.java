package asgn1Solution;

import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Fails to compile unless the solution has the reference constructors and implements the interfaces. */
public class ConstructorTest {

    /** Builds a WaterLog and a DamActions and holds them as Log and Actions. */
    @Test
    public void constructors() throws SimulationException {
        Log log = new WaterLog(3);
        Actions dam = new DamActions(10, 5, log);
        assertSame(log, dam.getLog());
    }
}
