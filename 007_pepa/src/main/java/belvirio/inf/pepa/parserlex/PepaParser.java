package belvirio.inf.pepa.parserlex;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

public class PepaParser extends lr_parser {
	protected static final short _production_table[][] = unpackFromStrings(new String[] { "" });
	protected static final short _action_table[][] = unpackFromStrings(new String[] { "" });
	protected static final short _reduce_table[][] = unpackFromStrings(new String[] { "" });
	protected CUP$PepaParser$actions action_obj;
	private static String m_sExpected = "";

	public PepaParser() {
	}

	public PepaParser(Scanner s) {
		super(s);
	}

	public short[][] production_table() {
		return _production_table;
	}

	public short[][] action_table() {
		return _action_table;
	}

	public short[][] reduce_table() {
		return _reduce_table;
	}

	protected void init_actions() {
		action_obj = new CUP$PepaParser$actions(this);
	}

	public Symbol do_action(int i, lr_parser p, Stack stack, int j) throws Exception {
		return action_obj.CUP$PepaParser$do_action(i, p, stack, j);
	}

	public int start_state() {
		return 0;
	}

	public int start_production() {
		return 0;
	}

	public int EOF_sym() {
		return 0;
	}

	public int error_sym() {
		return 1;
	}

	public String gettokenstr(int nToken) {
		String szErrStr = "";
		switch (nToken) {
		case 0:
			szErrStr = " EOF ";
			break;
		case 2:
			szErrStr = " , ";
			break;
		case 3:
			szErrStr = " . ";
			break;
		case 4:
			szErrStr = " T or infty ";
			break;
		case 5:
			szErrStr = " ( ";
			break;
		case 6:
			szErrStr = " ) ";
			break;
		case 7:
			szErrStr = " ; ";
			break;
		case 8:
			szErrStr = " = ";
			break;
		case 9:
			szErrStr = " || ";
			break;
		case 10:
			szErrStr = " < ";
			break;
		case 11:
			szErrStr = " > ";
			break;
		case 12:
			szErrStr = " - ";
			break;
		case 13:
			szErrStr = " ** ";
			break;
		case 14:
			szErrStr = " * ";
			break;
		case 15:
			szErrStr = " + ";
			break;
		case 16:
			szErrStr = " / ";
			break;
		case 17:
			szErrStr = " # ";
			break;
		case 18:
			szErrStr = " % ";
			break;
		case 19:
			szErrStr = " { ";
			break;
		case 20:
			szErrStr = " } ";
			break;
		case 21:
			szErrStr = " <> ";
			break;
		case 22:
			szErrStr = " identifier ";
			break;
		case 23:
			szErrStr = " number ";
			break;
		}
		return szErrStr;
	}

	public void syntax_error(Symbol currentToken) {

		// Collect the tokens listed in the action table row of the current state
		int state = ((Symbol) this.stack.peek()).parse_state;
		short[] notInTokens = this.action_tab[state];
		String notin = "";
		int i = 0;
		while (i < notInTokens.length) {
			if (notInTokens[i] > 0) {
				notin += gettokenstr(notInTokens[i]);
				i++;
			}
			i++;
		}

		m_sExpected = notin;
	}

	public void report_error(String szMsg, Symbol currentToken) {
	}

	public void unrecovered_syntax_error(Symbol currentToken) throws Exception {
		done_parsing();
		PepaLexer scanner = (PepaLexer) getScanner();
		throw new Exception(
				"Syntax Error at line: " + (scanner.getCurrentLineNumber() + 1) + " near column: "
						+ scanner.getCurrentColumn() + " Current symbol: '"
                        + (currentToken.value == null ? gettokenstr(currentToken.sym) : currentToken.value)
                        + "'.\n    Expected : '" + m_sExpected.toString() + "'");
	}

	public void report_fatal_error(String szMsg, Object obj) throws Exception {
		done_parsing();
		PepaLexer scanner = (PepaLexer) getScanner();
		throw new Exception(szMsg + " at line: " + (scanner.getCurrentLineNumber() + 1) + " near column: "
				+ scanner.getCurrentColumn());
	}
}
