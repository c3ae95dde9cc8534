package belvirio.inf.pepa.pepamodel.rate;

/**
 * A rate given by a number. Equality, hashing and ordering among numeric rates use the value.
 */
public class PepaNumericRate extends PepaRate {

  private double value;

  public PepaNumericRate(double value) {
    this.value = value;
  }

  public double evaluate() {
    return value;
  }

  public int hashCode() {
    long bits = Double.doubleToLongBits(value);
    return 17 * 37 + (int) (bits ^ (bits >>> 32));
  }

  public String toString() {
    return "(" + value + ")";
  }

  public boolean equals(Object o) {
    return (o instanceof PepaNumericRate && Double.compare(((PepaNumericRate) o).evaluate(), value) == 0);
  }

  public int compareTo(Object o) {
    if (o instanceof PepaNumericRate)
      return Double.compare(value, ((PepaNumericRate) o).evaluate());
    else return super.compareTo(o);
  }

}
