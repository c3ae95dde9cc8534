/*
 * Binds a name to a rate. It evaluates to the wrapped rate's value, and it orders, compares and
 * hashes first by the name and then by that rate.
 */
package belvirio.inf.pepa.pepamodel.rate;

public class PepaSpecifiedRate extends PepaRate {

  private String identifier;
  private PepaRate rate;

  public PepaSpecifiedRate(String identifier, PepaRate rate) {
    this.identifier = identifier;
    this.rate = rate;
  }

  public String getIdentifier() {
    return identifier;
  }

  public PepaRate getRate() {
    return rate;
  }

  public double evaluate() {
    return rate.evaluate();
  }

  public int hashCode() {
    int result = 17;
    result = 37 * result + identifier.hashCode();
    result = 37 * result + rate.hashCode();
    return result;
  }

  public String toString() {
    return "(" + identifier + " = " + rate.toString() + ")";
  }

  public boolean equals(Object o) {
    return (o instanceof PepaSpecifiedRate &&
            ((PepaSpecifiedRate) o).getIdentifier().equals(getIdentifier()) &&
            ((PepaSpecifiedRate) o).getRate().equals(getRate()));
  }

  /**
   * Orders first by identifier string and only falls back to comparing the wrapped rates when the
   * names are equal, so rateX holding 3.0 still sorts before rateY holding 1.0.
   */
  public int compareTo(Object o) {
    if (o instanceof PepaSpecifiedRate) {
      int k;
      if ((k = getIdentifier().compareTo(((PepaSpecifiedRate)o).getIdentifier())) != 0)
        return k;
      return getRate().compareTo(((PepaSpecifiedRate)o).getRate());
    }
    else return super.compareTo(o);
  }

}
