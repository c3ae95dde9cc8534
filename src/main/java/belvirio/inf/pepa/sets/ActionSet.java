package belvirio.inf.pepa.sets;

import belvirio.inf.pepa.process.Action;

/**
 * The set of action types that the parser builds for a cooperation or a hiding.
 */
public class ActionSet
  extends CSet {

  public void put (Action a) {
    add (a);
  }
}
