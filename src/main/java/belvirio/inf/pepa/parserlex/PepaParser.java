/*
 * An LR parser for the PEPA model language, driven by java_cup's lr_parser over three packed
 * tables. Tokens come from the scanner, which must be a PepaLexer because both error handlers cast
 * it to one. Reductions go through do_action to the action object that init_actions builds. On a
 * syntax error, syntax_error stores the tokens the current state accepts in the static
 * m_sExpected. unrecovered_syntax_error then ends the parse and throws an Exception that carries
 * that list and the lexer's line and column.
 */
package belvirio.inf.pepa.parserlex;

import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

public class PepaParser extends lr_parser {
	/**
	 * For each production, the table gives the nonterminal on its left and the length of its right
	 * side. unpackFromStrings turns the packed strings into short arrays once, when the class
	 * loads.
	 */
	protected static final short _production_table[][] = unpackFromStrings(new String[] { ""
			+ "\000\052\000\002\002\004\000\002\006\005\000\002\003" +
			"\004\000\002\003\002\000\002\004\004\000\002\004\004" +
			"\000\002\012\003\000\002\012\004\000\002\010\003\000" +
			"\002\010\004\000\002\011\005\000\002\021\003\000\002" +
			"\007\005\000\002\014\003\000\002\013\007\000\002\022" +
			"\005\000\002\022\005\000\002\022\005\000\002\022\005" +
			"\000\002\022\005\000\002\022\003\000\002\022\003\000" +
			"\002\022\003\000\002\020\005\000\002\020\004\000\002" +
			"\020\003\000\002\015\003\000\002\015\003\000\002\016" +
			"\005\000\002\017\005\000\002\017\003\000\002\005\005" +
			"\000\002\005\005\000\002\005\005\000\002\005\005\000" +
			"\002\005\005\000\002\005\003\000\002\005\003\000\002" +
			"\023\004\000\002\023\002\000\002\024\010\000\002\024" +
			"\012" });
	/**
	 * Each row is one parse state: pairs of token number and action. syntax_error walks the token
	 * half of these pairs to list what was expected.
	 */
	protected static final short _action_table[][] = unpackFromStrings(new String[] { ""
			+ "\000\114\000\010\007\ufffe\017\ufffe\030\ufffe\001\002\000" +
			"\010\007\016\017\010\030\011\001\002\000\004\002\006" +
			"\001\002\000\004\002\001\001\002\000\004\011\116\001" +
			"\002\000\024\002\uffdc\010\uffdc\011\uffdc\013\uffdc\014\uffdc" +
			"\021\uffdc\022\uffdc\026\uffdc\030\uffdc\001\002\000\020\002" +
			"\uffdd\012\113\013\uffdd\014\uffdd\021\uffdd\022\uffdd\030\uffdd" +
			"\001\002\000\010\007\uffff\017\uffff\030\uffff\001\002\000" +
			"\004\011\112\001\002\000\004\005\110\001\002\000\016" +
			"\002\uffda\013\022\014\026\021\023\022\027\030\uffda\001" +
			"\002\000\010\007\016\017\010\030\020\001\002\000\004" +
			"\004\050\001\002\000\016\004\ufff4\010\uffdd\013\uffdd\014" +
			"\uffdd\021\uffdd\022\uffdd\001\002\000\014\010\024\013\022" +
			"\014\026\021\023\022\027\001\002\000\010\007\uffe8\017" +
			"\uffe8\030\uffe8\001\002\000\010\007\016\017\010\030\045" +
			"\001\002\000\024\002\uffde\010\uffde\011\uffde\013\uffde\014" +
			"\uffde\021\uffde\022\uffde\026\uffde\030\uffde\001\002\000\010" +
			"\007\016\017\010\030\045\001\002\000\010\015\043\025" +
			"\035\030\033\001\002\000\006\025\035\030\033\001\002" +
			"\000\024\002\uffdf\010\uffdf\011\uffdf\013\uffdf\014\uffdf\021" +
			"\uffdf\022\uffdf\026\uffdf\030\uffdf\001\002\000\030\002\uffe3" +
			"\004\uffe3\010\uffe3\011\uffe3\013\uffe3\014\uffe3\015\uffe3\021" +
			"\uffe3\022\uffe3\026\uffe3\030\uffe3\001\002\000\026\002\uffe7" +
			"\010\uffe7\011\uffe7\013\uffe7\014\uffe7\015\uffe7\021\uffe7\022" +
			"\uffe7\026\uffe7\030\uffe7\001\002\000\030\002\ufff4\004\ufff4" +
			"\010\ufff4\011\ufff4\013\ufff4\014\ufff4\015\ufff4\021\ufff4\022" +
			"\ufff4\026\ufff4\030\ufff4\001\002\000\030\002\uffe6\004\037" +
			"\010\uffe6\011\uffe6\013\uffe6\014\uffe6\015\uffe6\021\uffe6\022" +
			"\uffe6\026\uffe6\030\uffe6\001\002\000\004\030\033\001\002" +
			"\000\006\004\037\026\040\001\002\000\004\030\033\001" +
			"\002\000\026\002\uffe5\010\uffe5\011\uffe5\013\uffe5\014\uffe5" +
			"\015\uffe5\021\uffe5\022\uffe5\026\uffe5\030\uffe5\001\002\000" +
			"\030\002\uffe4\004\uffe4\010\uffe4\011\uffe4\013\uffe4\014\uffe4" +
			"\015\uffe4\021\uffe4\022\uffe4\026\uffe4\030\uffe4\001\002\000" +
			"\004\015\044\001\002\000\010\007\uffe9\017\uffe9\030\uffe9" +
			"\001\002\000\010\007\uffea\017\uffea\030\uffea\001\002\000" +
			"\024\002\uffdd\010\uffdd\011\uffdd\013\uffdd\014\uffdd\021\uffdd" +
			"\022\uffdd\026\uffdd\030\uffdd\001\002\000\024\002\uffe0\010" +
			"\uffe0\011\uffe0\013\uffe0\014\uffe0\021\023\022\027\026\uffe0" +
			"\030\uffe0\001\002\000\024\002\uffe1\010\uffe1\011\uffe1\013" +
			"\uffe1\014\uffe1\021\uffe1\022\027\026\uffe1\030\uffe1\001\002" +
			"\000\012\006\051\007\055\030\053\031\056\001\002\000" +
			"\014\010\uffeb\016\uffeb\020\uffeb\021\uffeb\022\uffeb\001\002" +
			"\000\014\010\071\016\063\020\061\021\062\022\064\001" +
			"\002\000\014\010\uffec\016\uffec\020\uffec\021\uffec\022\uffec" +
			"\001\002\000\014\010\uffed\016\uffed\020\uffed\021\uffed\022" +
			"\uffed\001\002\000\012\006\051\007\055\030\053\031\056" +
			"\001\002\000\016\010\ufff6\011\ufff6\016\ufff6\020\ufff6\021" +
			"\ufff6\022\ufff6\001\002\000\014\010\060\016\063\020\061" +
			"\021\062\022\064\001\002\000\014\010\uffee\016\uffee\020" +
			"\uffee\021\uffee\022\uffee\001\002\000\012\006\051\007\055" +
			"\030\053\031\056\001\002\000\012\006\051\007\055\030" +
			"\053\031\056\001\002\000\012\006\051\007\055\030\053" +
			"\031\056\001\002\000\012\006\051\007\055\030\053\031" +
			"\056\001\002\000\014\010\uffef\016\uffef\020\uffef\021\uffef" +
			"\022\uffef\001\002\000\014\010\ufff1\016\ufff1\020\061\021" +
			"\ufff1\022\064\001\002\000\014\010\ufff2\016\ufff2\020\061" +
			"\021\ufff2\022\064\001\002\000\014\010\ufff0\016\ufff0\020" +
			"\ufff0\021\ufff0\022\ufff0\001\002\000\004\005\ufff3\001\002" +
			"\000\006\002\000\030\074\001\002\000\006\002\uffdb\030" +
			"\uffdb\001\002\000\004\012\075\001\002\000\014\006\051" +
			"\007\055\025\077\030\053\031\056\001\002\000\012\016" +
			"\063\020\103\021\062\022\064\001\002\000\010\007\016" +
			"\017\010\030\045\001\002\000\014\013\022\014\026\021" +
			"\023\022\027\026\101\001\002\000\004\011\102\001\002" +
			"\000\006\002\uffd9\030\uffd9\001\002\000\014\006\051\007" +
			"\055\025\104\030\053\031\056\001\002\000\010\007\016" +
			"\017\010\030\045\001\002\000\014\013\022\014\026\021" +
			"\023\022\027\026\106\001\002\000\004\011\107\001\002" +
			"\000\006\002\uffd8\030\uffd8\001\002\000\010\007\016\017" +
			"\010\030\045\001\002\000\024\002\uffe2\010\uffe2\011\uffe2" +
			"\013\uffe2\014\uffe2\021\uffe2\022\uffe2\026\uffe2\030\uffe2\001" +
			"\002\000\010\007\ufffd\017\ufffd\030\ufffd\001\002\000\012" +
			"\007\016\017\010\030\045\031\056\001\002\000\004\011" +
			"\ufff7\001\002\000\014\011\ufff5\013\022\014\026\021\023" +
			"\022\027\001\002\000\010\007\ufffc\017\ufffc\030\ufffc\001" +
			"\002" });
	/**
	 * Gives the state to enter after a reduction to a nonterminal, looked up from the state
	 * uncovered on the stack.
	 */
	protected static final short _reduce_table[][] = unpackFromStrings(new String[] { ""
			+ "\000\114\000\006\003\003\006\004\001\001\000\014\004" +
			"\011\005\014\007\012\011\006\013\013\001\001\000\002" +
			"\001\001\000\002\001\001\000\002\001\001\000\002\001" +
			"\001\000\002\001\001\000\002\001\001\000\002\001\001" +
			"\000\002\001\001\000\006\020\024\023\071\001\001\000" +
			"\010\005\020\013\013\014\016\001\001\000\002\001\001" +
			"\000\002\001\001\000\004\020\024\001\001\000\002\001" +
			"\001\000\006\005\046\013\013\001\001\000\002\001\001" +
			"\000\006\005\045\013\013\001\001\000\012\014\030\015" +
			"\041\016\031\017\033\001\001\000\012\014\030\015\027" +
			"\016\031\017\033\001\001\000\002\001\001\000\002\001" +
			"\001\000\002\001\001\000\002\001\001\000\002\001\001" +
			"\000\006\014\030\017\035\001\001\000\002\001\001\000" +
			"\004\014\040\001\001\000\002\001\001\000\002\001\001" +
			"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
			"\002\001\001\000\004\020\024\001\001\000\004\020\024" +
			"\001\001\000\006\021\053\022\051\001\001\000\002\001" +
			"\001\000\002\001\001\000\002\001\001\000\002\001\001" +
			"\000\006\021\053\022\056\001\001\000\002\001\001\000" +
			"\002\001\001\000\002\001\001\000\006\021\053\022\067" +
			"\001\001\000\006\021\053\022\066\001\001\000\006\021" +
			"\053\022\065\001\001\000\006\021\053\022\064\001\001" +
			"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
			"\002\001\001\000\002\001\001\000\004\024\072\001\001" +
			"\000\002\001\001\000\002\001\001\000\006\021\053\022" +
			"\075\001\001\000\002\001\001\000\006\005\077\013\013" +
			"\001\001\000\004\020\024\001\001\000\002\001\001\000" +
			"\002\001\001\000\006\021\053\022\067\001\001\000\006" +
			"\005\104\013\013\001\001\000\004\020\024\001\001\000" +
			"\002\001\001\000\002\001\001\000\006\005\110\013\013" +
			"\001\001\000\004\020\024\001\001\000\002\001\001\000" +
			"\010\005\114\013\013\021\113\001\001\000\002\001\001" +
			"\000\004\020\024\001\001\000\002\001\001" });
	/**
	 * Built by init_actions; do_action fails with a NullPointerException if it has not been set.
	 */
	protected CUP$PepaParser$actions action_obj;
	/**
	 * Static, so every PepaParser instance shares it. It holds the list from the latest
	 * syntax_error call.
	 */
	private static String m_sExpected = "";

	/**
	 * Leaves the scanner unset; one has to be supplied before parsing.
	 */
	public PepaParser() {
	}

	/**
	 * The scanner should be a PepaLexer; unrecovered_syntax_error and report_fatal_error cast to
	 * it.
	 */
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

	/**
	 * Forwards reduction i to the action object. The stack holds the parsed symbols, and j is the
	 * index of its top.
	 */
	public Symbol do_action(int i, lr_parser p, Stack stack, int j) throws Exception {
		return action_obj.CUP$PepaParser$do_action(i, p, stack, j);
	}

	/**
	 * The start state, start production, EOF number and error number below must match the
	 * numbering the tables and PepaToken use.
	 */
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

	/**
	 * Turns a token number into the text shown in error messages. The error token 1 and any
	 * unlisted number give the empty string. For example, 22 gives " identifier ".
	 */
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
			// Only T and infty are named, though the lexer also turns "top" into this token.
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

	/**
	 * Overrides lr_parser's default, so nothing is printed here; the list is only stored for the
	 * later exception.
	 */
	public void syntax_error(Symbol currentToken) {

		// Collect the tokens listed in the action table row of the current state
		int state = ((Symbol) this.stack.peek()).parse_state;
		// The row of the state on top of the parse stack holds every token that state has an
		// action for.
		short[] notInTokens = this.action_tab[state];
		String notin = "";
		int i = 0;
		while (i < notInTokens.length) {
			// Even positions hold token numbers. The test drops token 0 (EOF) and negative
			// entries. For example, a row 7,a,22,b,-1,c yields " ;  identifier ".
			if (notInTokens[i] > 0) {
				notin += gettokenstr(notInTokens[i]);
			}
			// Steps over the action that follows each token number.
			i += 2;
		}

		m_sExpected = notin;
	}

	/**
	 * Left empty so that lr_parser's default reporting prints nothing; errors reach the caller
	 * only as exceptions.
	 */
	public void report_error(String szMsg, Symbol currentToken) {
	}

	/**
	 * Reached when the parse cannot recover.
	 */
	public void unrecovered_syntax_error(Symbol currentToken) throws Exception {
		// Ends the parse before the exception leaves, so the parser does not continue.
		done_parsing();
		PepaLexer scanner = (PepaLexer) getScanner();
		// The lexer counts lines from 0, hence the +1; its column already counts from 1. The
		// symbol's value is shown for identifiers and numbers, otherwise its token text. For
		// example: "Syntax Error at line: 3 near column: 5 Current symbol: ' ; '." followed by the
		// expected list.
		throw new Exception(
				"Syntax Error at line: " + (scanner.getCurrentLineNumber() + 1) + " near column: "
						+ scanner.getCurrentColumn() + " Current symbol: '"
                        + (currentToken.value == null ? gettokenstr(currentToken.sym) : currentToken.value)
                        + "'.\n    Expected : '" + m_sExpected.toString() + "'");
	}

	/**
	 * Adds the position of the last token to the given message and throws it, after stopping the
	 * parse.
	 */
	public void report_fatal_error(String szMsg, Object obj) throws Exception {
		done_parsing();
		PepaLexer scanner = (PepaLexer) getScanner();
		throw new Exception(szMsg + " at line: " + (scanner.getCurrentLineNumber() + 1) + " near column: "
				+ scanner.getCurrentColumn());
	}
}
