/*
 * Tests the UML-to-PEPA extraction by running PEPA_Extractor2.main on models copied into a JUnit
 * temporary folder, then checking the .pepa text written beside each input. One test instead calls
 * systemEquation directly. runMain routes all Reporter output into the per-test StringWriter, and
 * the @After method puts the shared Reporter and Diagnostics flags back so later tests start
 * quiet. The variant and extract helpers work as a pair. variant builds an edited copy of the
 * pepa-model.xmi resource as variant.xmi, and extract runs the extractor on it and reads back
 * variant.pepa.
 */
package belvirio.inf.pepa.extractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belvirio.inf.pepa.workbench.Reporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PEPA_Extractor2Test {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Holds everything the Reporter prints during runMain, so a test can search it for error text.
     * JUnit makes a new instance for each test, so it starts empty every time.
     */
    private StringWriter messages = new StringWriter();

    /** Copies a test resource into the temporary folder. */
    public static File copy(String resource, File dir) throws Exception {
        // The copy keeps the resource's relative path under dir, so a resource such as
        // "net/twoplaces.xmi" needs its subfolder made first.
        File f = new File(dir, resource);
        // The leading slash looks the resource up from the classpath root. A missing resource
        // gives a null stream, and Files.copy then throws.
        InputStream in = PEPA_Extractor2Test.class.getResourceAsStream("/" + resource);
        // REPLACE_EXISTING lets a test copy the same resource more than once, each time restoring
        // the unedited text.
        Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        return f;
    }

    private void runMain(String... args) {
        // Both settings must be in place before main runs, or its messages would go to the console
        // instead of messages. The writer flushes on each println, so the text is there as soon as
        // main returns.
        Reporter.get().setExternalMode(true);
        Reporter.get().setPrintWriter(new PrintWriter(messages, true));
        PEPA_Extractor2.main(args);
    }

    @After
    public void consoleReporter() {
        // Reporter is a shared singleton and Diagnostics.verbose a static field. Without this
        // reset, the -verbose run would leave verbose output on for every later test.
        Reporter.get().setExternalMode(false);
        Reporter.get().setVerbose(false);
        Diagnostics.verbose = false;
    }

    @Test
    public void zippedModelBecomesPepaFileBesideIt() throws Exception {
        copy("pepa-model.zuml", tmp.getRoot());
        // The output name swaps the input's extension: pepa-model.zuml becomes pepa-model.pepa in
        // the same folder.
        runMain("-verbose", new File(tmp.getRoot(), "pepa-model.zuml").getPath());
        String pepa = new String(Files.readAllBytes(new File(tmp.getRoot(), "pepa-model.pepa").toPath()));
        // ModelRates gives r1 and r2; the other rates get the default.
        assertTrue(pepa, pepa.contains("r1 = 2.0;") && pepa.contains("r2 = 3.0;"));
        assertTrue(pepa, pepa.contains("r3 = 1.0;") && pepa.contains("r4 = 1.0;"));
        assertTrue(pepa, pepa.contains("Client = (request,r1).Client_wait;\nClient_wait = (reply,infty).Client;"));
        // Link "io" takes its set from SynchronisationSets, link L1 the shared actions.
        assertTrue(pepa, pepa.trim().endsWith("\nDisk <store> (Client <reply, request> Server)"));
    }

    @Test
    public void fileThatIsNoModelFailsToParse() throws Exception {
        // The file holds PEPA text rather than XMI, so parsing fails and no notes.pepa may be
        // written.
        File notXmi = tmp.newFile("notes.xmi");
        new FileOutputStream(notXmi).write("Client = (a, r).Client;".getBytes());
        runMain(notXmi.getPath());
        assertTrue(messages.toString(), messages.toString().contains("File failed to parse"));
        assertFalse(new File(tmp.getRoot(), "notes.pepa").exists());
    }

    @Test
    public void statesWithoutDefinitionsAreLeftOut() throws Exception {
        // Client's first state has no outgoing block, Server_get's second transition has no
        // trigger, and no state of Disk has an outgoing transition.
        String pepa = extract(variant(
                "<UML:StateVertex.outgoing><UML:Transition xmi.idref=\"t11\"/></UML:StateVertex.outgoing>", "",
                "xmi.idref=\"t22\"/>", "xmi.idref=\"t22\"/><UML:Transition xmi.idref=\"t30\"/>",
                "<UML:Transition xmi.idref=\"t31\"/>", "", "<UML:Transition xmi.idref=\"t32\"/>", ""));
        // Only Client_wait, Server and Server_reply keep definitions. Server still names
        // Server_get as its next state, even though Server_get itself gets no equation.
        assertTrue(pepa, pepa.contains("\nClient_wait = (reply,infty).Client;\n") && pepa.contains(
                "\nServer = (request,infty).Server_get;\nServer_reply = (reply,r3).Server;\n"));
        // With Disk gone, the equation keeps only the Client–Server link, and that link shares
        // just reply.
        assertTrue(pepa, pepa.trim().endsWith("\nClient <reply> Server"));
        assertFalse(pepa, pepa.contains("Server_get =") || pepa.contains("Disk"));
    }

    @Test
    public void linksThatCannotBeFoundOrJoinedAreLeftOut() throws Exception {
        // An object without a class is linked to the client.
        String pepa = extract(variant("<UML:Collaboration xmi.id=\"col1\"", "<UML:Object xmi.id=\"o4\"/><UML:Link"
                + " xmi.id=\"l3\"><UML:Object xmi.idref=\"o1\"/><UML:Object xmi.idref=\"o4\"/></UML:Link>"
                + "<UML:Collaboration xmi.id=\"col1\"", "<UML:Link xmi.idref=\"l2\"/>",
                "<UML:Link xmi.idref=\"l2\"/><UML:Link xmi.idref=\"l3\"/>"));
        // Link l3 joins the client to an object that has no class, so it is dropped. The equation
        // stays the same as for the unedited model.
        assertTrue(pepa, pepa.trim().endsWith("\nDisk <store> (Client <reply, request> Server)"));
        // Two collaborations, and no collaboration diagram to choose one.
        pepa = extract(variant("</UML:Collaboration>", "</UML:Collaboration><UML:Collaboration xmi.id=\"col2\"/>",
                "\"CollaborationDiagram\"", "\"ClassDiagram\""));
        assertTrue(messages.toString(), messages.toString().contains("couldn't find a CollaborationDiagarm"));
        // With no collaboration chosen there is no system equation, so the file ends with the last
        // process definition.
        assertTrue(pepa, pepa.trim().endsWith("Server_reply = (reply,r3).Server;"));
    }

    /** The test model with each text replaced by the one after it, as variant.xmi. */
    private File variant(String... replace) throws Exception {
        // Each call re-copies the resource, so replacements never pile up across two variant calls
        // in one test.
        String xmi = new String(Files.readAllBytes(copy("pepa-model.xmi", tmp.getRoot()).toPath()));
        // The arguments are (search, replacement) pairs, so an odd count would read past the end
        // of the array.
        for (int i = 0; i < replace.length; i += 2) {
            // A search text that no longer appears in the resource would otherwise give the
            // unchanged model and let the test pass for the wrong reason.
            assertTrue(replace[i], xmi.contains(replace[i]));
            // String.replace changes every occurrence, not only the first.
            xmi = xmi.replace(replace[i], replace[i + 1]);
        }
        File f = new File(tmp.getRoot(), "variant.xmi");
        Files.write(f.toPath(), xmi.getBytes());
        return f;
    }

    /**
     * The output name is fixed, so this only suits models written by variant as variant.xmi.
     */
    private String extract(File model) throws Exception {
        runMain(model.getPath());
        return new String(Files.readAllBytes(new File(tmp.getRoot(), "variant.pepa").toPath()));
    }

    @Test
    public void linksJoinIntoOneCooperationTree() throws Exception {
        // Four objects, two separate pairs first, then a link across them.
        PEPA_Extractor2 x = new PEPA_Extractor2();
        // parse loads the document, which leaf needs so that getElement can find o1, o2, o3 and
        // m1.
        assertTrue(x.parse(copy("pepa-model.xmi", tmp.getRoot())));
        CoopLeaf2 a = leaf(x, "o1"), b = leaf(x, "o2"), c = leaf(x, "o3"), d = leaf(x, "m1");
        CoopNode[] links = { new CoopNode(a, new String[] { "x" }, b), new CoopNode(c, new String[0], d),
                new CoopNode(a, new String[] { "y" }, c), new CoopNode(b, new String[] { "z" }, d) };
        // The first two links form the separate pairs (o1 <x> o2) and (o3 || m1), where an empty
        // set prints as ||. The links a–c and b–d then join the pairs, and their sets y and z
        // merge into one set at the top.
        assertEquals("(o1 <x> o2) <y, z> (o3 || m1)", x.systemEquation(links));
    }

    private static CoopLeaf2 leaf(Extractor x, String id) {
        // The object stands as its own initial state so that the leaf prints its id.
        org.w3c.dom.Element e = x.getElement(id);
        // setAttribute changes the parsed document in place, so later uses of x see the id as the
        // element's name.
        e.setAttribute("name", id);
        return new CoopLeaf2(e, e);
    }
}
