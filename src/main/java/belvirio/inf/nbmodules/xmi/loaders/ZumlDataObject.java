package belvirio.inf.nbmodules.xmi.loaders;

import belvirio.inf.nbmodules.xmi.editor.ZumlEditorSupport;
import belvirio.inf.pepa.extractor.PEPA_Extractor2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.openide.ErrorManager;
import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileUtil;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

/**
 * Represents a zuml object in the Repository.
 * Provides capability to edit and print the zuml.
 */
public class ZumlDataObject extends MultiDataObject {

    /**
     * Opened and closed in resetZipStream. Only its name is used afterwards, as the path to write
     * back to.
     */
    private ZipFile zip;
    /**
     * Last matching entry of each kind; null when the archive has none.
     */
    private ZipEntry xmi;
    private ZipEntry proj;
    private String xmiName;
    private String projName;
    
    /**
     * Set when an editor saves an entry. While null, that entry is written back from its read
     * buffer.
     */
    private ByteArrayOutputStream xmiOutputBuffer;
    private ByteArrayOutputStream projOutputBuffer;
    /**
     * Entry bytes as last read from the archive.
     */
    private byte[] xmiBuffer;
    private byte[] projBuffer;
    
    private boolean xmiModified;
    private boolean projModified;
    
    private ZumlSecondaryNode zumlXmiNode;
    private ZumlSecondaryNode zumlProjNode;
    
    /**
     * True while serializeArchive runs. A nested call made through saveDocument then does nothing.
     */
    private boolean sync; // for serialization
    
    /**
     * Create zuml object from file.
     * @param pf primary file object
     * @param loader loader creating this object
     */
    public ZumlDataObject(FileObject pf, ZumlDataLoader loader)
        throws DataObjectExistsException {
        super(pf, loader);
	init();
    }
    
    /**
     * Common init steps for all cases.
     */
    private void init() {
	sync = false;
	// Buffers and children are built from the archive at construction.
	resetZipStream();
    }
    
    /**
     * Reads the primary file as a zip archive and buffers the contents of its
     * .xmi and .proj entries. If several entries of one kind exist, the last
     * one is used. Afterwards open editors of the children are closed and the
     * children of the node delegate are rebuilt.
     */
    public void resetZipStream() {
	
	try {
	    File archiveFile = FileUtil.toFile( getPrimaryFile() );
	    // If the primary file is not on local disk, nothing is read and the buffers stay
	    // unchanged.
	    if(archiveFile != null){
		
		zip = new ZipFile(archiveFile);
		try {
		    Enumeration zipEntries = zip.entries();
	    
		    while(zipEntries.hasMoreElements()){
			ZipEntry entry = (ZipEntry)zipEntries.nextElement();
			// Entries are matched by suffix only, so "dir/model.xmi" is taken from any folder.
			if(entry.getName().endsWith(".xmi")){
			    this.xmi = entry;
			    this.xmiName = this.xmi.getName();
			} else if (entry.getName().endsWith(".proj")) {
			    this.proj = entry;
			    this.projName = this.proj.getName();
			}
		    }
		
		    // Both entries are read in one loop. An entry that is absent keeps its previous buffer.
		    ZipEntry[] entries = { xmi, proj };
		    Object[]   buffers = { xmiBuffer, projBuffer };
		
		    for (int i= 0 ; i<entries.length; i++) {
		    
			if(entries[i] != null){
			    InputStream inputStream = zip.getInputStream( entries[i] );
			    BufferedInputStream bufferedInput =
				new BufferedInputStream(inputStream);
			    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			    BufferedOutputStream bufferedOut = new BufferedOutputStream(byteOut);
			
			    int read;
			    byte[] data = new byte[10240];
			    while (bufferedInput.available() != 0) {
				read = bufferedInput.read(data, 0, data.length);
				if (read == -1) break; //eof
				bufferedOut.write(data, 0, read);
			    }
			    // The flush is needed before toByteArray, or bytes still held in the buffered stream
			    // would be missing.
			    bufferedOut.flush();
			
			    buffers[i] = byteOut.toByteArray();
			}
		    }
		
		    xmiBuffer = (byte[])buffers[0];
		    projBuffer = (byte[])buffers[1];
		
		} finally {
		    // Closed after reading. serializeArchive later uses only the name of this zip.
		    zip.close();
		}

		// Every current child is expected to carry a ZumlEditorSupport. Its editor is closed so it
		// does not keep showing old content.
		Node[] nodes = getNodeDelegate().getChildren().getNodes();
		for(int i=0; i < nodes.length; i++){
		    nodes[i].getCookie(ZumlEditorSupport.class).close();
		}

		// The file system is refreshed so the rewritten archive is seen. getChildren then also
		// replaces zumlXmiNode and zumlProjNode.
		getPrimaryFile().getFileSystem().refresh(true);
		((ZumlDataNode)getNodeDelegate()).updateChildren(this.getChildren());
	    }
	} catch (FileStateInvalidException exception) {
            // Failures are reported, not thrown, so construction still succeeds.
            ErrorManager.getDefault().notify(
                              ErrorManager.EXCEPTION,
                              exception);
        } catch (ZipException zipException) {
            ErrorManager.getDefault().notify(
                              ErrorManager.EXCEPTION,
                              zipException);
        } catch (IOException ioException) {
            ErrorManager.getDefault().notify(
                              ErrorManager.EXCEPTION,
                              ioException);
        }
    }
    
    /**
     * Sets the modified state of the xmi entry and fires a
     * <code>PROP_MODIFIED</code> change when the state changes.
     * @param modified new modified state of the xmi entry
     */
    public void setXmiModified(boolean modified) {
	// An event fires only on a real change, with the old value as the negation of the new one.
	if (this.xmiModified != modified) {
	    this.xmiModified = modified;
	    firePropertyChange (PROP_MODIFIED, modified ? Boolean.FALSE : Boolean.TRUE, modified ? Boolean.TRUE : Boolean.FALSE);
        }
    }
    
    /**
     * Sets the modified state of the proj entry and fires a
     * <code>PROP_MODIFIED</code> change when the state changes.
     * @param modified new modified state of the proj entry
     */
    public void setProjModified(boolean modified) {
	if (this.projModified != modified) {
	    this.projModified = modified;
	    firePropertyChange (PROP_MODIFIED, modified ? Boolean.FALSE : Boolean.TRUE, modified ? Boolean.TRUE : Boolean.FALSE);
        }
    }
    
    /**
     * This method reports the modifiable state for this ZumlDataObject.
     * @return modified state for this data object
     *
     * @see #setModified
     */
    public boolean isModified() {
	// The object counts as dirty if it, or either entry, is modified.
	return super.isModified() || xmiModified || projModified;
    }
    
    /**
     * This method returns {@link InputStream} instance for .xmi file, 
     * available in this object.
     * 
     * Note: If the corresponding zip file is changes in the meantime, 
     * the result of this call won't be properly displayed by an editor.
     * @return a new input stream that may be used to read the xmi file content
     * @throws IOException if the input stream cannot be opened
     *
     */
    public InputStream getXmiInputStream() throws IOException {
	// Each call returns a fresh stream over the same bytes, so reading never consumes the buffer.
	return new ByteArrayInputStream( xmiBuffer );
    }
    
    /**
     * This method returns {@link InputStream} instance for .proj file, 
     * available in this object.
     *
     * Note: If the corresponding zip file is changes in the meantime, 
     * the result of this call won't be properly displayed by an editor.
     * @return a new input stream that may be used to read the proj file content
     * @throws IOException if the input stream cannot be opened
     *
     */
    public InputStream getProjInputStream() throws IOException {
	return new ByteArrayInputStream( projBuffer );
    }
    
    /**
     * This method opens and returns an output stream to
     * write the contents of this .xmi file entry.
     * @return an output stream to write to the .xmi object
     * @throws IOException  if the output stream cannot be opened
     *
     */
    public OutputStream getXmiOutputStream() throws IOException {
	// Each call replaces the previous buffer; only the latest write is serialized.
	xmiOutputBuffer = new ByteArrayOutputStream();
	return xmiOutputBuffer;
    }

    /**
     * This method opens and returns an output stream to
     * write the contents of this .proj file entry.
     * @return an output stream to write to the .proj object
     * @throws IOException  if the output stream cannot be opened
     *
     */    
    public OutputStream getProjOutputStream() throws IOException{
	projOutputBuffer = new ByteArrayOutputStream();
	return projOutputBuffer;
    }
    
    /**
     * This method serializes its contents to zip file.
     *
     */
    public synchronized void serializeArchive() throws IOException{
      	
	if(!this.sync){ // guards against re-entry through saveDocument

	    this.sync = true;
	    
	    // The whole archive is built in memory, and the file is opened only once it is complete.
	    ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
	    try {
		// Pending editor changes are saved first, proj before xmi. These saveDocument calls
		// re-enter this method, and the sync flag turns those calls into no-ops.
		if(projModified) {
		    zumlProjNode.getCookie(ZumlEditorSupport.class).saveDocument();
		}
	    
		if(xmiModified) {
		    zumlXmiNode.getCookie(ZumlEditorSupport.class).saveDocument();
		}
	    
		// All dirty state is cleared before the archive is written.
		setModified(false);
	    
		if(zumlProjNode != null) {
		    zumlProjNode.getCookie(ZumlEditorSupport.class).notifyUnmodified();
		}
		zumlXmiNode.getCookie(ZumlEditorSupport.class).notifyUnmodified();
	    
		// The cookie must be removed only after notifyUnmodified, which clears entry flags only
		// while a save cookie exists.
		SaveCookie save = getCookie(SaveCookie.class);
		if(save != null){
		    removeCookie(save);
		}
	    
		ZipOutputStream zipOut = new ZipOutputStream(new BufferedOutputStream(byteOut));
	    
		// Only the xmi and proj entries are written, each under its original name; an archive
		// without a proj entry is written without one.
		zipOut.putNextEntry(new ZipEntry(xmi.getName()));
		// If no editor wrote this entry, the bytes last read are reused.
		if(xmiOutputBuffer == null){
		    BufferedInputStream bufferedInput =
			new BufferedInputStream( new ByteArrayInputStream( xmiBuffer ) );
		    int read;
		    byte[] data = new byte[10240];
		    while (bufferedInput.available() != 0) {
			read = bufferedInput.read(data, 0, data.length);
			if (read == -1) break; //eof
			zipOut.write(data, 0, read);
		    }
		    bufferedInput.close();
		}else{
		    xmiOutputBuffer.writeTo(zipOut);
		}
		zipOut.closeEntry();
	    
		if(proj != null) {
		    zipOut.putNextEntry(new ZipEntry(proj.getName()));
		    if(projOutputBuffer == null){
			BufferedInputStream bufferedInput =
			    new BufferedInputStream( new ByteArrayInputStream( projBuffer ) );
			int read;
			byte[] data = new byte[10240];
			while (bufferedInput.available() != 0) {
			    read = bufferedInput.read(data, 0, data.length);
			    if (read == -1) break; //eof
			    zipOut.write(data, 0, read);
			}
			bufferedInput.close();
		    } else {
			projOutputBuffer.writeTo(zipOut);
		    }
		    zipOut.closeEntry();
		}
	    
		zipOut.flush();
		// Closing finishes the zip format; byteOut holds a complete archive only after this.
		zipOut.close();
	    } finally {
		// Cleared before the file is written and reread, and when a step above fails, so that
		// later saves still run.
		this.sync = false;
	    }
		
	    // Writes back to the path the archive was read from.
	    FileOutputStream fileOut = new FileOutputStream( this.zip.getName() );
	    try {
		byteOut.writeTo( fileOut );
	    } finally {
		fileOut.close();
	    }

	    // Rereading rebuilds the buffers, entries and children from the written file.
	    resetZipStream();
	    
	    // Dropped only after the reread, so the next save without edits writes the read bytes.
	    xmiOutputBuffer = null;
	    projOutputBuffer= null;
	}
    }

    /**
     * Provide help to this object.
     * @return help context
     */
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }


    /**
     * Create delegating node.
     * @return zuml node
     */
    protected Node createNodeDelegate() {
        return new ZumlDataNode(this, getChildren());
    }

    /**
     * Returns children of this DataObject.
     *
     * This implementation creates children based on contents of inner 
     * xmi and proj objects available in this DataObject's zip archive.
     */
    protected Children getChildren(){
	Children children = new Children.Array();
	ArrayList nodes = new ArrayList();
	
	// A child is created only for entries that are present. Otherwise the corresponding node field
	// keeps its old value.
	if(this.xmi != null){
	    // The xmi child also receives the diagram nodes as its own children.
	    zumlXmiNode = new ZumlSecondaryNode( this,
						 "belvirio/inf/nbmodules/xmi/resources/XmiDataIcon",
						 ".xmi",
						 ZumlEditorSupport.XMI_MODE,
                                                 this.getUmlDiagrams());
	    
	    nodes.add(zumlXmiNode);
	}
	
	if(this.proj != null){
	    zumlProjNode = new ZumlSecondaryNode( this,
						  "belvirio/inf/nbmodules/xmi/resources/ProjDataIcon",
						  ".proj",
						  ZumlEditorSupport.PROJ_MODE );
	    nodes.add(zumlProjNode);
	}
	
	Node[] nodeArray = new Node[nodes.size()];
	children.add((Node[]) nodes.toArray(nodeArray));
	return children;
    }
    
    /**
     * We provide children DataNodes for diagrams 
     */
    protected Children getUmlDiagrams(){
       
       Children children = new Children.Array();
       ArrayList nodes = new ArrayList();
       
       PEPA_Extractor2 p = new PEPA_Extractor2();
       
      
       // Parses the whole primary archive file. If parsing fails, the children list is empty.
       if(p.parse(FileUtil.toFile(this.getPrimaryFile()))){
	       
	 // collaboration diagrams
	 
	 List collaborationDiagrams = p.getAllDiagramsStrings(Arrays.asList(new String[]{"CollaborationDiagram"}));
	 
	 Iterator collaborationIterator = collaborationDiagrams.iterator();
	 while(collaborationIterator.hasNext()){
	    nodes.add(new UmlDiagramNode(this,
					 (String)collaborationIterator.next(),
					 "CollaborationDiagram"));
	 }

	 // Sequence diagrams
	 
	 List sequenceDiagrams = p.getAllDiagramsStrings(Arrays.asList(new String[]{"SequenceDiagram"}));
	 
	 Iterator sequenceIterator = sequenceDiagrams.iterator();
	 while(sequenceIterator.hasNext()){
	    nodes.add(new UmlDiagramNode(this,
					 (String)sequenceIterator.next(),
					 "SequenceDiagram"));
	 }
	 
	 // Activity diagrams
	 
	 List activityDiagrams = p.getAllDiagramsStrings(Arrays.asList(new String[]{"ActivityDiagram"}));
	 
	 Iterator activityIterator = activityDiagrams.iterator();
	 while(activityIterator.hasNext()){
	    nodes.add(new UmlDiagramNode(this,
					 (String)activityIterator.next(),
					 "ActivityDiagram"));
	 }
	 
       }
       
       
       // If no diagram is found, an empty array is added.
       Node[] nodeArray = new Node[nodes.size()];
       children.add((Node[]) nodes.toArray(nodeArray));
       return children;
    }
    
    /**
     * Add a cookie to the cookie set of this instance.
     * @param cookie the cookie to add
     */
    public final void addCookie(Node.Cookie cookie) {
	// Public so the editor support can add its save cookie.
	getCookieSet().add(cookie);
    }

    
    /**
     * Remove a cookie from the cookie set.
     * @param cookie the cookie to remove
     */
    public final void removeCookie(Node.Cookie cookie) {
	// Called by serializeArchive to drop the save cookie after a write.
	getCookieSet().remove(cookie);
    }

}
