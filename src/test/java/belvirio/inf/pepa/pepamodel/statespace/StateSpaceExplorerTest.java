/*
 * Checks the number of states that StateSpaceExplorer reports for small PEPA models built in code.
 * It does this by capturing what exploreStateSpace prints and searching that text for the count
 * line. Each test builds the definitions once, then swaps the system equation on the same model
 * and explores again. It also compares a new explorer's toString with the expected cooperation
 * tree.
 */
package belvirio.inf.pepa.pepamodel.statespace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belvirio.inf.pepa.pepamodel.PepaModel;
import belvirio.inf.pepa.pepamodel.other.ActionSet;
import belvirio.inf.pepa.pepamodel.other.PepaAction;
import belvirio.inf.pepa.pepamodel.other.PepaActivity;
import belvirio.inf.pepa.pepamodel.other.PepaDefinition;
import belvirio.inf.pepa.pepamodel.process.PepaChoice;
import belvirio.inf.pepa.pepamodel.process.PepaCooperation;
import belvirio.inf.pepa.pepamodel.process.PepaHide;
import belvirio.inf.pepa.pepamodel.process.PepaPrefix;
import belvirio.inf.pepa.pepamodel.process.PepaProcess;
import belvirio.inf.pepa.pepamodel.process.PepaVariable;
import belvirio.inf.pepa.pepamodel.rate.PepaNumericRate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class StateSpaceExplorerTest
{
	/**
	 * Every activity gets rate 1.0, so the counted states depend only on the structure of the
	 * model and not on any rate.
	 */
	private static PepaProcess prefix(String action, PepaProcess p)
	{
		return new PepaPrefix(new PepaActivity(new PepaAction(action), new PepaNumericRate(1.0)), p);
	}

	private static ActionSet set(String... actions)
	{
		ActionSet s = new ActionSet();
		for (String a : actions)
			s.add(new PepaAction(a));
		return s;
	}

	/**
	 * System.out is replaced by a buffer only during exploration and put back in finally, so an
	 * exception from exploring does not leave later test output captured. The result is all text
	 * printed during that one exploration.
	 */
	private static String explore(PepaModel m)
	{
		PrintStream out = System.out;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		System.setOut(new PrintStream(b));
		try {
			new StateSpaceExplorer(m).exploreStateSpace();
		} finally {
			System.setOut(out);
		}
		return b.toString();
	}

	/**
	 * P = (a,1).(b,1).P and Q the same, cooperating on a and b: 2 states (4 without cooperation); a
	 * new explorer prints its tree with the cooperation set.
	 */
	@Test
	public void cooperatingComponentsExploreToTheStatesCountedByHand()
	{
		PepaModel m = new PepaModel();
		PepaVariable p = new PepaVariable("P"), q = new PepaVariable("Q");
		m.addDefinition(new PepaDefinition(p, prefix("a", prefix("b", p))));
		m.addDefinition(new PepaDefinition(q, prefix("a", prefix("b", q))));
		m.setSystemEquation(new PepaCooperation(p, q, set("a", "b")));
		assertEquals("(P<{a, b}>Q)", new StateSpaceExplorer(m).toString());
		assertTrue(explore(m).contains("The model has: 2 states."));
		// With an empty cooperation set each component moves on its own, so P's 2 local states
		// times Q's 2 give 4.
		m.setSystemEquation(new PepaCooperation(p, q, set()));
		assertTrue(explore(m).contains("The model has: 4 states."));
	}

	/**
	 * P = (a,1).(b,1).P + (c,1).P, Q = (a,1).(b,1).Q: (P/{b}) <a,b> Q has 3 states, as P's hidden b
	 * no longer meets Q's b; without the hiding it has 2.
	 */
	@Test
	public void choiceAndHiddenActionExplore()
	{
		PepaModel m = new PepaModel();
		PepaVariable p = new PepaVariable("P"), q = new PepaVariable("Q");
		m.addDefinition(new PepaDefinition(p, new PepaChoice(Arrays.asList(prefix("a", prefix("b", p)), prefix("c", p)))));
		m.addDefinition(new PepaDefinition(q, prefix("a", prefix("b", q))));
		m.setSystemEquation(new PepaCooperation(new PepaHide(p, set("b")), q, set("a", "b")));
		assertTrue(explore(m).contains("The model has: 3 states."));
		// Only the system equation changes; the definitions added above stay in the model and are
		// reused by this second exploration.
		m.setSystemEquation(new PepaCooperation(p, q, set("a", "b")));
		assertEquals("(P<{a, b}>Q)", new StateSpaceExplorer(m).toString());
		assertTrue(explore(m).contains("The model has: 2 states."));
	}
}
