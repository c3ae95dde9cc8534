/*
 * JUnit 3 tests for PepaAction, PepaActivity and PepaDerivative, each in a static nested class
 * that inherits the contract helpers from PepaModelTest. suite() builds one TestSuite per nested
 * class, and JUnit finds the public no-argument test methods by reflection. Each method fills the
 * shared static fixtures with fresh objects and then hands them to a helper, so the relations
 * being checked depend on the argument order chosen here.
 */
package belvirio.inf.pepa.pepamodel.other;

import belvirio.inf.pepa.pepamodel.PepaModelTest;
import belvirio.inf.pepa.pepamodel.process.PepaVariable;
import belvirio.inf.pepa.pepamodel.rate.PepaRate;

import junit.framework.Test;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class OtherTest extends PepaModelTest {
    
    public OtherTest(String testName) {
        super(testName);
    }

    public static void main(String[] args) {
        TestRunner.run(suite());
    }

    public static Test suite() 
    {
        TestSuite suite = new TestSuite();
        
        // new TestSuite(Class) collects each public no-argument method of the class whose name
        // starts with test.
        suite.addTest(new TestSuite(TestPepaAction.class));
        suite.addTest(new TestSuite(TestPepaActivity.class));
        suite.addTest(new TestSuite(TestPepaDerivative.class));
        return suite;
    }
    
    ////////////////////////////////////////////////////////////////////////////
    
    public  static class TestPepaAction extends OtherTest
    {
        public TestPepaAction(String testName)
        {
            super(testName);
        }
    
        public void testEquals()
        {
            // Three distinct objects with the same name, so equality must come from their content
            // rather than from identity.
            actionX = new PepaAction("action");
            actionY = new PepaAction("action");
            actionZ = new PepaAction("action");
            System.out.println("Testing PepaAction equals()");
            testEquals(actionX, actionY, actionZ);
        }
        public void testCompareTo()
        {
            System.out.println("Testing PepaAction compareTo()");
            // The helper expects actionX < actionY < actionZ; the three names differ only in their
            // last letter.
            actionX = new PepaAction("actionX");
            actionY = new PepaAction("actionY");
            actionZ = new PepaAction("actionZ");
            testCompareTo(actionX, actionY, actionZ);
            
            // X, Y and W share a name and Z differs, matching the four-argument helper's need for
            // x and y to tie.
            actionX = new PepaAction("action");
            actionY = new PepaAction("action");
            actionZ = new PepaAction("actionZ");
            actionW = new PepaAction("action");
            testCompareTo(actionX, actionY, actionZ, actionW);
        }
        public void testEqualsCompareToConsistency()
        {
            System.out.println("Testing PepaAction for equals() and compareTo() consistency");
            actionX = new PepaAction("action");
            actionY = new PepaAction("action");
            testEqualsCompareToConsistency(actionX, actionY);
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////
    
    public static class TestPepaActivity extends OtherTest
    {
        public TestPepaActivity(String testName)
        {
            super(testName);
        }
        
        public void testEquals()
        {
            System.out.println("Testing PepaActivity equals()");
            actionX = new PepaAction("action");
            actionY = new PepaAction("action");
            actionZ = new PepaAction("action");
            // All three activities use the shared rate r, so equality and order rest on the
            // actions alone.
            activityX = new PepaActivity(actionX, r);
            activityY = new PepaActivity(actionY, r);
            activityZ = new PepaActivity(actionZ, r);
            testEquals(activityX, activityY, activityZ);
        }
        public void testCompareTo()
        {
            System.out.println("Testing PepaActivity compareTo()");
            actionX = new PepaAction("actionX");
            actionY = new PepaAction("actionY");
            actionZ = new PepaAction("actionZ");
            activityX = new PepaActivity(actionX, r);
            activityY = new PepaActivity(actionY, r);
            activityZ = new PepaActivity(actionZ, r);
            testCompareTo(activityX, activityY, activityZ);
            
            actionX = new PepaAction("action");
            actionY = new PepaAction("action");
            actionZ = new PepaAction("actionZ");
            actionW = new PepaAction("action");
            activityX = new PepaActivity(actionX, r);
            activityY = new PepaActivity(actionY, r);
            activityZ = new PepaActivity(actionZ, r);
            activityW = new PepaActivity(actionW, r);
            testCompareTo(activityX, activityY, activityZ, activityW);
        }
        public void testEqualsCompareToConsistency()
        {
            // Two separately built activities with same-named actions and the same rate must both
            // be equal and compare as 0.
            System.out.println("Testing PepaActivity for equals() and compareTo() consistency");
            actionX = new PepaAction("action");
            actionY = new PepaAction("action");
            activityX = new PepaActivity(actionX, r);
            activityY = new PepaActivity(actionY, r);
            testEqualsCompareToConsistency(activityX, activityY);
        }
    }
    
    ////////////////////////////////////////////////////////////////////////////
    
    public static class TestPepaDerivative extends OtherTest
    {
        public TestPepaDerivative(String testName)
        {
            super(testName);
        }
        public void testCompareTo()
        {
            System.out.println("Testing PepaDerivative compareTo()");
            
            PepaDerivative derivX, derivY, derivZ, derivW;
            
            // Each array holds one null slot, and the same three arrays go to every derivative;
            // since PepaDerivative compares arrays by identity, the derivatives built here differ
            // only in their variable.
            PepaAction[] actions = new PepaAction[1];
            PepaRate[] rates = new PepaRate[1];
            PepaVariable[] vars = new PepaVariable[1];
            
            derivX = new PepaDerivative(new PepaVariable("proX"), actions, rates, vars);
            derivY = new PepaDerivative(new PepaVariable("proY"), actions, rates, vars);
            derivZ = new PepaDerivative(new PepaVariable("proZ"), actions, rates, vars);
            
            // With distinct variables none of them are equal, so compareTo falls through to the
            // variable comparison.
            testCompareTo(derivX, derivY, derivZ);
            
            // X, Y and W are separate PepaVariable objects with the same name, so the check needs
            // those variables to be equal and to compare as equal.
            derivX = new PepaDerivative(new PepaVariable("pro"), actions, rates, vars);
            derivY = new PepaDerivative(new PepaVariable("pro"), actions, rates, vars);
            derivZ = new PepaDerivative(new PepaVariable("proZ"), actions, rates, vars);
            derivW = new PepaDerivative(new PepaVariable("pro"), actions, rates, vars);
            
            testCompareTo(derivX, derivY, derivZ, derivW);
        }
    }
    
}
