/*
 * Provides one shared top rate instance; equality is identity with that instance, and comparing
 * two top rates goes to PepaRate, which returns 0.
 */
package belvirio.inf.pepa.pepamodel.rate;

public class PepaTopRate extends PepaRate {

  private static final PepaTopRate INSTANCE = new PepaTopRate();

  private PepaTopRate() {
  }

  public static PepaTopRate getTop() {
    return INSTANCE;
  }

  public double evaluate() {
    return -1;
  }

  public int hashCode() {
    return 0;
  }

  public String toString() {
    return "(infty)";
  }

  public boolean equals(Object o) {
    return ( o == INSTANCE);
  }

  public int compareTo(Object o) {
    return super.compareTo(o);
  }
}
