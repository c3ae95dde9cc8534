/*
 * Parses PEPA text with PepaLexer and PepaParser, then checks the system process, the definitions
 * and measures kept in Process's static tables, and the error messages. The @Before method clears
 * the Process, Action and Rate tables so one test's definitions never resolve in another.
 */
package belvirio.inf.pepa.parserlex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

import belvirio.inf.pepa.process.Action;
import belvirio.inf.pepa.process.Activity;
import belvirio.inf.pepa.process.Process;
import belvirio.inf.pepa.rate.Rate;

public class PepaParserTest {

    @Before
    public void clearTables() {
	Process.initialise();
	Action.initialise();
	Rate.initialise();
    }

    private static Process parse(String model) throws Exception {
	// The parse result's value is the system-equation Process. Named definitions are looked up
	// afterwards through Process.def, res and resmult.
	return (Process) new PepaParser(new PepaLexer(new StringReader(model))).parse().value;
    }

    private static String error(String model) {
	try {
	    parse(model);
	} catch (Exception e) {
	    // error returns the message of whatever the parse threw. If parsing succeeds, fail throws
	    // instead, so the return null below is never reached.
	    return e.getMessage();
	}
	fail("parsed: " + model);
	return null;
    }

    @Test
    public void parsesDefinitionsSystemAndMeasures() throws Exception {
	Process sys = parse("% rates\nr = 2;\nP = (a, r).P1 + (b, r * 3).P;\nP1 = (c, T).P; // passive\n"
		+ "Q = (a, infty).Q;\n/* system */ P <a> Q || (P1/{c})\nm1 = {P1 <a> **};\nm2 = r * {** <a> Q};\n");
	assertEquals("P <{a}> Q || P1/{c}", sys.toString());
	// The rate expression r * 3 is evaluated while parsing, so the second activity prints its rate
	// as 6.0.
	assertEquals("(a,r=2.0).P1 + (b,6.0).P", Process.def("P").toString());
	assertTrue(Process.def("Q").toString(), Process.def("Q").toString().contains("Top"));
	assertEquals("P1 <{a}> null", Process.res("m1").toString());
	assertEquals(2.0, Process.resmult("m2").findValue(), 0);
	// cooperation sets hold action types: an activity of another rate is a member
	assertTrue(((Process.Coop) ((Process.Coop) sys).p1).l.contains(new Activity("a", 5.0)));
    }

    @Test
    public void reportsErrorsWithLineAndColumn() {
	String m = error("P = (a, 1).P;\nQ = (b, 2).Q\nP <a> Q\n");
	assertTrue(m, m.startsWith("Syntax Error at line: 3 near column: 1 Current symbol: 'P'") && m.contains(";"));
	m = error("P = (a, x).P;\nP\n");
	assertTrue(m, m.startsWith("Rate variable <x> is undefined. at line: 1"));
	m = error("P = (a, 1).P;\nP <tau> P\n");
	assertTrue(m, m.startsWith("Silent Actions Not Allowed in Action Sets at line: 2"));
    }
}
