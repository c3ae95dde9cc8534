/*
 * Runs the UML module's actions on .xmi and .zuml models copied or built in a temporary folder,
 * and finds their nodes through the IDE's loaders. It checks the diagram children and their
 * cookies, editing and saving entries inside the zip archive, and extracting PEPA, PEPA nets, LySa
 * and narrations. It also covers unzipping an archive next to itself and rereading it after it
 * changed on disk. The helpers copy resources, build archives from name/text pairs, and read
 * entries back from the saved archive.
 */
package belvirio.inf.nbmodules.xmi.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import belvirio.inf.nbmodules.lysa.settings.LysaSettings;
import belvirio.inf.nbmodules.xmi.cookies.ActivityCookie;
import belvirio.inf.nbmodules.xmi.cookies.CollaborationCookie;
import belvirio.inf.nbmodules.xmi.cookies.SequenceCookie;
import belvirio.inf.nbmodules.xmi.loaders.XmiDataObject;
import belvirio.inf.nbmodules.xmi.loaders.ZumlDataObject;
import belvirio.inf.pepa.extractor.PEPA_Extractor2Test;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.Reference;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.text.Document;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.cookies.EditorCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObject;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;

/** The UML module's jobs as the IDE runs them: on the nodes of .xmi and .zuml models found through their loaders. */
public class XmiActionsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Node node(String resource) throws Exception {
        // Resources such as lysa/sharedkey.xmi lie in subfolders, so the parent folders are made
        // before copying.
        new File(tmp.getRoot(), resource).getParentFile().mkdirs();
        File file = PEPA_Extractor2Test.copy(resource, tmp.getRoot());
        return DataObject.find(FileUtil.toFileObject(FileUtil.normalizeFile(file))).getNodeDelegate();
    }

    private static Node child(Node node, int i) {
        return node.getChildren().getNodes(true)[i];
    }

    private static Node[] nodes(Node node) {
        return new Node[] { node };
    }

    /** The text of the file in its editor, which the action has opened. */
    private String opened(String name) throws Exception {
        File file = new File(tmp.getRoot(), name);
        // EditorCookie.getDocument returns null unless the document is loaded, so a null here
        // means the action did not open the file.
        EditorCookie editor = (EditorCookie) DataObject.find(FileUtil.toFileObject(file)).getCookie(EditorCookie.class);
        Document doc = editor.getDocument();
        assertNotNull(name + " not opened", doc);
        return doc.getText(0, doc.getLength());
    }

    /** Writes the archive from (name, text) pairs, a name ending in / being a folder, and gives its node. */
    private Node zuml(String zuml, String... entries) throws Exception {
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(tmp.getRoot(), zuml)));
        // Entries come in name/text pairs, and an odd count throws ArrayIndexOutOfBoundsException.
        // A name ending in / with empty text gives a folder entry.
        for (int i = 0; i < entries.length; i += 2) {
            zip.putNextEntry(new ZipEntry(entries[i]));
            zip.write(entries[i + 1].getBytes());
        }
        // Closed before the lookup, so the archive is complete on disk when the loader reads it.
        zip.close();
        return DataObject.find(FileUtil.toFileObject(FileUtil.normalizeFile(new File(tmp.getRoot(), zuml)))).getNodeDelegate();
    }

    private static String modelXmi() throws Exception {
        return new String(XmiActionsTest.class.getResourceAsStream("/pepa-model.xmi").readAllBytes());
    }

    private static Document edit(Node entry, String text) throws Exception {
        Document doc = ((EditorCookie) entry.getCookie(EditorCookie.class)).openDocument();
        // Appends at the end of the document, so tests can check the saved entry with endsWith.
        doc.insertString(doc.getLength(), text, null);
        return doc;
    }

    private String entry(String zip, String name) throws Exception {
        ZipFile z = new ZipFile(new File(tmp.getRoot(), zip));
        // A missing entry name makes getEntry return null and the stream call fail.
        String text = new String(z.getInputStream(z.getEntry(name)).readAllBytes());
        z.close();
        return text;
    }

    @Test
    public void modelsShowTheirDiagramsWithTheirCookies() throws Exception {
        Node zuml = node("pepa-model.zuml");
        assertTrue(zuml.getCookie(DataObject.class) instanceof ZumlDataObject);
        // A .zuml node's children are its entries, the .xmi first and the .proj second. The .xmi
        // child in turn holds the diagrams.
        assertEquals("pepa-model.xmi", child(zuml, 0).getDisplayName());
        assertEquals("pepa-model.proj", child(zuml, 1).getDisplayName());
        assertEquals("PEPA", child(child(zuml, 0), 0).getDisplayName());
        assertNotNull(child(child(zuml, 0), 0).getCookie(CollaborationCookie.class));

        Node sequence = child(node("lysa/sharedkey.xmi"), 0);
        assertEquals("Exchange", sequence.getDisplayName());
        assertNotNull(sequence.getCookie(SequenceCookie.class));
        Node net = node("net/twoplaces.xmi");
        // A plain .xmi gets an XmiDataObject, and its diagrams are its direct children.
        assertTrue(net.getCookie(DataObject.class) instanceof XmiDataObject);
        assertNotNull(child(net, 0).getCookie(ActivityCookie.class));
        Document doc = ((EditorCookie) net.getCookie(EditorCookie.class)).openDocument();
        assertTrue(doc.getText(0, doc.getLength()).contains("PEPANET twoplaces"));
    }

    @Test
    public void zumlEntryOpensInItsEditorAndSavesBackIntoTheArchive() throws Exception {
        Node zuml = node("pepa-model.zuml");
        Document doc = ((EditorCookie) child(zuml, 1).getCookie(EditorCookie.class)).openDocument();
        assertTrue(doc.getText(0, doc.getLength()).contains("<project"));
        doc.insertString(doc.getLength(), "<!-- edited -->", null);
        ((SaveCookie) zuml.getCookie(SaveCookie.class)).save();
        assertTrue(entry("pepa-model.zuml", "pepa-model.proj").endsWith("<!-- edited -->"));
        assertTrue(entry("pepa-model.zuml", "pepa-model.xmi").contains("name=\"PEPA\""));
    }

    @Test
    public void editsOfBothEntriesAreSavedAndTheirEditorsClosedWithTheReread() throws Exception {
        Node zuml = node("pepa-model.zuml");
        EditorCookie xmi = (EditorCookie) child(zuml, 0).getCookie(EditorCookie.class);
        EditorCookie proj = (EditorCookie) child(zuml, 1).getCookie(EditorCookie.class);
        // held as an open editor holds them
        Document[] docs = { edit(child(zuml, 0), "<!-- xmi -->"), edit(child(zuml, 1), "<!-- proj -->") };
        ((SaveCookie) zuml.getCookie(SaveCookie.class)).save();
        assertTrue(entry("pepa-model.zuml", "pepa-model.xmi").endsWith("<!-- xmi -->"));
        assertTrue(entry("pepa-model.zuml", "pepa-model.proj").endsWith("<!-- proj -->"));
        // the reread gives the entries new nodes, whose editors the next save flushes: edits in the old ones would be lost
        assertNull(xmi.getDocument());
        assertNull(proj.getDocument());
        // Keeps the documents reachable until here, so they cannot be garbage collected before the
        // getDocument checks. Without this, a null could come from collection and not from the
        // reread.
        Reference.reachabilityFence(docs);

        // An archive with only an .xmi entry and no .proj must save as well.
        zuml = zuml("noproj.zuml", "noproj.xmi", modelXmi());
        edit(child(zuml, 0), "<!-- edited -->");
        ((SaveCookie) zuml.getCookie(SaveCookie.class)).save();
        assertTrue(entry("noproj.zuml", "noproj.xmi").endsWith("<!-- edited -->"));
    }

    @Test
    public void pepaIsExtractedFromTheModelAndFromOneCollaborationDiagram() throws Exception {
        ((ExtractPepaAction) SystemAction.get(ExtractPepaAction.class)).performAction(nodes(node("pepa-model.zuml")));
        assertTrue(opened("pepa-model.pepa").contains("Client = (request,r1).Client_wait;"));
        Node diagram = child(node("pepa-model.xmi"), 0);
        // Deleted, so the exists check below shows that the single-diagram action wrote the file
        // itself.
        new File(tmp.getRoot(), "pepa-model.pepa").delete();
        ((ExtractPepaDiagram) SystemAction.get(ExtractPepaDiagram.class)).performAction(nodes(diagram));
        assertTrue(new File(tmp.getRoot(), "pepa-model.pepa").exists());
    }

    @Test
    public void pepaNetIsExtractedFromTheModelAndFromOneActivityDiagram() throws Exception {
        ((ExtractPepaNetAction) SystemAction.get(ExtractPepaNetAction.class)).performAction(nodes(node("net/twoplaces.zuml")));
        assertTrue(opened("net/twoplaces.pepanet").contains("P1 --(move,mov)--> P2;"));
        // delete returns true only if the model action wrote the rates file. The diagram action
        // must then write it again.
        assertTrue(new File(tmp.getRoot(), "net/twoplaces.rates").delete());
        Node diagram = child(node("net/twoplaces.xmi"), 0);
        ((ExtractPepaNetDiagram) SystemAction.get(ExtractPepaNetDiagram.class)).performAction(nodes(diagram));
        assertTrue(new File(tmp.getRoot(), "net/twoplaces.rates").exists());
    }

    @Test
    public void lysaAndNarrationAreExtractedFromTheModelAndFromOneSequenceDiagram() throws Exception {
        Assume.assumeFalse("the LySa settings check the heap with the main window at hand", GraphicsEnvironment.isHeadless());
        LysaSettings.getDefault().setLysaheap(new File("stubs/sml/lysa.x86-linux").getAbsoluteFile());
        ((ExtractLysaAction) SystemAction.get(ExtractLysaAction.class)).performAction(nodes(node("lysa/pubkey.zuml")));
        // The action opens the extracted .lysa in the editor, and its text has the subscripted
        // new_{i=1} form.
        assertTrue(opened("lysa/pubkey.lysa").contains("new_{i=1} kA_{i}"));
        Node sequence = node("lysa/sharedkey.xmi");
        ((ExtractLysaDiagram) SystemAction.get(ExtractLysaDiagram.class)).performAction(nodes(child(sequence, 0)));
        assertTrue(opened("lysa/sharedkey.lysa").length() > 0);
        ((GenerateNarrationAction) SystemAction.get(GenerateNarrationAction.class)).performAction(nodes(sequence));
        // The narration is written to a .nrt file next to the model and is read from disk.
        assertTrue(new String(Files.readAllBytes(new File(tmp.getRoot(), "lysa/sharedkey.nrt").toPath())).contains(":msg("));
    }

    @Test
    public void zumlIsUnzippedNextToItselfAndRefreshedAfterItChangedOnDisk() throws Exception {
        Node zuml = node("pepa-model.zuml");
        ((UnzipZumlAction) SystemAction.get(UnzipZumlAction.class)).performAction(nodes(zuml));
        File xmi = new File(tmp.getRoot(), "pepa-model.xmi");
        // The unzipped .xmi must match the archive entry exactly.
        assertEquals(entry("pepa-model.zuml", "pepa-model.xmi"), new String(Files.readAllBytes(xmi.toPath())));
        assertTrue(new File(tmp.getRoot(), "pepa-model.proj").exists());

        // The archive is rewritten directly on disk, outside the IDE, with a renamed diagram and
        // new .proj text, so only a reread can show the changes.
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(tmp.getRoot(), "pepa-model.zuml")));
        zip.putNextEntry(new ZipEntry("pepa-model.xmi"));
        zip.write(new String(Files.readAllBytes(xmi.toPath())).replace("name=\"PEPA\"", "name=\"Changed\"").getBytes());
        zip.putNextEntry(new ZipEntry("pepa-model.proj"));
        zip.write("<project>changed</project>".getBytes());
        zip.close();
        ((RefreshZumlAction) SystemAction.get(RefreshZumlAction.class)).performAction(nodes(zuml));
        assertEquals("Changed", child(child(zuml, 0), 0).getDisplayName());
        Document doc = ((EditorCookie) child(zuml, 1).getCookie(EditorCookie.class)).openDocument();
        assertEquals("<project>changed</project>", doc.getText(0, doc.getLength()));
    }

    @Test
    public void zumlWithFoldersIsUnzippedIntoThem() throws Exception {
        // Besides an explicit diagrams/ folder entry, notes.txt sits under diagrams/layout/, which
        // has no entry of its own. Unzipping must therefore create that folder.
        Node zuml = zuml("folders.zuml", "folders.xmi", modelXmi(), "diagrams/", "", "diagrams/layout/notes.txt", "notes");
        ((UnzipZumlAction) SystemAction.get(UnzipZumlAction.class)).performAction(nodes(zuml));
        assertEquals("notes", new String(Files.readAllBytes(new File(tmp.getRoot(), "diagrams/layout/notes.txt").toPath())));
    }
}
