/*
 * Shared base for the model's JUnit 3 tests. suite() gathers the OtherTest, ProcessTest and
 * RateTest suites and wraps them so that one-time setup and teardown run once around the whole
 * batch. Subclasses inherit the static fixtures and the parameterised contract checks for equals
 * and compareTo, and call those checks from their own no-argument test methods.
 */
package belvirio.inf.pepa.pepamodel;

import belvirio.inf.pepa.pepamodel.other.OtherTest;
import belvirio.inf.pepa.pepamodel.other.PepaAction;
import belvirio.inf.pepa.pepamodel.other.PepaActivity;
import belvirio.inf.pepa.pepamodel.process.ProcessTest;
import belvirio.inf.pepa.pepamodel.rate.PepaNumericRate;
import belvirio.inf.pepa.pepamodel.rate.RateTest;

import junit.extensions.TestSetup;
import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

public class PepaModelTest extends TestCase 
{
	/**
	 * Static fixtures shared by the subclass tests; the OtherTest cases assign fresh values before
	 * each check rather than relying on what an earlier test left.
	 */
	public static PepaAction actionX;
	public static PepaAction actionY;
	public static PepaAction actionZ;
	public static PepaAction actionW;
	public static PepaActivity activityX;
	public static PepaActivity activityY;
	public static PepaActivity activityZ;
	public static PepaActivity activityW;
	/**
	 * One rate instance reused for every activity, so activities built from it differ only by
	 * their action.
	 */
	public static PepaNumericRate r = new PepaNumericRate(1.0);
	
    public PepaModelTest(String testName) 
    {
        super(testName);
    }

    public static void main(String[] args) 
    {
        TestRunner.run(suite());
    }

    public static Test suite() 
    {
		TestSuite suite = new TestSuite();
		suite.addTest(OtherTest.suite());
		suite.addTest(ProcessTest.suite());
		suite.addTest(RateTest.suite());
		// TestSetup calls setUp once before the first wrapped test and tearDown once after the
		// last, not around each test.
		TestSetup wrapper = new TestSetup(suite) 
        {
			protected void setUp()
            {
				oneTimeSetUp();
			}
			protected void tearDown()
            {
				oneTimeTearDown();
			}
		};
		return wrapper;
    }
	
	public static void oneTimeSetUp() 
    {

	}
	
	public static void oneTimeTearDown() 
    {

	}
    
    /**
     * Reduces a compareTo result to -1, 0 or 1 so results from different comparisons can be
     * matched, e.g. signum(-7) gives -1.
     */
    public static int signum(int x)
    {
        if(x < 0)
            return -1;
        if(x == 0)
            return 0;
        return 1;
    }
    
    /**
     * Takes arguments, so JUnit 3 never runs it on its own; callers must pass three mutually equal
     * objects, or the symmetry and transitivity asserts fail.
     */
    public void testEquals(Object x, Object y, Object z)
    {
        Assert.assertTrue("expected equals to be reflexive", x.equals(x));
        Assert.assertTrue("expected equals to be symetric ", x.equals(y) && y.equals(x));
        Assert.assertTrue("expected equals to be transitive ", x.equals(y) && y.equals(z) && x.equals(z));
        Assert.assertFalse("expected equals to be false for null", x.equals(null));
    }
    
    /**
     * Expects the strict order x < y < z, and expects comparing x with a String, and a String
     * with x, to throw ClassCastException.
     */
    public void testCompareTo(Comparable x, Comparable y, Comparable z)
    {
        // Antisymmetry: if x sorts before y, then y must sort after x, judged by sign only.
        Assert.assertTrue("expected sgn(x.comapareTo(y)) == -sgn(y.compareTo(x))",
            signum(x.compareTo(y)) == -signum(y.compareTo(x)));
        
        try {
            x.compareTo(new String("test"));
            Assert.fail("Expected ClassCastException when comparing " + x.getClass().getName() + " to String");
        }
        catch(ClassCastException cce) {
            // expected
        }
        
        try {
            ((Comparable) new String("test")).compareTo(x);
            Assert.fail("Expected ClassCastException when comparing String to " + x.getClass().getName());
        }
        catch(ClassCastException cce) {
            // expected
        }
        
        // Requires the strict order x < y < z, so arguments passed in any other order fail here.
        Assert.assertTrue("Expecting compareTo to be transitive",
            y.compareTo(x) > 0 && z.compareTo(y) > 0 && z.compareTo(x) > 0);
    }
    
    /**
     * Needs x and y to tie under compareTo and to be ordered the same way against both z and w.
     */
    public void testCompareTo(Comparable x, Comparable y, Comparable z, Comparable w)
    {
        Assert.assertTrue("Expecting compareTo to be distributive(i think)",
            x.compareTo(y) == 0 && signum(x.compareTo(z)) == signum(y.compareTo(z)) &&
            signum(x.compareTo(w)) == signum(y.compareTo(w)));
    }
    
    /**
     * Passes only when x and y compare as 0 and are also equal.
     */
    public void testEqualsCompareToConsistency(Comparable x, Comparable y)
    {
        Assert.assertTrue("Expecting equals and compareTo to be consistent", x.compareTo(y) == 0 && x.equals(y));
    }
    
}
