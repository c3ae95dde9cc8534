package elroDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;

import lannoLio.AsymKey;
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
        return lysa.substring(lysa.indexOf("Processes for " + principal), lysa.indexOf(next));
    }

    @Test
    public void sharedKeyExchangeBecomesLysa() throws Exception {
        File model = run("sharedkey.xmi", "-t");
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
        File model = run("pubkey.zuml", "-n");
        assertEquals(new File(model.getParentFile(), "pubkey.nrt"), Lysa_Output.lysaFile);
        String nrt = read(Lysa_Output.lysaFile);
        assertTrue(nrt, nrt.contains("\n7.0:aDecrypt(kSp,cert.contents)\t\t \n<precondition>: cert encrypts DataCert\n"
                + "<postcondition>: cert.at = cp(A2) & cert.orig = cp(S2)\n\n"));
        // The comment of a message is the $$...$$ tagged value of its link.
        assertTrue(nrt, nrt.contains("\n10.0:msg(out)\t\t$$A sends m to B under kBp$$ \n"));
        assertTrue(nrt, nrt.indexOf("\n12.0:aDecrypt(kBm,c.contents)") > nrt.indexOf("\n11.0:checkmsg()"));
    }

    @Test
    public void faultInTheModelIsReportedAndNothingWritten() throws Exception {
        // The decryption key argument of message 4 names no key.
        File model = new File(tmp.getRoot(), "bad.xmi");
        Files.write(model.toPath(), read(copy("sharedkey.xmi", tmp.getRoot())).replace("body=\"kAB\"", "body=\"mB\"").getBytes());
        Lysa_Output.main(new String[] { model.getPath() });
        assertNull(Lysa_Output.lysaFile);
        assertFalse(new File(model.getParentFile(), "bad.lysa").exists());
        // A model that cannot be read is a LySa error too, not a NullPointerException.
        Lysa_Output.main(new String[] { tmp.newFile("empty.xmi").getPath() });
        assertNull(Lysa_Output.lysaFile);
        assertFalse(new File(tmp.getRoot(), "empty.lysa").exists());
    }

    @Test
    public void keyKinds() {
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
        assertEquals("kB+_{j}", Name.mkKeyName("kBp").toASCII());
        assertEquals("kS-", Name.mkKeyName("kSm").toASCII());
        AsymKey pub = AsymKey.CreateAsymKey("kBp");
        AsymKey priv = AsymKey.CreateAsymKey("kSm");
        assertTrue(AsymKey.EvaluatePair(pub, priv));
        assertFalse(AsymKey.EvaluatePair(pub, pub));
    }
}
