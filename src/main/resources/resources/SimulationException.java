package asgn1Solution;

/** Thrown when the simulation is asked to do something it does not allow. */
public class SimulationException extends Exception {

    /** Creates the exception with the given message. */
    public SimulationException(String message) {
        super(message);
    }
}
