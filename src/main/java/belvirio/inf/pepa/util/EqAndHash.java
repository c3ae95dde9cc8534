package belvirio.inf.pepa.util;

/**
 * Marker interface for classes that define equality and a hash code
 *
 */

public interface EqAndHash extends EqType  {
    /**
     * Object already supplies hashCode, so this redeclaration adds no compiler-checked obligation.
     */
    int hashCode();
}
