package belvirio.inf.pepa.util;

/**
 * Interface to tag classes which try and implement symmetric equality
 *
 */
public interface EqType {
   /**
    * Separate from Object.equals, so callers must invoke it explicitly.
    */
   boolean Eq_equals(Object obj);
}
