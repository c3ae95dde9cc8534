/*
 * Converts UML security protocol models, given as XMI or zipped .zuml, to LySa text with
 * Lysa_Output.main and checks fragments of the output. It also tests helper classes for conditions
 * and key names. Lysa_Output reports its result through the static lysaFile, which holds the
 * written file or is null when the model has a fault. Every model is copied into a fresh temporary
 * folder, so outputs land there. Several tests make variants by plain string replacement on a
 * model's text and expect the same LySa as the unchanged model, so the output must not depend on
 * element order.
 */
package elroDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.zip.ZipFile;

import lannoLio.AsymKey;
import lannoLio.PostConditions;
import zalvaRo.Name;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Lysa_OutputTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Copies a file of the test resources' lysa folder into dir. */
    public static File copy(String name, File dir) throws Exception {
        File f = new File(dir, name);
        Files.copy(Paths.get(Lysa_OutputTest.class.getResource("/lysa/" + name).toURI()), f.toPath());
        return f;
    }

    /** Copies the model into the temporary folder and runs Lysa_Output on it. */
    private File run(String model, String... flags) throws Exception {
        File f = copy(model, tmp.getRoot());
        // The model path goes last, after the flags: run("sharedkey.xmi", "-t") passes {"-t",
        // path}.
        String[] args = new String[flags.length + 1];
        System.arraycopy(flags, 0, args, 0, flags.length);
        args[flags.length] = f.getPath();
        Lysa_Output.main(args);
        return f;
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** The text of the LySa process of one principal. */
    private static String process(String lysa, String principal, String next) {
        // Cuts from the principal's heading to the first occurrence of next in the whole text.
        // next must therefore come after the heading, or substring throws.
        return lysa.substring(lysa.indexOf("Processes for " + principal), lysa.indexOf(next));
    }

    @Test
    public void sharedKeyExchangeBecomesLysa() throws Exception {
        File model = run("sharedkey.xmi", "-t");
        // The output is the model's name with .lysa, in the model's folder.
        assertEquals(new File(model.getParentFile(), "sharedkey.lysa"), Lysa_Output.lysaFile);
        String lysa = read(Lysa_Output.lysaFile);
        String a = process(lysa, "A", "Processes for B");
        String b = process(lysa, "B", "Processes for S");
        // A: new m, sends message 1, receives message 2.
        assertTrue(a, a.contains("(( new m_{i,j} )"));
        assertTrue(a, a.indexOf("< I_{i},A,I_{j},B, { m_{i,j} }: kAB_{i,j} [at A1_{i,j} dest {B1_{i,j}}] >.")
                < a.indexOf("( I_{j},B,I_{i},A ; r_{i,j})."));
        // B: receives and decrypts message 1, then sends message 2.
        int in = b.indexOf("( I_{i},A,I_{j},B ; c_{i,j}).");
        int dec = b.indexOf("decrypt c_{i,j} as {  ; mB_{i,j} } : kAB_{i,j}\n    [ at B1_{i,j} orig {A1_{i,j}} ]");
        int out = b.indexOf("in < I_{j},B,I_{i},A, { mB_{i,j} }: kAB_{i,j} [at B2_{i,j} dest {A2_{i,j}}] >.");
        // 0 <= in ensures the receive is present; dec and out, being larger, are then present too,
        // and the chain fixes their order.
        assertTrue(b, 0 <= in && in < dec && dec < out);
        assertTrue(lysa, process(lysa, "S", "Makes public").contains("!0 )"));
    }

    @Test
    public void publicKeyProtocolWithServerFromZuml() throws Exception {
        run("pubkey.zuml");
        String lysa = read(Lysa_Output.lysaFile);
        String a = process(lysa, "A", "Processes for B");
        String s = process(lysa, "S", "Makes public");
        assertTrue(a, a.contains("!< I_{i},A,I_{-1},S,I_{j},B >."));
        assertTrue(s, s.contains("!( I_{i},A,I_{-1},S ; b_{i,j},bType_{i,j})."));
        assertTrue(s, s.contains("< I_{-1},S,I_{i},A, {| b_{i,j},bType_{i,j},kB+_{j} |}: kS- [at S2 dest {A2_{i,j}}] >."));
        assertTrue(a, a.contains("decrypt cert_{i,j} as {| I_{j},B ; kb_{i,j} |} : kS+\n     [ at A2_{i,j} orig {S2} ]"));
        assertTrue(a, a.contains("< I_{i},A,I_{j},B, {| m_{i,j} |}: kb_{i,j} [at A3_{i,j} dest {B3_{i,j}}] >."));
        assertTrue(lysa, process(lysa, "B", "Processes for S").contains(
                "decrypt c_{i,j} as {|  ; mB_{i,j} |} : kB-_{j}\n    [ at B3_{i,j} orig {A3_{i,j}} ]"));
    }

    @Test
    public void narrationOfTheMessages() throws Exception {
        // With -n the narration goes to a .nrt file instead of .lysa.
        File model = run("pubkey.zuml", "-n");
        assertEquals(new File(model.getParentFile(), "pubkey.nrt"), Lysa_Output.lysaFile);
        String nrt = read(Lysa_Output.lysaFile);
        assertTrue(nrt, nrt.contains("\n7.0:aDecrypt(kSp,cert.contents)\t\t \n<precondition>: cert encrypts DataCert\n"
                + "<postcondition>: cert.at = cp(A2) & cert.orig = cp(S2)\n\n"));
        // The comment of a message is the $$...$$ tagged value of its link.
        assertTrue(nrt, nrt.contains("\n10.0:msg(out)\t\t$$A sends m to B under kBp$$ \n"));
        // Step 12 must be narrated after step 11.
        assertTrue(nrt, nrt.indexOf("\n12.0:aDecrypt(kBm,c.contents)") > nrt.indexOf("\n11.0:checkmsg()"));
    }

    @Test
    public void faultInTheModelIsReportedAndNothingWritten() throws Exception {
        // The decryption key argument of message 4 names no key.
        File model = new File(tmp.getRoot(), "bad.xmi");
        // The model is rewritten as text, so every body="kAB" attribute in the file is replaced,
        // not just one.
        Files.write(model.toPath(), read(copy("sharedkey.xmi", tmp.getRoot())).replace("body=\"kAB\"", "body=\"mB\"").getBytes());
        Lysa_Output.main(new String[] { model.getPath() });
        assertNull(Lysa_Output.lysaFile);
        // A fault must write no partial file, not merely leave lysaFile null.
        assertFalse(new File(model.getParentFile(), "bad.lysa").exists());
        // A model that cannot be read is a LySa error too, not a NullPointerException.
        Lysa_Output.main(new String[] { tmp.newFile("empty.xmi").getPath() });
        assertNull(Lysa_Output.lysaFile);
        assertFalse(new File(tmp.getRoot(), "empty.lysa").exists());
    }

    /** Runs Lysa_Output on text written to name in the temporary folder; gives the LySa text after its header. */
    private String lysaOf(String name, String xmi) throws Exception {
        File model = new File(tmp.getRoot(), name);
        Files.write(model.toPath(), xmi.getBytes());
        Lysa_Output.main(new String[] { model.getPath() });
        String lysa = read(Lysa_Output.lysaFile);
        return lysa.substring(lysa.indexOf("*/"));
    }

    @Test
    public void constraintsAndMessagesInAnyOrder() throws Exception {
        String xmi = read(copy("sharedkey.xmi", tmp.getRoot()));
        String lysa = lysaOf("plain.xmi", xmi);
        // A constraint without a body before the others leaves them all in use.
        assertEquals(lysa, lysaOf("nobody.xmi", xmi.replace("<UML:Constraint xmi.id=\"k1a\">",
                "<UML:Constraint xmi.id=\"k0\"/><UML:Constraint xmi.id=\"k1a\">")));
        // Message 8 listed first, and stimulus 7 unnumbered, so it follows 6.
        String m8 = xmi.substring(xmi.indexOf("<UML:Message xmi.id=\"m8\""), xmi.indexOf("</UML:Message>", xmi.indexOf("xmi.id=\"m8\"")) + 14);
        // m8 is removed from its place and inserted again just before m1.
        String moved = xmi.replace(m8, "").replace("<UML:Message xmi.id=\"m1\"", m8 + "<UML:Message xmi.id=\"m1\"");
        assertEquals(lysa, lysaOf("order.xmi", moved.replace("xmi.id=\"s7\" name=\"7\"", "xmi.id=\"s7\" name=\"x\"")));
        // A restriction precondition in the nested-call form.
        assertTrue(lysaOf("nested.xmi", xmi.replace("body=\"isNew(m)\"", "body=\"isNew(m)&amp;hash(f())\""))
                .contains("(( new m_{i,j} ) \n    (( new f_{i,j} ) \n"));
    }

    @Test
    public void anyTermMayComeFirstInAnOutput() throws Exception {
        String xmi = read(copy("sharedkey.xmi", tmp.getRoot()));
        // Putting the payload term before source and sink must put m first in the sent tuple.
        assertTrue(lysaOf("name.xmi", xmi.replace("with out:Msg source = self &amp; sink = j",
                "with out:Msg thePayload = m &amp; source = self &amp; sink = j"))
                .contains("< m_{i,j},I_{i},A,I_{j},B, { m_{i,j} }: kAB_{i,j} [at A1_{i,j} dest {B1_{i,j}}] >."));
        try (ZipFile zuml = new ZipFile(copy("pubkey.zuml", tmp.getRoot()))) {
            // A .zuml file is a zip archive; its pubkey.xmi entry gives the model text to edit.
            xmi = new String(zuml.getInputStream(zuml.getEntry("pubkey.xmi")).readAllBytes());
        }
        String post = "theCryptedPayload.contents = acrypt(kSm, DataCert(b, kBp)) &amp; theCryptedPayload.dest = cp(A2) &amp; theCryptedPayload.at = cp(S2)";
        // The encrypted term is moved ahead of source and sink, so it is expected first in S's
        // output.
        assertTrue(lysaOf("acrypt.xmi", xmi.replace("source = self &amp; sink = i &amp; " + post, post + " &amp; source = self &amp; sink = i"))
                .contains("<  {| b_{i,j},bType_{i,j},kB+_{j} |}: kS- [at S2 dest {A2_{i,j}}],I_{-1},S,I_{i},A >."));
    }

    @Test
    public void postconditionsWithAWithClause() {
        // The condition text comes with a step label; getCryptoPoint("at") expects the argument of
        // cp in theCryptedPayload.at.
        PostConditions post = new PostConditions("with out:Msg source = self & theCryptedPayload.at = cp(A1)", "1.0:premsg");
        assertEquals("A1", post.getCryptoPoint("at"));
        post = new PostConditions("with in:Msg c = in.theCryptedPayload.contents", "3.0:checkmsg");
        // definedVars at step 3 maps the expanded path of in.theCryptedPayload.contents, ending in
        // .data.fields, to the variable c.
        assertEquals("c", post.definedVars(3f).get("in.theCryptedPayload.contents.data.fields"));
        assertEquals(1, post.orderedDefinedVars(3f).size());
    }

    @Test
    public void keyKinds() {
        // Model's tables are static and are replaced here, so they stay set for any later code in
        // the same JVM.
        Model.princType = new Hashtable();
        Model.princType.put("i", "A");
        Model.princType.put("j", "B");
        Model.keyType = new Hashtable();
        Model.keyType.put("kAB", "SessionKey");
        Model.keyType.put("kA", "PrivateSymKey");
        Model.keyType.put("kBp", "PublicAsymKey");
        Model.keyType.put("kSm", "PrivateAsymKey");
        assertEquals("kAB_{i,j}", Name.mkKeyName("kAB").toASCII());
        assertEquals("kA_{i}", Name.mkKeyName("kA").toASCII());
        // The expected names show the p suffix printed as +, m as -, and indices from the
        // principals found in princType. S has no entry there, so kSm is expected as kS- with no
        // index.
        assertEquals("kB+_{j}", Name.mkKeyName("kBp").toASCII());
        assertEquals("kS-", Name.mkKeyName("kSm").toASCII());
        AsymKey pub = AsymKey.CreateAsymKey("kBp");
        AsymKey priv = AsymKey.CreateAsymKey("kSm");
        assertTrue(AsymKey.EvaluatePair(pub, priv));
        assertFalse(AsymKey.EvaluatePair(pub, pub));
    }
}
