/*
 * Maps action names to integer ids through shared static tables: a Hashtable from name to id and a
 * Vector whose index is the id, with actcount giving the next free id. Registering constructors
 * look a name up first, so the same name always yields the same id. initialise must run before any
 * action is built or looked up, because the tables start out null. Equality and ordering compare
 * ids, while text and hash code are read back from the Vector.
 */
package belvirio.inf.pepa.process;

import belvirio.inf.pepa.util.ActionInt;

import java.util.Hashtable;
import java.util.Vector;

public class Action
  implements ActionInt {

  protected static Hashtable actdefs;
  protected static Vector actVec;

  private static int actcount = 0;

  private static String silentStr = "tau";

  private int actID;

  //  Reuses the id of an already registered action name, otherwise registers a new one.

  public Action (String actSt) {
    Integer h;
    if ((h = St2Sh (actSt)) == null) {
      addDef (actSt, new Integer (actcount));
      addStr (actSt);
      // Using actcount before incrementing makes the id equal the new name's index in actVec, so
      // Int2St can find it.
      actID = actcount++;
    }
    else
      actID = h.intValue();
  }

  /**
   * Registers nothing, so the id must already be in actVec or Int2St fails.
   */
  Action (int i) {
    this.actID = i;
  }

  //  silent

  public Action() {
    Integer h;
    if ((h = St2Sh (silentStr))==null) {
      addDef (silentStr, new Integer(actcount));
      addStr (silentStr);
      actID = actcount++;
    }
    else
      actID = h.intValue();
  }

  // Resets the shared action name tables.
  public static void initialise()
  {
	  actVec = new Vector();
	  actdefs = new Hashtable();
	  actcount = 0;
  }

  public static Integer St2Sh (String s) {
    return (Integer) actdefs.get (s);
  }

  public static String Int2St (int i) {
    return (String) actVec.elementAt (i);
  }

  public static Vector getactVec() {
    return actVec;
  }

  public static void addStr (String s) {
    actVec.addElement (s);
  }

  public static void addDef (String s, Integer I) {
    actdefs.put (s, I);
  }

  public final boolean equals (Action a) {
    return a.actID == this.actID;
  }

  public int compareActs (Action a) {
    // The id difference is negative, zero or positive, matching the order of registration.
    return this.actID - a.actID;
  }

  public String typeName() {
    return Int2St (actID);
  }

  public String toString() { return typeName(); }


  public boolean isSilent() {
    return silentStr.equals (Int2St (actID));
  }


  public final int retactID() {  return actID; }

 
  // Use the string hashcode.
  public int hashCode() {  return Int2St (actID).hashCode(); }


  public boolean Eq_equals (Object oo) { return equals((Action)oo); }

}
