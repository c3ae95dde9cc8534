/*
 * Action types expose a type name, plus symmetric equality and hashing.
 */
package belvirio.inf.pepa.util;

public interface ActionInt extends EqAndHash {
    String typeName();
}
