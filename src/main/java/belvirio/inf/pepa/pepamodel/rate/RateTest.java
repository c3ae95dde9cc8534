/*
 * Runs JUnit 3 tests on the rate classes: the nested test classes fill the shared rate fields with
 * fresh values and pass them to equality, ordering and consistency helpers inherited from
 * PepaModelTest. The suite method gathers three of the nested classes into one suite, and main
 * runs it with the text runner. Because each nested class extends RateTest, each also inherits the
 * top-rate singleton test.
 */
package belvirio.inf.pepa.pepamodel.rate;

import belvirio.inf.pepa.pepamodel.PepaModelTest;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class RateTest extends PepaModelTest {

  /**
   * Scratch fields reused by the tests; JUnit 3 makes a new test instance for each test method, so
   * values set in one test do not carry into another.
   */
  PepaNumericRate numX, numY, numZ, numW;
  PepaSpecifiedRate specX, specY, specZ, specW;
  PepaUndefinedRate undefX, undefY, undefZ, undefW;
  PepaRateExpression expX, expY, expZ, expW;

  public RateTest( String testName ) {
    super( testName );
  }

  public static void main( String[] args ) {
    TestRunner.run( suite() );
  }

  /**
   * TestPepaRateExpression is not added here, so it never runs through this suite; each added
   * class also runs the inherited testPepaTopRateSingleton once.
   */
  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTest( new TestSuite(TestPepaNumericRate.class));
    suite.addTest( new TestSuite(TestPepaSpecifiedRate.class));
    suite.addTest( new TestSuite(TestPepaUndefinedRate.class));
    return suite;
  }

  /**
   * Checks both equals and reference identity, since PepaTopRate.equals compares against the
   * single instance.
   */
  public void testPepaTopRateSingleton() {
        System.out.println("Testing PepaTopRate for singleton");
    PepaTopRate r1 = PepaTopRate.getTop();
    PepaTopRate r2 = PepaTopRate.getTop();
    assertEquals("PepaTopRate should be a singleton value",r1, r2);
    assertSame("PepaTopRate should be a singleton reference",r1, r2);
  }

  /*
   * TestCases for PepaNumericRate
   */
  public static class TestPepaNumericRate extends RateTest {

    public TestPepaNumericRate( String testName ) {
      super( testName );
    }

    public void testEquals() {
        System.out.println("Testing PepaNumericRate equals()");
      numX = new PepaNumericRate(1.0);
      numY = new PepaNumericRate(1.0);
      numZ = new PepaNumericRate(1.0);
      testEquals(numX, numY, numZ);
    }

    /**
     * The second call passes four rates where X, Y and W hold 1.0 and Z holds 1.1, so the helper
     * gets equal values mixed with one larger value.
     */
    public void testCompareTo() {
        System.out.println("Testing PepaNumericRate compareTo()");
      numX = new PepaNumericRate(1.0);
      numY = new PepaNumericRate(2.0);
      numZ = new PepaNumericRate(3.0);
      testCompareTo(numX, numY, numZ);
      numX = new PepaNumericRate(1.0);
      numY = new PepaNumericRate(1.0);
      numZ = new PepaNumericRate(1.1);
      numW = new PepaNumericRate(1.0);
      testCompareTo(numX, numY, numZ, numW);
    }

    public void testEqualsCompareToConsistency() {
        System.out.println("Testing PepaNumericRate for equals() and compareTo() consistency");
      numX = new PepaNumericRate(1.0);
      numY = new PepaNumericRate(1.0);
      testEqualsCompareToConsistency(numX, numY);
    }

  }

  /*
   * Test Cases for PepaSpecifiedRate
   */
  public static class TestPepaSpecifiedRate extends RateTest {

    public TestPepaSpecifiedRate( String testName ) {
      super( testName );
    }

    public void testEquals() {
        System.out.println("Testing PepaSpecifiedRate equals()");
      numX = new PepaNumericRate(1.0);
      specX = new PepaSpecifiedRate("rate",numX);
      specY = new PepaSpecifiedRate("rate",numX);
      specZ = new PepaSpecifiedRate("rate",numX);
      testEquals(specX, specY, specZ);
    }

    /**
     * Builds three groups: distinct identifiers over one shared rate, one identifier over rates
     * 1.0, 2.0 and 3.0, and one identifier over rates where only Z differs.
     */
    public void testCompareTo() {
        System.out.println("Testing PepaSpecifiedRate compareTo()");
      //with different identifiers
      numX = new PepaNumericRate(1.0);
      // The identifiers rateX, rateY and rateZ decide the order here, because
      // PepaSpecifiedRate.compareTo checks names before rates.
      specX = new PepaSpecifiedRate("rateX",numX);
      specY = new PepaSpecifiedRate("rateY",numX);
      specZ = new PepaSpecifiedRate("rateZ",numX);
      testCompareTo(specX, specY, specZ);
      //with same identifiers and different rates
      numX = new PepaNumericRate(1.0);
      numY = new PepaNumericRate(2.0);
      numZ = new PepaNumericRate(3.0);
      // All three share one name, so comparison falls through to the wrapped numeric rates.
      specX = new PepaSpecifiedRate("rate",numX);
      specY = new PepaSpecifiedRate("rate",numY);
      specZ = new PepaSpecifiedRate("rate",numZ);
      testCompareTo(specX, specY, specZ);
      //with same identifiers and same rates
      numX = new PepaNumericRate(1.0);
      numY = new PepaNumericRate(1.0);
      numZ = new PepaNumericRate(1.1);
      numW = new PepaNumericRate(1.0);
      specX = new PepaSpecifiedRate("rate",numX);
      specY = new PepaSpecifiedRate("rate",numY);
      specZ = new PepaSpecifiedRate("rate",numZ);
      specW = new PepaSpecifiedRate("rate",numW);
      testCompareTo(specX, specY, specZ, specW);
    }
    
    public void testEqualsCompareToConsistency() {
        System.out.println("Testing PepaNumericRate for equals() and compareTo() consistency");
      numX = new PepaNumericRate(1.0);
      specX = new PepaSpecifiedRate("rate",numX);
      specY = new PepaSpecifiedRate("rate",numX);
      testEqualsCompareToConsistency(specX, specY);
    }

  }

  /*
   * Test Cases for PepaUndefinedRate
   */
  public static class TestPepaUndefinedRate extends RateTest {

    public TestPepaUndefinedRate( String testName ) {
      super( testName );
    }

    public void testEquals() {
        System.out.println("Testing PepaUndefinedRate equals()");
      undefX = new PepaUndefinedRate("undef");
      undefY = new PepaUndefinedRate("undef");
      undefZ = new PepaUndefinedRate("undef");
      testEquals(undefX, undefY, undefZ);
    }

    /**
     * The identifiers undefX, undefY and undefZ sort in that string order; the second set repeats
     * undef three times, with undefZ as the one larger value.
     */
    public void testCompareTo() {
        System.out.println("Testing PepaUndefinedRate compareTo()");
      //with different identifiers
      undefX = new PepaUndefinedRate("undefX");
      undefY = new PepaUndefinedRate("undefY");
      undefZ = new PepaUndefinedRate("undefZ");
      testCompareTo(undefX,undefY,undefZ);
      //with same identifiers
      undefX = new PepaUndefinedRate("undef");
      undefY = new PepaUndefinedRate("undef");
      undefZ = new PepaUndefinedRate("undefZ");
      undefW = new PepaUndefinedRate("undef");
      testCompareTo(undefX,undefY,undefZ,undefW);
    }
    
    /**
     * Both rates share the identifier undefX, so equals holds and compareTo returns 0.
     */
    public void testEqualsCompareToConsistency() {
        System.out.println("Testing PepaUndefinedRate for equals() and compareTo() consistency");
      undefX = new PepaUndefinedRate("undefX");
      undefY = new PepaUndefinedRate("undefX");
      testEqualsCompareToConsistency(undefX, undefY);
    }

    /**
     * Passes only when evaluate throws UnsupportedOperationException; the empty catch is the
     * success path, and fail is reached only if evaluate returns.
     */
    public void testEvaluateThrowsException() {
      System.out.println("Testing PepaUndefinedRate evaluate()");
      undefX = new PepaUndefinedRate("undefX");
      try {
        undefX.evaluate();
        fail("PepaUndefinedRate should have throwen an UnsupportedOperationException when invoking evaluate()");
      } catch (UnsupportedOperationException uoe) { }
    }

  }

  /**
   * Declares no test methods of its own and is absent from suite, so only inherited tests would
   * run if it were run directly.
   */
  public static class TestPepaRateExpression extends RateTest {

    public TestPepaRateExpression( String testName ) {
      super( testName );
    }

  }

}
