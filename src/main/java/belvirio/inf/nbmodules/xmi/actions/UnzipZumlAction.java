/*
 * Unpacks the single selected zuml archive into the folder that holds it, keeping each entry's
 * relative path. Each entry is first checked to resolve inside that folder. Folder entries are
 * created, and files are written by zipEntryToFile. Once every entry is done, the XMI Output
 * window reports success and the IDE folder is refreshed so the new files appear.
 */
package belvirio.inf.nbmodules.xmi.actions;

import belvirio.inf.nbmodules.xmi.loaders.ZumlDataObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.openide.ErrorManager;
import org.openide.filesystems.FileUtil;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.actions.CookieAction;
import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

public class UnzipZumlAction extends CookieAction {

    /**
     * Returns the list of supported cookies.
     * @return An array holding the supported cookie classes.
     */
    protected Class[] cookieClasses() {
        return new Class[]{
                    ZumlDataObject.class
                };
    }

    /**
     * Mode to use for matching numbers of Nodes to action.
     * Defaults to Mode.EXACTLY_ONE (enable only on single selected node).
     */
    protected int mode() {
        return CookieAction.MODE_EXACTLY_ONE;
    }

    /**
     * Performs the action on the array of Nodes describing the activated nodes.
     */
    protected void performAction(Node[] nodes) {
        ZumlDataObject zdo = nodes[0].getCookie(ZumlDataObject.class);
        File f = FileUtil.toFile(zdo.getPrimaryFile());
        try {
            ZipFile zip = new ZipFile(f);
            try {
                Enumeration e = zip.entries();
                // A separator is added so the prefix test below is exact: with base "/m/" the path
                // "/m2/x" no longer matches the way it would match "/m".
                String baseDir = f.getParentFile().getCanonicalPath();
                if (!baseDir.endsWith(File.separator)) {
                    baseDir = baseDir + File.separator;
                }

                while (e.hasMoreElements()) {
                    ZipEntry next = (ZipEntry) e.nextElement();
                    File file = new File(f.getParent() + File.separator + next.getName());
                    // Canonicalising resolves ".." parts, so an entry named "../x.xmi" becomes a
                    // path in the parent folder and fails the test. No file from the archive is
                    // written outside the archive's own folder.
                    if (!file.getCanonicalPath().startsWith(baseDir)) {
                        zip.close();
                        throw new IOException("Zip entry lies outside the target folder: "
                                + next.getName());
                    }
                    // A folder entry becomes a folder; an entry in a folder gets its folders first.
                    if (next.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Entries can come before or without their folder entries, so the parent
                    // folders are made here.
                    file.getParentFile().mkdirs();
                    InputStream is = zip.getInputStream(next);
                    zipEntryToFile(file, is);
                }
            } finally {
                zip.close();
            }

            InputOutput io = IOProvider.getDefault().getIO("XMI", false);
            io.setFocusTaken(true);
            io.getOut().reset();
            io.select();
            io.getOut().write(zdo.getPrimaryFile().getName() + " has been unzipped");
            // Files written through java.io are not seen by the IDE file system until its folder
            // is refreshed.
            zdo.getPrimaryFile().getParent().refresh();

        } catch (ZipException ze) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ze);
        } catch (IOException ioe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
        }

    }

    /**
     * Copies one entry's stream to the given file in 10 KB chunks and closes both streams in every
     * case. Errors are reported through the ErrorManager and not thrown, so performAction goes on
     * to the next entry.
     */
    public void zipEntryToFile(File file, InputStream is) {
        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(file));
            try {
                byte[] data = new byte[10240];
                // The loop runs while available() reports bytes and stops early if read returns -1
                // at end of stream.
                while (bis.available() != 0) {
                    int read = bis.read(data, 0, data.length);
                    if (read == -1) {
                        break;
                    }
                    bos.write(data, 0, read);
                }
                bos.flush();
            } finally {
                bis.close();
                bos.close();
            }
        } catch (IOException ioe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
        }

    }

    // Boilerplate code required by all actions
    public String getName() {
        return NbBundle.getMessage(UnzipZumlAction.class,
                "UnzipZumlAction");
    }

    protected String iconResource() {
        return "belvirio/inf/nbmodules/xmi/actions/icons/UnzipZumlActionIcon.gif";
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    protected boolean asynchronous() {
        return true;
    }
}
