/*
 * Unit tests, run under JUnit 3, for the five PEPA process term kinds: variable, prefix, choice,
 * cooperation and hide. suite() collects six nested TestCase subclasses, all extending
 * ProcessTest, so they share the fixture fields below and the comparison helpers and fields
 * inherited from PepaModelTest. Five of them build fresh terms inside each test method and pass
 * them to the inherited testEquals, testCompareTo and testEqualsCompareToConsistency helpers.
 * TestPepaProcess instead asserts a fixed ordering between the kinds. Each method assigns every
 * fixture it reads before using it, so no setUp step or method order is needed.
 */
package belvirio.inf.pepa.pepamodel.process;

import belvirio.inf.pepa.pepamodel.PepaModelTest;
import belvirio.inf.pepa.pepamodel.other.ActionSet;
import belvirio.inf.pepa.pepamodel.other.PepaAction;
import belvirio.inf.pepa.pepamodel.other.PepaActivity;

import java.util.Arrays;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Has no test methods of its own; it holds the shared fixture fields and the suite entry point
 * that the nested test classes inherit.
 */
public class ProcessTest extends PepaModelTest {

  /**
   * Package-private fixtures that each test method reassigns before use; JUnit 3 makes a new
   * instance per test method, so values never carry over between tests.
   */
  PepaVariable varX, varY, varZ, varW;
  PepaPrefix prefixX, prefixY, prefixZ, prefixW;
  PepaChoice choiceX, choiceY, choiceZ, choiceW;
  PepaCooperation coopX, coopY, coopZ, coopW;
  PepaHide hideX, hideY, hideZ, hideW;

  //==================== Initialises testcase for Model Element classes ========
  public ProcessTest(String testName)  {
    super(testName);
  }

  public static void main(String[] args) {
    // Runs the combined suite in the console runner, so the file can be started directly without
    // an IDE.
    TestRunner.run(suite());
  }    
  
  /**
   * Every nested test class must be added here by hand; a new nested class that is not registered
   * will not run when this suite is used.
   */
  public static Test suite() {
    TestSuite suite = new TestSuite();
     
    suite.addTest(new TestSuite(TestPepaVariable.class));
    suite.addTest(new TestSuite(TestPepaPrefix.class));
    suite.addTest(new TestSuite(TestPepaChoice.class));
    suite.addTest(new TestSuite(TestPepaCooperation.class));
    suite.addTest(new TestSuite(TestPepaHide.class));
    suite.addTest(new TestSuite(TestPepaProcess.class));
    return suite;
  }
  //====================  Testcase implementation for PepaVariable class ========== 
  
  
  public static class TestPepaVariable extends ProcessTest {
    
    
    public TestPepaVariable(String testName) {
      super(testName);
    }
        
    public void testEquals() {
      System.out.println("Testing PepaVariable equals()");
      // Three separately built variables with the same name, so any equality found must come from
      // their content and not from object identity.
      varX = new PepaVariable("var");
      varY = new PepaVariable("var");
      varZ = new PepaVariable("var");
      testEquals(varX, varY, varZ);
    }
    
    public void testCompareTo() {
      
      System.out.println("Testing PepaVariable compareTo()");
      // The names differ only in their last letter, so as strings they sort X before Y before Z.
      varX = new PepaVariable("varX");
      varY = new PepaVariable("varY");
      varZ = new PepaVariable("varZ");
      testCompareTo(varX, varY, varZ);
      
      // Four-argument case: X, Y and W share the name "var" while Z differs, and "var" is a prefix
      // of "varZ", so as strings it sorts before it.
      varX = new PepaVariable("var");
      varY = new PepaVariable("var");
      varZ = new PepaVariable("varZ");
      varW = new PepaVariable("var");
      testCompareTo(varX, varY, varZ, varW);
    }
    
    public void testEqualsCompareToConsistency() {
      System.out.println("Testing PepaVariable for equals() and compareTo() consistency");
      // Two distinct instances with the same name, so equals and compareTo are both exercised on
      // an equal pair.
      varX = new PepaVariable("varX");
      varY = new PepaVariable("varX");
      testEqualsCompareToConsistency(varX, varY);
    }  
  }
  
  //==================== Testcase for PepaPrefix class ====================
  
  public static class TestPepaPrefix extends ProcessTest {
    
    
    public TestPepaPrefix(String testName) {
      super(testName);
    }
    
    
    public void testEquals() {
      System.out.println("Testing PepaPrefix equals()");
      // One activity is shared by every prefix, so the prefixes differ only in their continuation
      // variable and the result rests on that.
      actionX = new PepaAction("action");
      activityX = new PepaActivity(actionX, r);
      varX = new PepaVariable("var");
      varY = new PepaVariable("var");
      varZ = new PepaVariable("var");
      prefixX = new PepaPrefix(activityX, varX);
      prefixY = new PepaPrefix(activityX, varY);
      prefixZ = new PepaPrefix(activityX, varZ);
      testEquals(prefixX, prefixY, prefixZ);
    }
    
    public void testCompareTo() {
      System.out.println("Testing PepaPrefix compareTo()");
      actionX = new PepaAction("action");
      activityX = new PepaActivity(actionX, r);
      // Same name scheme as the variable test, wrapped in prefixes, so the expected prefix order
      // follows the variable names.
      varX = new PepaVariable("varX");
      varY = new PepaVariable("varY");
      varZ = new PepaVariable("varZ");
      prefixX = new PepaPrefix(activityX, varX);
      prefixY = new PepaPrefix(activityX, varY);
      prefixZ = new PepaPrefix(activityX, varZ);
      testCompareTo(prefixX, prefixY, prefixZ);
      
      // Activity is kept from the first half; only the continuation variables are rebuilt with the
      // shared-name pattern.
      varX = new PepaVariable("var");
      varY = new PepaVariable("var");
      varZ = new PepaVariable("varZ");
      varW = new PepaVariable("var");
      prefixX = new PepaPrefix(activityX, varX);
      prefixY = new PepaPrefix(activityX, varY);
      prefixZ = new PepaPrefix(activityX, varZ);
      prefixW = new PepaPrefix(activityX, varW);      
      testCompareTo(prefixX, prefixY, prefixZ, prefixW);
    }
    
    public void testEqualsCompareToConsistency() {
      System.out.println("Testing PepaPrefix for equals() and compareTo() consistency");
      actionX = new PepaAction("action");
      activityX = new PepaActivity(actionX, r);
      varX = new PepaVariable("varX");
      varY = new PepaVariable("varX");
      // Both prefixes use the same activity and same-named variables, so the pair is built to be
      // equal.
      prefixX = new PepaPrefix(activityX, varX);
      prefixY = new PepaPrefix(activityX, varY);
      testEqualsCompareToConsistency(prefixX, prefixY);
    }
  }
  
  //==================== Testcase for PepaChoice class ==================
  
  public static class TestPepaChoice extends ProcessTest {
    
    
    public TestPepaChoice(String tesName) {
      super(tesName);
    }
    
    
    public void testEquals() {
      System.out.println("Testing PepaChoice equals()");
      actionX = new PepaAction("action");
      activityX = new PepaActivity(actionX, r);
      // The three variable names differ here, unlike the other equals tests, so the three prefixes
      // are distinct from each other.
      varX = new PepaVariable("varX");
      varY = new PepaVariable("varY");
      varZ = new PepaVariable("varZ");
      prefixX = new PepaPrefix(activityX, varX);
      prefixY = new PepaPrefix(activityX, varY);
      prefixZ = new PepaPrefix(activityX, varZ);
      // The three choices hold the same three prefixes in different list orders and are passed to
      // testEquals, so choice equality is expected not to depend on the order of the alternatives.
      choiceX = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixX, prefixY, prefixZ }));
      choiceY = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixZ, prefixY, prefixX }));
      choiceZ = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixX, prefixZ, prefixY }));
      testEquals(choiceX, choiceY, choiceZ);
    }
    
    public void testCompareTo() {
      System.out.println("Testing PepaChoice compareTo()");
      actionX = new PepaAction("action");
      activityX = new PepaActivity(actionX, r);
      varX = new PepaVariable("varX");
      varY = new PepaVariable("varY");
      varZ = new PepaVariable("varZ");
      prefixX = new PepaPrefix(activityX, varX);
      prefixY = new PepaPrefix(activityX, varY);
      prefixZ = new PepaPrefix(activityX, varZ);
      // Each choice has a single alternative, so any ordering between choices rests on that one
      // prefix and thus on its variable name.
      choiceX = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixX}));
      choiceY = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixY}));
      choiceZ = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixZ}));
      testCompareTo(choiceX, choiceY, choiceZ);
      
      varX = new PepaVariable("var");
      varY = new PepaVariable("var");
      varZ = new PepaVariable("varZ");
      varW = new PepaVariable("var");
      prefixX = new PepaPrefix(activityX, varX);
      prefixY = new PepaPrefix(activityX, varY);
      prefixZ = new PepaPrefix(activityX, varZ);
      prefixW = new PepaPrefix(activityX, varW);
      // Same shared-name pattern as above; X, Y and W wrap prefixes over variables named "var".
      choiceX = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixX}));
      choiceY = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixY}));
      choiceZ = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixZ}));
      choiceW = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixW}));
      testCompareTo(choiceX, choiceY, choiceZ, choiceW);
    }
    
    public void testEqualsCompareToConsistency() {
      System.out.println("Testing PepaChoice for equals() and compareTo() consistency");
      actionX = new PepaAction("action");
      activityX = new PepaActivity(actionX, r);
      varX = new PepaVariable("varX");
      varY = new PepaVariable("varX");
      prefixX = new PepaPrefix(activityX, varX);
      prefixY = new PepaPrefix(activityX, varY);
      // Single-alternative choices over same-named variables, giving an equal pair for the
      // consistency check.
      choiceX = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixX}));
      choiceY = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixY}));
      testEqualsCompareToConsistency(choiceX, choiceY);
    }
  }
  
  //==================== Testcase for PepaHide class ====================
  
  public static class TestPepaHide extends ProcessTest {
    
    public TestPepaHide(String testName) {
      super(testName);
    }
    
    public void testEquals() {
      System.out.println("Testing PepaHide equals()");
      varX = new PepaVariable("var");
      // One empty action set is shared by all three hides, and each wraps the same varX, so they
      // differ in nothing.
      ActionSet set = new ActionSet();
      hideX = new PepaHide(varX, set);
      hideY = new PepaHide(varX, set);
      hideZ = new PepaHide(varX, set);
      
      testEquals(hideX, hideY, hideZ);
    }
    
    public void testCompareTo() {
      System.out.println("Testing PepaHide compareTo()");
      varX = new PepaVariable("varX");
      varY = new PepaVariable("varY");
      varZ = new PepaVariable("varZ");
      // The set stays empty and shared, so the hides differ only in the variable they wrap and
      // their order follows the variable names.
      ActionSet set = new ActionSet();
      hideX = new PepaHide(varX, set);
      hideY = new PepaHide(varY, set);
      hideZ = new PepaHide(varZ, set);
      testCompareTo(hideX, hideY, hideZ);
      
      varX = new PepaVariable("var");
      varY = new PepaVariable("var");
      varZ = new PepaVariable("varZ");
      varW = new PepaVariable("var");
      // Reuses the set from the first half with the shared-name variables.
      hideX = new PepaHide(varX, set);
      hideY = new PepaHide(varY, set);
      hideZ = new PepaHide(varZ, set);
      hideW = new PepaHide(varW, set);
      testCompareTo(hideX, hideY, hideZ, hideW);
    }
    
    public void testEqualsCompareToConsistency() {
      System.out.println("Testing PepaHide for equals() and compareTo() consistency");
      actionX = new PepaAction("action");
      varX = new PepaVariable("var");
      varY = new PepaVariable("var");
      // Empty set again; the two hides wrap distinct but same-named variables.
      ActionSet set = new ActionSet();
      hideX = new PepaHide(varX, set);
      hideY = new PepaHide(varY, set);
      testEqualsCompareToConsistency(hideX, hideY);
    }
  }
  
  //================ Testcase for PepaCooperation class ============
  
  public static class TestPepaCooperation extends ProcessTest {
    
    public TestPepaCooperation(String testName) {
      super(testName);
    }
    
    public void testEquals() {
      System.out.println("Testing PepaCooperation equals()");
      varX = new PepaVariable("varX");
      varY = new PepaVariable("varY");
      ActionSet set = new ActionSet();
      // All three cooperations take the same two operands and the same empty set.
      coopX = new PepaCooperation(varX, varY , set);
      coopY = new PepaCooperation(varX, varY , set);
      coopZ = new PepaCooperation(varX, varY , set);
      testEquals(coopX, coopY, coopZ);
    }
    
    public void testCompareTo() {
      System.out.println("Testing PepaCooperation compareTo()");
      varX = new PepaVariable("varX");
      varY = new PepaVariable("varY");
      varZ = new PepaVariable("varZ");
      ActionSet set = new ActionSet();
      // Both operands of each cooperation are the same variable, so the left and right sides never
      // disagree and the order follows one name.
      coopX = new PepaCooperation(varX, varX ,set);
      coopY = new PepaCooperation(varY, varY ,set);
      coopZ = new PepaCooperation(varZ, varZ ,set);
      testCompareTo(coopX, coopY, coopZ);
      
      varX = new PepaVariable("var");
      varY = new PepaVariable("var");
      varZ = new PepaVariable("varZ");
      varW = new PepaVariable("var");
      // Four-argument case with the shared-name pattern; X, Y and W cooperate same-named
      // variables.
      coopX = new PepaCooperation(varX, varX ,set);
      coopY = new PepaCooperation(varY, varY ,set);
      coopZ = new PepaCooperation(varZ, varZ ,set);
      coopW = new PepaCooperation(varW, varW ,set);
      testCompareTo(coopX, coopY, coopZ, coopW);
    }
    
    public void testEqualsCompareToConsistency() {
      System.out.println("Testing PepaCooperation for equals() and compareTo() consistency");
      actionX = new PepaAction("action");
      varX = new PepaVariable("var");
      varY = new PepaVariable("var");
      ActionSet set = new ActionSet();
      // Same-named operands on both sides and one empty set, so the two cooperations are built to
      // be equal.
      coopX = new PepaCooperation(varX, varX, set);
      coopY = new PepaCooperation(varY, varY, set);
      testEqualsCompareToConsistency(coopX, coopY);
    }
  }
  
  //================= Testcase for PepaProcess class =====================
  
  public static class TestPepaProcess extends ProcessTest {
    
    public TestPepaProcess(String testName) {
      super(testName);
    }
    
    /**
     * Checks ordering across kinds: variable < prefix < choice < cooperation < hide. Every pair is
     * asserted in both directions against exactly -1 or 1, so compareTo must return those exact
     * values between kinds, not just any value with that sign.
     */
    public void testCompareTo() {
      System.out.println("Testing PepaProcess compareTo()");
      actionX = new PepaAction("action");
      activityX = new PepaActivity(actionX, r);
      varX = new PepaVariable("varX");
      prefixX = new PepaPrefix(activityX, varX);
      choiceX = new PepaChoice(Arrays.asList(new PepaProcess[] {prefixX}));
      // Cooperation and hide each get their own empty set; all five terms are built from varX, so
      // only their kind differs between them.
      coopX = new PepaCooperation(varX, varX, new ActionSet());
      hideX = new PepaHide(varX, new ActionSet());
      
      // variable
      assertEquals("PepaVariable should be less than PepaPrefix", varX.compareTo(prefixX), -1);
      assertEquals("PepaVariable should be less than PepaChoice", varX.compareTo(choiceX), -1);
      assertEquals("PepaVariable should be less than PepaCooperation", varX.compareTo(coopX), -1);
      assertEquals("PepaVariable should be less than PepaHide", varX.compareTo(hideX), -1);
      
      // prefix
      assertEquals("PepaPrefix should be greater than PepaVariable", prefixX.compareTo(varX), 1);
      // Prefix is checked against all three kinds above it; with the variable case above, every
      // pair has both directions tested.
      assertEquals("PepaPrefix should be less than PepaChoice", prefixX.compareTo(choiceX), -1);
      assertEquals("PepaPrefix should be less than PepaCooperation", prefixX.compareTo(coopX), -1);
      assertEquals("PepaPrefix should be less than PepaHide", prefixX.compareTo(hideX), -1);
      
      // choice
      assertEquals("PepaChoice should be greater than PepaVariable", choiceX.compareTo(varX), 1); 
      assertEquals("PepaChoice should be greater than PepaPrefix", choiceX.compareTo(prefixX), 1);
      // Choice sits in the middle: above variable and prefix, below cooperation and hide.
      assertEquals("PepaChoice should be less than PepaCooperation", choiceX.compareTo(coopX), -1);
      assertEquals("PepaChoice should be less than PepaHide", choiceX.compareTo(hideX), -1);
      
      // cooperation
      assertEquals("PepaCooperation shouold be greater than PepaVariable", coopX.compareTo(varX), 1);
      assertEquals("PepaCooperation shouold be greater than PepaPrefix", coopX.compareTo(prefixX), 1);
      assertEquals("PepaCooperation shouold be greater than PepaChoice", coopX.compareTo(choiceX), 1);
      // Cooperation is below only hide, the greatest kind in this ordering.
      assertEquals("PepaCooperation shouold be less than PepaHide", coopX.compareTo(hideX), -1);
      
      // Hide
      assertEquals("PepaHide should be greater than PepaVariable", hideX.compareTo(varX), 1);
      assertEquals("PepaHide should be greater than PepaPrefix", hideX.compareTo(prefixX), 1);
      assertEquals("PepaHide should be greater than PepaChoice", hideX.compareTo(choiceX), 1);
      // Hide must compare greater than each of the other four kinds.
      assertEquals("PepaHide shuold be greater than PepaCooperation", hideX.compareTo(coopX), 1);
    }
  }
  
}
