/*
 * Data object for a PEPA net file together with its secondary result files, each of which is shown
 * as a child node with its own editor. It listens to its own property changes and rebuilds the
 * children whenever its file set changes. Those rebuilds also refresh the flags that record
 * whether XML matrix and rates files exist. Editors and actions add and remove save and other
 * cookies through the public cookie methods, and a matrix loader can be attached and read back.
 */
package belvirio.inf.nbmodules.pepa.net.loader;

import belvirio.inf.nbmodules.pepa.net.editor.PepaNetEditorSupport;
import belvirio.inf.pepa.net.MatrixLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import org.openide.cookies.SaveCookie;
import org.openide.filesystems.FileObject;
import org.openide.loaders.DataObjectExistsException;
import org.openide.loaders.MultiDataObject;
import org.openide.nodes.Children;
import org.openide.nodes.CookieSet;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;

public class PepaNetDataObject extends MultiDataObject implements PropertyChangeListener {
    
  /**
   * Both flags are recomputed only by synchronizeChildren, so they stay false until the node
   * delegate has been built.
   */
  private boolean hasXmlMatrix;
  private boolean hasXmlRates;
  
  private  MatrixLoader matrixLoader;
  
  /** Constructs new DataObject */
  public PepaNetDataObject(FileObject pf, PepaNetDataLoader loader)
  throws DataObjectExistsException {
    super(pf, loader);
    init();
  }
  
  /** Inits the data object */
  private void init() {
    CookieSet cookies=getCookieSet();
    // Listening to itself lets propertyChange rebuild the child nodes when secondary files are
    // added or removed.
    this.addPropertyChangeListener(this);
    cookies.add(new PepaNetEditorSupport(this));
    hasXmlMatrix=false;
    hasXmlRates=false;
  }
  
  /** Builds child nodes for the secondary entries */
  private Children synchronizeChildren() {
    // Holds one node per secondary entry, in the order the entry set returns them.
    Node[] nodeArray=new Node[this.secondaryEntries().size()];
    MultiDataObject.Entry[] entryArray=new MultiDataObject.Entry[secondaryEntries().size()];
    entryArray=this.secondaryEntries().toArray(entryArray);
    // The flags are reset first so that a removed xml or rates file clears them.
    hasXmlMatrix=false;
    hasXmlRates=false;
    for(int i=0;i<entryArray.length;i++){
      // Example: entries net.xml, net.rates and net.log give two text/xml nodes and one text/plain
      // node, and both flags end up true.
      if (entryArray[i].getFile().hasExt(PepaNetDataLoader.PEPANETXML_EXTENSION)){
        nodeArray[i]=new PepaNetSecondaryNode(entryArray[i],"text/xml");
        hasXmlMatrix=true;
      }
      else if (entryArray[i].getFile().hasExt(PepaNetDataLoader.PEPANETXMLRATES_EXTENSION)){
        nodeArray[i]=new PepaNetSecondaryNode(entryArray[i],"text/xml");
        hasXmlRates=true;
      }
      else nodeArray[i]=new PepaNetSecondaryNode(entryArray[i],"text/plain");
    }
    Children children=new Children.Array();
    children.add(nodeArray);
    return children;
  }
  
  
  /**
   * @return has xml representation for the matrices
   */
  public boolean hasXmlMatrix() {
    return hasXmlMatrix;
  }
  
  public boolean hasXmlRates() {
    return hasXmlRates;
  }
  
  public FileObject getXmlMatrix() {
    return getSecondaryFile(PepaNetDataLoader.PEPANETXML_EXTENSION);
  }
  
  public FileObject getXmlRates() {
    return getSecondaryFile(PepaNetDataLoader.PEPANETXMLRATES_EXTENSION);
  }
  
  public  MatrixLoader getMatrixLoader() {
    return matrixLoader;
  }

  public  void setMatrixLoader(MatrixLoader matrixLoader) {
    this.matrixLoader = matrixLoader;
  }
  
  /**
   * @param ext the extension of the secondary File object
   * @return FileObject corresponding to given extension
   */
  private FileObject getSecondaryFile(String ext) {
    // Returns the first secondary file with the given extension, or null when there is none.
    Iterator i=secondaryEntries().iterator();
    while(i.hasNext()) {
      MultiDataObject.Entry current=(MultiDataObject.Entry)i.next();
      if (current.getFile().hasExt(ext)) return current.getFile();
    }
    return null;
  }
  
  @Override
  public org.openide.util.HelpCtx getHelpCtx() {
    return HelpCtx.DEFAULT_HELP;
  }

  /** Gets default node that represents this data object.
    * @return the default node
   */
  @Override
  protected Node createNodeDelegate() {
      // The children are built here, which also sets the xml flags for the first time.
      Node n=new PepaNetDataNode(this,synchronizeChildren());
      return n;
  }
  
   /** Add a save cookie to the data object.
    */
    public final void addSaveCookie (SaveCookie save) {
        getCookieSet ().add (save);
    }
    
    /** Remove a save cookie from the object
     */
    public final void removeSaveCookie (SaveCookie save) {    
        getCookieSet ().remove (save);
    }

    public final void addCookie(Node.Cookie cookie){
      getCookieSet().add(cookie);
    }
    
    public final void removeCookie(Node.Cookie cookie){
      getCookieSet().remove(cookie);
    }
    
    public void propertyChange(PropertyChangeEvent evt){    
      // Getting the node delegate creates it if needed, and its children are then replaced with a
      // freshly built set.
      if (evt.getPropertyName()==PROP_FILES)
        ((PepaNetDataNode)this.getNodeDelegate()).updateChildren(synchronizeChildren());
    }

}
