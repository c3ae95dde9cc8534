/*
 * Builds a binary arithmetic tree over other rates, where each node holds two operand rates and an
 * operator code. Evaluation, printing, equality and hashing all recurse into the operands, so an
 * undefined rate anywhere in the tree makes evaluate throw.
 */
package belvirio.inf.pepa.pepamodel.rate;

/**
 * Represents an anonymous rate, ie one without a specified rate identifier
 * unlike PepaSpecifiedRate
 */
public class PepaRateExpression extends PepaRate {

  PepaRate left;
  PepaRate right;
  /**
   * Holds one of the ADD to DIVIDE codes below. The int constructor stores any value unchecked, so
   * a bad code only shows up later as an exception from evaluate, toString or getOperator.
   */
  int operator;

  public PepaRateExpression(PepaRate left, PepaRate right, int operator) {
    this.left = left;
    this.right = right;
    this.operator = operator;
  }

  /**
   * Accepts only the four symbols +, -, * and /; anything else, including null, throws
   * IllegalArgumentException at construction.
   */
  public PepaRateExpression(PepaRate left, PepaRate right, String operator) {
    this.left = left;
    this.right = right;
    this.operator = convertOperator(operator);
  }

  public PepaRate getLeftOperand() {
    return left;
  }
  public PepaRate getRightOperand() {
    return right;
  }
  public String getOperator() {
    return convertOperator(this.operator);
  }

  public double evaluate() {
    switch (operator) {
      case ADD      : return left.evaluate() + right.evaluate();
      case SUBTRACT : return left.evaluate() - right.evaluate();
      case MULTIPLY : return left.evaluate() * right.evaluate();
      // Uses plain double division, so a zero right operand gives an infinity or NaN rather than
      // an exception.
      case DIVIDE   : return left.evaluate() / right.evaluate();
      default       : throw new ArithmeticException("Operator not defined, int value:" + operator);
    }
  }

  public int hashCode() {
    int result = 17;
    result = 37 * result + left.hashCode();
    result = 37 * result + right.hashCode();
    result = 37 * result + operator;
    return result;
  }

  public static final int ADD = 1;
  public static final int SUBTRACT = 2;
  public static final int MULTIPLY = 3;
  public static final int DIVIDE = 4;

  private String convertOperator(int operator) {
    switch (operator) {
      case ADD          : return "+";
      case SUBTRACT     : return "-";
      case MULTIPLY     : return "*";
      case DIVIDE       : return "/";
      default           : throw new IllegalArgumentException("Undefined operator index in PepaRateExpression: " + operator);
    }
  }

  private int convertOperator(String operator) {
    if ("+".equals(operator))        return ADD ;
    else if ("-".equals(operator))   return SUBTRACT;
    else if ("*".equals(operator))   return MULTIPLY;
    else if ("/".equals(operator))   return DIVIDE;
    else throw new IllegalArgumentException("Undefined operator index in PepaRateExpression: " + operator);
  }

  public String toString() {
    return "(" + left.toString() + convertOperator(this.operator) + right.toString() + ")";
  }

  public boolean equals(Object o) {
    return (o instanceof PepaRateExpression &&
            ((PepaRateExpression)o).getLeftOperand().equals(getLeftOperand()) &&
            ((PepaRateExpression)o).getRightOperand().equals(getRightOperand()) &&
            ((PepaRateExpression)o).operator == operator);
  }

  /**
   * Two expressions are ordered by their evaluated values, so (1+2) against (2*2) compares 3.0
   * with 4.0 and returns a negative number; mixed kinds use the ranking in PepaRate.
   */
  public int compareTo(Object o) {
    if (o instanceof PepaRateExpression)
      return Double.compare(evaluate(),((PepaRateExpression)o).evaluate());
    else return super.compareTo(o);
  }

}
