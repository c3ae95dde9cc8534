/*
 * Represents a rate known only by its identifier, with no value: evaluate always throws, while
 * equality, hashing and ordering between undefined rates use the identifier string alone.
 */
package belvirio.inf.pepa.pepamodel.rate;

public class PepaUndefinedRate extends PepaRate {

  private String identifier;

  public PepaUndefinedRate(String identifier) {
    this.identifier = identifier;
  }

  public String getIdentifier() {
    return identifier;
  }

  public double evaluate() {
    throw new UnsupportedOperationException("PepaUndefinedRate does not support evaluate()");
  }

  public int hashCode() {
    int result = 17;
    result = 37 * result + identifier.hashCode();
    return result;
  }

  public String toString() {
    return "(" + identifier + ")";
  }

  public boolean equals(Object o) {
    return (o instanceof PepaUndefinedRate && ((PepaUndefinedRate)o).getIdentifier().equals(getIdentifier()));
  }

  /**
   * Undefined rates sort by identifier, for example undefX before undefY; every other kind ranks
   * before them.
   */
  public int compareTo(Object o) {
    if (o instanceof PepaUndefinedRate) {
      return getIdentifier().compareTo(((PepaUndefinedRate)o).getIdentifier());
    }
    else return super.compareTo(o);
  }

}
