package belvirio.inf.lysa.reflector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import elroDex.Extractor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;

/**
 * This class is responsible for "reflecting" the Lysa errors to the XMI file.
 * This is done through comments <br>
 */
public class LysaReflector {

    /** True to Enable verbose output. */
    private boolean verbose;

    /**
     * A mapping of Strings ( note names eg 'A.initA.data' ) mapped to ArrayLists of Strings ( error paths ). For
     * example, A.initA.data --> ( 4.4, A.initA.data, A.responseA.Data )
     */
    private HashMap errorsMap;

    /**
     * A mapping of Strings ( comment body texts ) to Elements ( comment Nodes ). For example,
     * "A.initA.data --> CommentNode
     */
    private HashMap comments;

    /**
     * Set by reflect(). The maps above are never cleared, so a second reflect() on the same
     * instance merges into the earlier results.
     */
    private File errors;

    private File original;

    private Document document;


    /**
     * Initialises the Reflector.
     */
    public LysaReflector() {
	this.errorsMap = new HashMap();
	this.comments = new HashMap();
    }


    /**
     * Get the error paths and construct a mapping between the ACTUAL errors and the errors in which they are part of.
     * <p>
     * This method sequentially reads the error file (created from the analyser) and populates the errorsMap with the
     * information such as: String - ArrayList pairs. The String here indicates the Note, eg A.initA.data while the
     * ArrayList correspond to the error paths that this Note is involved in, namely { 4.3, A.initA.data, B.Replay_A.msg
     * }
     * <p>
     */
    private void getErrors() {
	// Each line is expected as "index : [cp1,cp2]". For example, "4.3 : [A.x,B.y]" gives the key
	// "4.3" and the path [A.x, B.y]. A line without ':' throws StringIndexOutOfBoundsException,
	// which is not caught here.
	try {
	    BufferedReader br = new BufferedReader(new FileReader(errors));
	    String text;

	    while ((text = br.readLine()) != null) {
		// index : path
		StringBuffer line = new StringBuffer(text);

		// get the cryptopoint name
		// eg 4.3, A.init.data, B.Replay_a.msg.fields
		String index = line.substring(0, line.indexOf(":") - 1);

		// advance by 3 to account for ":" and " "
		line.delete(0, line.indexOf(":") + 3);

		// get the cryptopoints that spawned the analyser error
		List others = new ArrayList();
		// Each call consumes one cryptopoint and its separator, so "A.x,B.y]" yields A.x, then
		// B.y, and leaves "". The last cryptopoint must end with ']'. A repeated index keeps only
		// the path from its last line.
		while (line.length() > 1) {
		    others.add(getNextCryptoPoint(line));
		}

		// put the 'index' cryptopoint and rest of the error path
		// noted
		// eg (CP_Name, {4.3, CP_1, CP_2})
		errorsMap.put(index, others);
	    }
	} catch (FileNotFoundException fnfe) {
	    // Read errors only produce a warning. The entries read so far stay in errorsMap and
	    // processing continues.
	    Reporter.reportWarning(fnfe.getMessage());
	} catch (IOException ioe) {
	    Reporter.reportWarning(ioe.getMessage());
	}
    }


    /**
     * Returns the next cryptopoint from the 'line' given. For example, <br>
     * <ul>
     * <li>before: B.Replay_a.msg.sig.data.Mess,4.4]</li>
     * <li>after: 4.4]</li>
     * </ul>
     * The input {@code StringBuffer} given is modified to be without the first cryptopoint.
     * 
     * @param b <code>StringBuffer</code> from which to take the next cryptopoint
     * @return the String representing the next cryptopoint
     */
    private static String getNextCryptoPoint(StringBuffer b) {
	// The text must contain ',' or ']'; otherwise indexOf gives -1 and substring throws.
	String search = ",";

	// if there is no further ',' => this is the last cryptopoint (],)
	if (b.indexOf(",") == -1) {
	    search = "]";
	}

	// return the substring between beginning and index of the separator
	String returnString = b.substring(0, b.indexOf(search));

	// remove the used cryptopoint from the 'line'
	b.delete(0, b.indexOf(search) + 1);

	return returnString;
    }


    /**
     * Extract all comments in UML Activity Diagrams.
     * <p>
     * The aim is to get all the comments which corresponds to the Analyser error paths.
     */
    private void getAllComments() {
	// Parses the XMI and keeps its DOM, which updateComments edits and serializeXMI writes out.
	final Extractor extractor = new Extractor();
	extractor.parse(original);

	document = extractor.getDocument();

	// get all the comments that will correspond to Analyser error paths
	final String UML_COMMENT = "UML:Comment";
	NodeList commentNodes = document.getElementsByTagName(UML_COMMENT);

	for (int i = 0; i < commentNodes.getLength(); i++) {
	    Element current = (Element) commentNodes.item(i);
	    // Only comments carrying xmi.id are indexed, keyed by body text. Comments with the same
	    // body overwrite each other, so the last one wins.
	    if (current.hasAttribute("xmi.id")) {
		comments.put(current.getAttribute("body"), current);
	    }
	}
    }

    /**
     * Appends the path's list text to the matching comment. For example, body "A.initA.data"
     * becomes "A.initA.data, [4.4, B.msg]". The map keys keep the original body, so the edit does
     * not affect later lookups.
     */
    private void updateComments() {
	// for each error path
	Iterator iterator = errorsMap.entrySet().iterator();
	while (iterator.hasNext()) {
	    Map.Entry next = (Map.Entry) iterator.next();

	    // look up the comment of the current cryptopoint
	    Element e = (Element) comments.get(next.getKey());
	    if (e == null) {
		// IF ATTACKER
		if (next.getKey().equals("CPDY")) {
		    handleAttacker((ArrayList) next.getValue());
		} else {
		    Reporter.reportWarning("Cryptopoint " + next.getKey() + " could not be found in the Activity Diagram");
		}
	    } else {
		e.setAttribute("body", e.getAttribute("body") + ", " + next.getValue());
	    }
	}
    }


    /**
     * @param cryptoPoints The cryptopoints of the current Attacker path
     */
    private void handleAttacker(ArrayList cryptoPoints) {
	Iterator iterator = cryptoPoints.iterator();

	// for each cryptopoint in current Attacker path
	while (iterator.hasNext()) {
	    Object cryptoPoint = iterator.next();
	    Element e = (Element) comments.get(cryptoPoint);
	    if (e == null) {
		Reporter.reportWarning("Cryptopoint " + cryptoPoint + " could not be found in the Activity Diagram");
		continue;
	    }

	    // update the cryptopoint (comment) with the Attacker path
	    e.setAttribute("body", e.getAttribute("body") + ", CPDY");
	}
    }


    /**
     * Valid only after reflect(), because document is null before then.
     */
    public String serializeXMI() {
	LSSerializer lss = ((DOMImplementationLS) document.getImplementation()).createLSSerializer();
	return lss.writeToString(document);
    }


    /**
     * @param original The XMI file
     * @param errors The textual representation of the Lysa errors
     */
    public void reflect(File original, File errors) {
	this.original = original;
	this.errors = errors;

	Reporter.reportMessage("Original File: " + original.getAbsolutePath());
	Reporter.reportMessage("ERRORS File: " + errors.getAbsolutePath());
	Reporter.reportMessage("Starting LySa reflector");

	// prepare the Lysa errors
	getErrors();

	// extract all comments from the activity diagrams
	getAllComments();

	// update comments
	updateComments();
    }


    /*************************************************
     * INSTANTIATION
     *************************************************/

    public static void main(String args[]) {
	// By default Reporter also prints to stdout, so the status lines come before the XMI in the
	// same stream unless setExternal redirects them.
	LysaReflector lr = new LysaReflector();
	if (args.length != 2) {

	    Reporter.reportWarning("Usage: belvirio.inf.lysa.reflector.LysaReflector  original.{xmi|zargo} original.errors");


	} else {
	    lr.reflect(new File(args[0]), new File(args[1]));
	    System.out.println(lr.serializeXMI());
	}
    }

    /*****************************************************
     * Helper Class for producing Reports
     ******************************************************/
    public static class Reporter {

	/**
	 * The two setters are independent. setExternal(true) without a PrintWriter makes every report
	 * throw NullPointerException.
	 */
	private static PrintWriter external;
	private static boolean ext;


	public static void setExternal(boolean b) {
	    ext = b;
	}


	public static void setExternal(PrintWriter pw) {
	    external = pw;
	}


	public static void reportMessage(String mess) {
	    if (ext) {
		external.println(mess);
	    } else {
		System.out.println(mess);
	    }
	}


	public static void reportWarning(String mess) {
	    if (ext) {
		external.println(mess);
	    } else {
		System.out.println(mess);
	    }
	}
    }
}
