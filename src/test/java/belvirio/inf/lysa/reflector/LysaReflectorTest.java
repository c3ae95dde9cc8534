/*
 * Checks that reflecting a LySa error file into a UML model writes the error paths into the bodies
 * of UML:Comment elements in a copy of the model. The model and its .errors file are copied into a
 * temporary folder. LysaReflector reads both, and Reflector.printXmiToFile writes the serialized
 * XMI to a new .security.zuml file. Extractor then parses that copy so each comment body can be
 * looked up by its xmi.id.
 */
package belvirio.inf.lysa.reflector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belvirio.inf.pepa.reflector.Reflector;

import elroDex.Extractor;
import elroDex.Lysa_OutputTest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LysaReflectorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void errorPathsGoIntoTheCommentsOfACopy() throws Exception {
        File original = Lysa_OutputTest.copy("pubkey.zuml", tmp.getRoot());
        File errors = Lysa_OutputTest.copy("pubkey.errors", tmp.getRoot());
        File copy = new File(tmp.getRoot(), "pubkey.security.zuml");

        // As the LySa module's ReflectAction does it.
        LysaReflector reflector = new LysaReflector();
        reflector.reflect(original, errors);
        assertTrue(Reflector.printXmiToFile(original, copy, reflector.serializeXMI()));

        Extractor extractor = new Extractor();
        assertTrue(extractor.parse(copy));
        NodeList nl = extractor.getDocument().getElementsByTagName("UML:Comment");
        // Keyed by xmi.id, so the assertions do not depend on the order in which the comments
        // appear in the document.
        Map bodies = new HashMap();
        for (int i = 0; i < nl.getLength(); i++)
            bodies.put(((Element) nl.item(i)).getAttribute("xmi.id"), ((Element) nl.item(i)).getAttribute("body"));
        // pubkey.errors: "B3 : [CPDY]", "CPDY : [A3]" (the attacker's path), "S2 : [A2,S2]".
        assertEquals("B3, [CPDY]", bodies.get("cm4"));
        // The body of cm3 lists A3 before CPDY and has no brackets, and cm2 holds A2 alone, so a
        // body is not always a copy of one line of the error file.
        assertEquals("A3, CPDY", bodies.get("cm3"));
        assertEquals("S2, [A2, S2]", bodies.get("cm1"));
        assertEquals("A2", bodies.get("cm2"));
    }
}
