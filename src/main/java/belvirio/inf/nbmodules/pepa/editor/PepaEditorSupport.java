/*
 * Editor support for the PEPA model file, tying editing to the model's state cookies and to
 * background parsing. Opening the editor or changing its text restarts a three-second single-shot
 * timer. When the timer fires, the text is parsed and every parse error is shown as an annotation
 * on its line, replacing the previous set. Any edit also removes the syntax-checked, state-space
 * and reflection cookies and resets Peparoni, so actions that need them stay disabled until the
 * model is checked again. The last parsed model is held in a field that both getPepaModel and
 * background parsing overwrite.
 */
package belvirio.inf.nbmodules.pepa.editor;

import belvirio.inf.nbmodules.pepa.cookies.ReflectionCookie;
import belvirio.inf.nbmodules.pepa.cookies.StateSpaceCookie;
import belvirio.inf.nbmodules.pepa.cookies.SyntaxCheckedCookie;
import belvirio.inf.nbmodules.pepa.editor.parser.ParseException;
import belvirio.inf.nbmodules.pepa.editor.parser.PepaParser;
import belvirio.inf.nbmodules.pepa.loader.PepaDataObject;
import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.pepamodel.PepaModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Timer;

import org.openide.ErrorManager;
import org.openide.cookies.CloseCookie;
import org.openide.cookies.EditorCookie;
import org.openide.cookies.OpenCookie;
import org.openide.cookies.PrintCookie;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.text.Annotation;
import org.openide.text.DataEditorSupport;
import org.openide.text.Line;

/**
 * Support for <code>pepa</code> editor.
 */
public class PepaEditorSupport extends DataEditorSupport 
        implements EditorCookie, OpenCookie, CloseCookie, PrintCookie {
    
    /**
     * Created on first use by restartTimer and reused afterwards.
     */
    Timer timer;
    /**
     * When false, neither opening nor editing starts background parsing.
     */
    private static boolean BACKGROUND_PARSING = true;
    
    private transient boolean hasAnnotations = false;
    
    private PepaModel pepaModel;
    
    /**
     * Annotations attached by the latest background parse; each line listener treats an annotation
     * missing from this list as stale.
     */
    private ArrayList errorAnnotations = new ArrayList();
    
    public PepaEditorSupport(PepaDataObject obj) {
        super(obj, new PepaEnv(obj)); 
        setMIMEType("text/x-pepa");
    }
    
    protected boolean notifyModified () { 
        // Only the first change after a save adds the Save cookie; while one is present, the data
        // object is left as it is.
        if (!super.notifyModified ()) return false; 
        PepaDataObject obj = (PepaDataObject) getDataObject (); 
        if (obj.getCookie (SaveCookie.class) == null) { 
            obj.setModified (true);
            obj.addSaveCookie (new Save());
        }
        if(BACKGROUND_PARSING) {
            restartTimer();
        }
        // Every edit invalidates earlier results, even when background parsing is off.
        syntaxUnchecked();
        return true;
    }
    
    public void open() {
        if(BACKGROUND_PARSING) {
            restartTimer();
        }        
        super.open();
    }
    
    public boolean close() {
        return super.close();
    }
    
    /**
     * Parses the current text and returns the model on a clean parse; otherwise it reports one
     * message listing every parse error and returns null, so callers must handle null.
     */
    public PepaModel getPepaModel() {
        PepaParser p = parseModel();
        if (p.getParseExceptions().isEmpty()) {
            return pepaModel;
        } else {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                PrintStream ps = new PrintStream( baos );
                ps.println( "The PEPA parser encountered syntax errors" );
                Iterator i = p.getParseExceptions().iterator();
                while (i.hasNext()) ps.println( i.next() );
                ps.flush();
                ErrorManager.getDefault().notify(
                    ErrorManager.EXCEPTION, new Exception(baos.toString() ) ); 
                ps.close();
            } catch (Exception ioe) {
                ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
            }
            return null;
        }
    }
    
    protected void notifyUnmodified () {
        PepaDataObject obj = (PepaDataObject) getDataObject ();
        // Removing the Save cookie and clearing the modified flag undoes what notifyModified set
        // up.
        SaveCookie save = obj.getCookie (SaveCookie.class);
        if (save!= null) {
            obj.removeSaveCookie (save);
            obj.setModified(false);
        }
        super.notifyUnmodified ();
    }
    
    /**
     * Removes each of the three result cookies that is present and resets Peparoni, so state
     * derived from the old text is gone.
     */
    protected void syntaxUnchecked() {
        PepaDataObject obj = (PepaDataObject)getDataObject();
        if(obj.getCookie(SyntaxCheckedCookie.class) != null) {
            obj.removeCookie(obj.getCookie(SyntaxCheckedCookie.class));
        }
        if(obj.getCookie(StateSpaceCookie.class) != null) {
            obj.removeCookie(obj.getCookie(StateSpaceCookie.class));
        }
        if(obj.getCookie(ReflectionCookie.class) != null) {
            obj.removeCookie(obj.getCookie(ReflectionCookie.class));
        }
        Peparoni.initialise();
    }
    
    /**
     * Saving right after marking keeps the file on disk in line with the text just checked; when
     * the save fails, the mark is taken back and the failure reported.
     */
    public void syntaxChecked() {
        PepaDataObject obj = (PepaDataObject)getDataObject();
        obj.addCookie(new SyntaxCheckedCookie());
        try {
            saveDocument();
        } catch (java.io.IOException ioe) {
            obj.removeCookie(obj.getCookie(SyntaxCheckedCookie.class));
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
        }
    }
    
    /**
     * Save cookie placed on the data object while it has unsaved changes.
     */
    private class Save implements SaveCookie {
        public void save() throws java.io.IOException {
            saveDocument();
            getDataObject ().setModified (false);
        }
        
    }
    /**
     * Edits within the delay push the parse back: changes at 0 s and 2 s give one parse at 5 s.
     * This is a javax.swing.Timer, so the parse runs on the event dispatch thread.
     */
    void restartTimer() {
        int delay = 3000;
        if(timer == null) {
            timer = new Timer(0, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    changeTimeoutElapsed();
                }
            });
            // Only the initial delay counts, because the timer fires once per restart.
            timer.setRepeats(false);
            timer.setInitialDelay(delay);
        }
        timer.restart();
    }
    
    /**
     * Reads the document's current text, parses it and stores the resulting model; an input
     * failure is reported, but parsing still goes ahead.
     */
    private PepaParser parseModel() {
        InputStream input = null;
        try {
            input = getInputStream();
        } catch (IOException ioe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
        }
        PepaParser p = new PepaParser( input );
        p.parse();
        pepaModel = p.getModel();
        return p;
    }
    
    private void changeTimeoutElapsed() {
        PepaParser p = parseModel();
        // Old annotations are removed before new ones are added, so a corrected error disappears
        // at the next parse.
        clearAnnotations();
        if(!p.getParseExceptions().isEmpty()) {
            updateAnnotations(p.getParseExceptions());
        }
    }
    
    private void updateAnnotations(java.util.List parseExceptions) {
        org.openide.text.Line.Set lineSet = this.getLineSet();
        Iterator i = parseExceptions.iterator();
        while(i.hasNext()) {
            ParseException e = (ParseException)i.next();
            final Line line = lineSet.getCurrent(e.getLineNumber() - 1);
            final PepaParseExceptionAnnotation ann =
                    new PepaParseExceptionAnnotation(e.getShortDescription());
            ann.attach(line);
            // Brings the error mark in front of other annotations on the same line.
            ann.moveToFront();
            errorAnnotations.add(ann);
            // drop the annotation as soon as the line's text changes, and this listener at the next
            // change on the line (e.g. the next parse's annotation) once a parse has cleared it
            line.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent ev) {
                    String type = ev.getPropertyName();
                    if(type == null || type == "text" || !errorAnnotations.contains(ann)) {
                        ann.detach();
                        line.removePropertyChangeListener(this);
                    }
                }
            });
        }
    }
    
    /**
     * Detaches every annotation from the last parse and starts an empty list.
     */
    private void clearAnnotations() {
        Iterator i = errorAnnotations.iterator();
        while(i.hasNext()) {
            ((Annotation)i.next()).detach();
        }
        errorAnnotations = new ArrayList();
    }
    
    /**
     * Environment that binds the editor to the data object's primary file, taking its lock from
     * the primary entry.
     */
    private static class PepaEnv extends Env {

        private static final long serialVersionUID = 1L;
        public PepaEnv(PepaDataObject obj) {
            super(obj);
        }

        protected FileObject getFile() {
            return getDataObject().getPrimaryFile();
        }

        protected org.openide.filesystems.FileLock takeLock() throws java.io.IOException {
            return ((PepaDataObject)getDataObject()).getPrimaryEntry ().takeLock ();
        }

        public org.openide.windows.CloneableOpenSupport findCloneableOpenSupport() {
            // The editor support is found again as a cookie of the data object.
            return getDataObject().getCookie(PepaEditorSupport.class);
        }
    }
    
}
