package belvirio.inf.pepa.reflector;

/**
 * Thrown when results cannot be reflected into a model.
 */
public class ReflectionException extends Exception {

    public ReflectionException(String message) {
        super(message);
    }
}
