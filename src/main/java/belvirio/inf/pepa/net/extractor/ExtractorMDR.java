package belvirio.inf.pepa.net.extractor;

import belvirio.inf.pepa.extractor.Extractor;
import belvirio.inf.pepa.workbench.Reporter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.Collection;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.jmi.model.ModelPackage;
import javax.jmi.model.MofPackage;
import javax.jmi.xmi.MalformedXMIException;

import org.netbeans.api.mdr.CreationFailedException;
import org.netbeans.api.mdr.MDRManager;
import org.netbeans.api.mdr.MDRepository;
import org.netbeans.api.xmi.XMIReader;
import org.netbeans.api.xmi.XMIReaderFactory;
import org.netbeans.api.xmi.XMIWriter;
import org.netbeans.api.xmi.XMIWriterFactory;
import org.omg.uml.UmlPackage;
import org.omg.uml.behavioralelements.activitygraphs.ActionState;
import org.omg.uml.behavioralelements.activitygraphs.ActivityGraph;
import org.omg.uml.behavioralelements.statemachines.CompositeState;
import org.omg.uml.behavioralelements.statemachines.Pseudostate;
import org.omg.uml.behavioralelements.statemachines.StateVertex;
import org.omg.uml.foundation.datatypes.PseudostateKindEnum;

/** Loads, contains and writes UML model repositories.
 * Loading model files is done through pre-processing by {@link belvirio.inf.pepa.extractor.Extractor}.
 * 
 */
public class ExtractorMDR
{

  /*==========================================================================*
   * CONSTANTS                                                                *
   *==========================================================================*/
  
  private static final String UML_INSTANCE = "UMLInstance";
  private static final String UML_MM = "UML";
  private static final String UMLMM_RESOURCE = "resources/01-02-15_Diff.xml";

  /* Strings for names of classes and associations from the metamodel. */
 
  /** Name of action states that contain rate definitions. The default is "ModelActivities". */
  protected static final String MODEL_RATES_CLASS = "ModelActivities";
  /** Name of diagram for PEPA nets extraction. The default is "PEPANET".  */
  protected static final String DIAGRAM_SEARCH = "PEPANET";


  /*==========================================================================*
   * ATTRIBUTES                                                               *
   *==========================================================================*/
  
  /** The metadata repository. */
  protected MDRepository rep;
  /** Reader and writer for XMI files. */
  private XMIReader reader;
  private XMIWriter writer;
  private MofPackage umlMMPackage;

  /** A handle for the file that is processed. */
  protected File toolFile;
  /** A holdall for unbound rates as name-value pairs. */
  protected Hashtable ratesToValues;
  /** The preprocessor. */
  protected Extractor preProcessor;
  /** The UML model. */
  protected UmlPackage umlPackage;
  
  /** Singleton alike interface: the only instance of the MDR. */
  private static ExtractorMDR SINGLETON = new ExtractorMDR();
  /** Get the only instance of the ExtractorMDR. */
  public static ExtractorMDR getExtractorMDR() {
    return SINGLETON;
  }
    
  /** Get the UML MDR. */
  public MDRepository getRepository() {
    return rep;
  }
  
  
  /*==========================================================================*
   * CONSTRUCTORS and INITIALISATION                                          *
   *==========================================================================*/
  
  /** A constructor with initialisation.
   * Sets up the repository, the XMI reader and writer, the UML metamodel and an empty model instance.
   */
  protected ExtractorMDR() {
    // This runs before the default repository is first requested, because the storage factory is
    // chosen when that repository is created. Here it selects in-memory storage.
    System.setProperty("org.netbeans.mdr.storagemodel.StorageFactoryClassName",
                       "org.netbeans.mdr.persistence.memoryimpl.StorageFactoryImpl");
    rep = MDRManager.getDefault().getDefaultRepository();
    reader = XMIReaderFactory.getDefault().createXMIReader();
    writer = XMIWriterFactory.getDefault().createXMIWriter();
    // The reader and the writer's reference provider share one resolver, so references resolved
    // while reading are the ones provided again on writing.
    CustomXMIReferenceResolver resolver = new CustomXMIReferenceResolver();
    reader.getConfiguration().setReferenceResolver(resolver);
    writer.getConfiguration().setReferenceProvider(new CustomXMIReferenceProvider(resolver));
    // This uses the reader, so it must come after the reader is created. It yields null if the
    // metamodel could not be loaded.
    umlMMPackage = getUmlMMPackage();
    toolFile = null;
    ratesToValues = new Hashtable();
    preProcessor = new Extractor();
    // This needs umlMMPackage, so it must stay after the metamodel is loaded.
    initUMLExtent();
    Reporter.get().reportMessage("ExtractorMDR innited");
  }
  
  /**
   * Replaces the extent named UML_INSTANCE with a fresh, empty extent of the UML metamodel. The
   * transaction is ended by the finally block on every path, including a failed creation.
   */
  public void initUMLExtent() {
    // we have an extent: delete everything and start afresh  
    rep.beginTrans(true);
    //remove possibly existing extents
    umlPackage = (UmlPackage)rep.getExtent(UML_INSTANCE);  //remove the current extent
    // The extent is null on the first call, when none exists yet.
    if (umlPackage != null) { 
      umlPackage.refDelete();
    }
    try {
      // The old extent was deleted above, so its name is free for this one.
      umlPackage = (UmlPackage)rep.createExtent(UML_INSTANCE, umlMMPackage);
    }
    catch (CreationFailedException ce) {
      Reporter.get().reportMessage("Initialisation of MDR extent of UML model failed.");      
      ce.printStackTrace();
      // The old extent is gone, so no model is left to load into.
      umlPackage = null;
      return;
    }
    finally {
      rep.endTrans();
    }
  }
  


  /*==========================================================================*
   * METADATA (FILE AND METAMODEL) OPERATIONS                                 *
   *==========================================================================*/
  
  /** Get the file being processed. */
  public File getXMIFile() {
    return toolFile;
  }
  
  /** Get the UML metamodel instance. */
  public UmlPackage getUmlPackage() {
    return umlPackage;
  }
  

  /** Loads a file into a fresh model repository extent.
   * @param f The XMI file. The application target is based on this file. 
   * @return True if the file was successfully processed, false if not.
   */
  public boolean parse(File f) {
    // A missing file leaves the previous model, rates and toolFile unchanged.
    if (f.exists()) {
      // The model and rates are reset before loading, so nothing from a previously parsed file
      // remains.
      initUMLExtent();
      ratesToValues.clear();
      toolFile = f;
      Reporter.get().reportMessage("Attempting to load file " + f + ".");
      Reporter.get().reportMessage("Pre-processing file " + f + "...");
      // If this returns null, nothing is read into the fresh, empty extent.
      File preProcessed = preProcessor.preProcess(f);
      if (preProcessed != null) {
        rep.beginTrans(true);
        boolean failed = true;
        try {
          Reporter.get().reportMessage("Loading " + f + " into MDR...");
          reader.read(preProcessed.toURI().toString(), umlPackage);
          failed = false;
        }
        catch (IOException e) {
          Reporter.get().reportMessage("Could not read file " + f + ".");
          e.printStackTrace();
          return false;
        }
        catch (MalformedXMIException me) {
          Reporter.get().reportMessage("The model in " + f + " is not well-formed.");
          me.printStackTrace();
          return false;          
        }
        finally {
          // This runs on success and on both early returns. It closes the transaction, rolling a
          // failed read back, and removes the temporary pre-processed file.
          rep.endTrans(failed);
          preProcessed.delete();
        }
        return (umlPackage != null);
      }
    }
    // A missing file or one that could not be pre-processed has loaded nothing.
    return false;
  }

  /** The path without the extension of its file name: "/m/net.xmi" gives "/m/net", "/m.d/net" stays whole. */
  public static String withoutExtension(String path) {
    int dot = path.lastIndexOf(".");
    return dot > path.lastIndexOf(File.separator) ? path.substring(0, dot) : path;
  }

  /** Writes a .rates file with the model rates.
   * @param diagramName The name of the activity graph. If null, the current extracted activity graph
   * of the extracting instance of PEPANet_Extractor is used.
   */
  public void writePEPA_rates(String diagramName) {
    // Requires a prior parse, since toolFile is set there. Example: "/m/net.xmi" becomes
    // "/m/net.rates". The cut is at the last dot of the file name; "/m.d/net" becomes "/m.d/net.rates".
    String name = withoutExtension(toolFile.getAbsolutePath()) + ".rates";
    if (diagramName == null) {
      // A null name falls back to the graph currently selected in the extractor.
      diagramName = PEPANet_Extractor.getPEPANet_Extractor().getGraphToExtract().getName();
    }
    try (BufferedWriter writer = new BufferedWriter(new FileWriter(name))) {
      writer.write("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
      writer.newLine();
      writer.write("<Model_Rates>");
      writer.newLine();
      if (diagramName != null) {
        writer.write("<ExtractedDiagramName name = \"");
        writer.write(diagramName);
        writer.write("\"/>");
        writer.newLine();
      }
      String curName;
      // Hashtable key order is unspecified, so the order of Rate elements may vary between runs.
      for (Iterator nameIt = ratesToValues.keySet().iterator(); nameIt.hasNext(); ) {
        curName = (String)nameIt.next();
        writer.write("<Rate name = \"" + curName + "\" value = \"" + ratesToValues.get(curName) + "\"/>");
        writer.newLine();
      }
      writer.write("</Model_Rates>");
      writer.flush();
      writer.close();
    }
    catch (IOException iex) {
      Reporter.get().reportWarning("IO error while writing to .rate-file " + name + ".");
      return;
    }
    Reporter.get().reportMessage( "File " + name + " containing the model rates " +
                                "has been written." );
  }  

  
  /*==========================================================================*
   * UML MODEL HANDLING                                                          *
   *==========================================================================*/
  
  /** Get the names of all activity graphs in the UML model as a set of strings.
   * Unnamed activity graphs are skipped.
   * @return A set of strings with all names of activity graphs in the model. 
   * 
   */
  public Set getActivityGraphNames() {
    // A HashSet is used, so graphs sharing a name give one entry.
    Set result = new HashSet();
    ActivityGraph ag;
    for (Iterator actGraphIt = umlPackage.getActivityGraphs().getActivityGraph().refAllOfType().iterator();  
         actGraphIt.hasNext(); ) {
      ag = (ActivityGraph)actGraphIt.next();
      if (ag.getName() != null) {
        result.add(ag.getName());
      }
    }
    return result;
  }
  
  /** Get the names of all actions that appear in the model.
   * 
   * @return A set of strings with the entry script bodies of all action states that have one, whitespace replaced by underscores. 
   * 
   */
  public Set getActionNames() {
    Set result = new HashSet();
    Set graphs = getActivityGraphNames();
    ActivityGraph ag;
    for (Iterator graphIt = graphs.iterator(); graphIt.hasNext(); ) {
      // Each name is looked up again, so graphs sharing a name all resolve to the same graph.
      ag = getActivityGraphByName((String)graphIt.next());      
      for (Iterator actIt = ((CompositeState)ag.getTop()).getSubvertex().iterator(); actIt.hasNext(); ) {
        StateVertex s = (StateVertex)actIt.next();
        // Action states without an entry action or script name no action. Example: "send data"
        // gives "send_data".
        if (s instanceof ActionState && ((ActionState)s).getEntry() != null
            && ((ActionState)s).getEntry().getScript() != null) {
          result.add(replaceSpaces(((ActionState)s).getEntry().getScript().getBody()));
        }
      }
    }
    return result;
  }

  /** Get an activity graph from the UML model from its name.If an activity graph with the given name
   * does not exist, returns null.
   * @param name An activity graph name as a String.
   * @return An activity graph from the UML model with the given name, null, if none.
   * 
   */
  public ActivityGraph getActivityGraphByName(String name) {
    ActivityGraph result = null;
    ActivityGraph ag;
    for (Iterator actGraphIt = umlPackage.getActivityGraphs().getActivityGraph().refAllOfType().iterator();  
         actGraphIt.hasNext(); ) {
      ag = (ActivityGraph)actGraphIt.next();
      // No early exit is taken, so the last graph with a matching name wins.
      if (ag.getName() != null && ag.getName().equals(name)) {
        result = ag;
      }
    }
    if (result == null) {
      Reporter.get().reportMessage( "No activity graph with name " + name + " found.");
    }
    return result; 
  }
  
  /** Writes the MDR model to a file.
   * @param f A handle to the file that is written to.
   */
  public void writeMDRToFile(File f) {
    try (FileOutputStream out = new FileOutputStream(f)) {
      // Writes the extent as XMI version 1.2.
      writer.write(out, umlPackage, "1.2");
    }
    catch (IOException iox) {
      Reporter.get().reportMessage("Error while writing MDR to Stream");
      iox.printStackTrace();
    }
    
  }
  
  /** Finds the single initial state of an activity graph.
   * @param ag The activity graph as an <b>UML activity graph</b> node.
   * @return The single initial state or null, if none found or more than one found. This indicates an error in the model.
   */
  protected Pseudostate getInitialState(ActivityGraph ag) {    
    boolean found = false;
    Pseudostate result = null;
    Collection allVertices = ((CompositeState)ag.getTop()).getSubvertex();
    Iterator it = allVertices.iterator();
    while (it.hasNext()) {
      Object vertex = it.next();
      // This takes only pseudostates whose kind is initial.
      if (vertex instanceof Pseudostate && ((Pseudostate)vertex).getKind().equals(PseudostateKindEnum.PK_INITIAL)) {
        if (!found) {
          result = (Pseudostate)vertex;
          found = true;
        }
        else {
          Reporter.get().reportWarning("The activity graph contains more one initial state and cannot be processed.");
          return null;
        }
      }
    }
    return result;
  }
    
  /**
   * Replaces all whitespace in the argument string with underscores.
   * 
   * @param s The input string as a string.
   * @return The input string with each whitespace character replaced with an underscore, as a string.
   */
  protected String replaceSpaces(String s) {
    // Each whitespace character is replaced one for one, so the length is unchanged. Example: "a
    // b\tc" becomes "a_b_c".
    char[] charArr = s.toCharArray();
    for (int i = 0; i < charArr.length; i++) {
      if (Character.isWhitespace(charArr[i])) {
        charArr[i] = '_';
      } 
    }
    return new String(charArr);
  }
  
  /** Method for loading and getting the UML metamodel from the resource file.
   * @return The package representing the UML metamodel, or null if loading failed.
   */
  private MofPackage getUmlMMPackage() {
    // The UML_MM extent is reused if the repository already holds it. The resource file is read
    // only when the extent is first created. Returns null on any reported failure.
    rep.beginTrans(true);
    MofPackage result = null;
    try {
      ModelPackage umlMM = (ModelPackage) rep.getExtent(UML_MM);
      if (umlMM == null) {
          umlMM = (ModelPackage) rep.createExtent(UML_MM);
          // The relative resource path is resolved against the package of UmlPackage.
          URL url = UmlPackage.class.getResource(UMLMM_RESOURCE);
          reader.read(URI.create(url.toExternalForm()).toString(), umlMM);        
      }
      result =  getUmlMMPackage(umlMM);
    }
    catch (IOException io) {
      Reporter.get().reportMessage("Reading the UML metamodel resource file failed.");
    }
    catch (CreationFailedException e) {
      Reporter.get().reportMessage("Creation of MDR extent for UML metamodel failed");
    }
    catch (MalformedXMIException me) {
      Reporter.get().reportMessage("XMI file for UML metamodel is not well-formed.");
      me.printStackTrace();
    }
    finally {
      rep.endTrans();
    }
    return result;    
  }
  
  /** Gets a package representing the model of the given UML metamodel.
   * It scans the package list of the given metamodel package and returns the
   * package that has no container package and is called UML. 
   *
   * @param umlMM the model package containing the UML metamodel.
   * @return the package representing the UML metamodel.
   */ 
  private static MofPackage getUmlMMPackage(ModelPackage umlMM) {
    Iterator it = umlMM.getMofPackage().refAllOfClass().iterator();
    while (it.hasNext()) {
      MofPackage pkg = (MofPackage) it.next();
      // Only a top-level package named UML matches. Returns null if none matches.
      if (pkg.getContainer() == null && UML_MM.equals(pkg.getName())) {
        return pkg;
      }
    }
    return null;
  }
  
}
