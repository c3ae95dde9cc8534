/*
 * Defines the base type for rates and the fallback ordering used between rates of different kinds.
 * Subclasses implement evaluate and override compareTo to order two rates of their own kind, and
 * hand any other pairing to the checks here, which rank kinds as specified, numeric, expression,
 * top, then undefined.
 */
package belvirio.inf.pepa.pepamodel.rate;

public abstract class PepaRate implements Comparable {
  public abstract double evaluate();

  /**
   * Returns a positive number when this rate's kind ranks after o's kind; for example, a top rate
   * compared with a specified rate returns 1. A null o, or either side being a subclass not listed
   * here, ends at the throw below; for a null o, getClass itself throws NullPointerException.
   */
  public int compareTo(Object o) {
    if (o instanceof PepaSpecifiedRate) {
      if (this instanceof PepaSpecifiedRate)      return 0;
      else if (this instanceof PepaNumericRate)   return 1;
      else if (this instanceof PepaRateExpression)return 1;
      else if (this instanceof PepaTopRate)       return 1;
      else if (this instanceof PepaUndefinedRate) return 1;
    }
    else if (o instanceof PepaNumericRate) {
      if (this instanceof PepaSpecifiedRate)      return -1;
      else if (this instanceof PepaNumericRate)   return 0;
      else if (this instanceof PepaRateExpression)return 1;
      else if (this instanceof PepaTopRate)       return 1;
      else if (this instanceof PepaUndefinedRate) return 1;
    }
    else if (o instanceof PepaRateExpression) {
      if (this instanceof PepaSpecifiedRate)      return -1;
      else if (this instanceof PepaNumericRate)   return -1;
      else if (this instanceof PepaRateExpression)return 0;
      else if (this instanceof PepaTopRate)       return 1;
      else if (this instanceof PepaUndefinedRate) return 1;
    }
    else if (o instanceof PepaTopRate) {
      if (this instanceof PepaSpecifiedRate)      return -1;
      else if (this instanceof PepaNumericRate)   return -1;
      else if (this instanceof PepaRateExpression)return -1;
      else if (this instanceof PepaTopRate)       return 0;
      else if (this instanceof PepaUndefinedRate) return 1;
    }
    else if (o instanceof PepaUndefinedRate) {
      if (this instanceof PepaSpecifiedRate)      return -1;
      else if (this instanceof PepaNumericRate)   return -1;
      else if (this instanceof PepaRateExpression)return -1;
      else if (this instanceof PepaTopRate)       return -1;
      else if (this instanceof PepaUndefinedRate) return 0;
    }
    throw new ClassCastException(o.getClass().getName());
  }

}
