/*
 * Parses PEPA models from strings and checks either the printed form of the parsed model or the
 * collected errors with their line and column. parse does not throw on bad input; it gathers the
 * errors in a list, so one run reports several.
 */
package belvirio.inf.nbmodules.pepa.editor.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class PepaParserTest
{
	private static PepaParser parse(String model)
	{
		PepaParser p = new PepaParser(new ByteArrayInputStream(model.getBytes()));
		p.parse();
		return p;
	}

	@Test
	public void goodModelParses()
	{
		PepaParser p = parse("r = 2; // rate\nP = (a, r).(b, 1.5).P + (c, infty).P;\nQ = (a, 1).Q;\n/* system */ (P <a> Q) / {b}\n");
		assertTrue(p.getParseExceptions().isEmpty());
		// The printed definition has the choice branches in the reverse of their source order,
		// shows the rate constant r with its value 2.0, and puts every term in parentheses.
		assertEquals("(P) = (((c,(infty)).(P)) + ((a,(r = (2.0))).((b,(1.5)).(P))))", p.getModel().getDefinitions().get(0).toString());
		assertEquals("(((P)<{a}>(Q))/{b})", p.getModel().getSystemEquation().toString());
	}

	@Test
	public void badModelGivesEachErrorsLineAndColumn()
	{
		List errors = parse("P = (a, 1).P;\nQ = (a 1).Q;\n  R = (b, 1).R $;\nP <a> Q\n").getParseExceptions();
		assertEquals(2, errors.size());
		ParseException e = (ParseException) errors.get(0);
		assertEquals(2, e.getLineNumber());
		// "Q = (a 1).Q;" lacks the comma, and the 1 is at column 8, counting from 1.
		assertEquals("2/8", e.getLineColumn());
		// In "  R = (b, 1).R $;" the $ is at column 16, including the two leading spaces.
		assertEquals("[3/16] Illegal character '$'", errors.get(1).toString());
	}
}
