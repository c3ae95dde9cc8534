package belvirio.inf.pepa.pepamodel;

import junit.framework.Test;

import org.junit.runner.RunWith;
import org.junit.runners.AllTests;

/**
 * Runs the first commit's JUnit 3 suite of the model classes (which sits in the main sources).
 */
@RunWith(AllTests.class)
public class PepaModelSuiteTest
{
	public static Test suite()
	{
		return PepaModelTest.suite();
	}
}
