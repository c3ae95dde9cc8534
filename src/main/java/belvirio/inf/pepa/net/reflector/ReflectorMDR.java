package belvirio.inf.pepa.net.reflector;

import belvirio.inf.pepa.extractor.Extractor;
import belvirio.inf.pepa.net.extractor.ExtractorMDR;
import belvirio.inf.pepa.workbench.Reporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is the base class for all reflectors (i.e. filters to reflect data from PEPA Workbench to the source model/XMI).
 * The reflector is designed to enable reflection from the PEPA Workbench back to the diagrams using the PEPA Nets
 * Extensions to UML 1.4.<br>
 */
public abstract class ReflectorMDR {

    /**
     * These settings are static, so all reflector instances share them and each reflectPepaNet
     * call overwrites them.
     */
    protected static int DECIMAL_PLACES = 3;
    protected static File ORIGINAL = null;
    protected static File RESULTS = null;
    protected static File STATE_TABLE = null;
    protected static File REFLECTED = null;
    protected static String REFLECTED_INDICATOR = "reflected";
    protected static String RESULTS_INDICATOR = "results";
    protected static String TABLE_INDICATOR = "xmltable";
    protected static String RATES_INDICATOR = "rates";

    protected Extractor domExtractor;
    protected ExtractorMDR mdrExtractor;
    protected Hashtable statesToProbabilities;
    protected Document stateTableDoc;
    protected Hashtable ratesToValues;
    protected File reflectedTmp;

    public ReflectorMDR(){
        domExtractor = new Extractor();
        mdrExtractor = ExtractorMDR.getExtractorMDR();
        statesToProbabilities = new Hashtable();
        stateTableDoc = null;
        ratesToValues = new Hashtable();
        reflectedTmp = null;
    }

    /**
     * Sets the original UML model (diagram/XMI) to be used for reflection.
     * @param o - passed in as File
     */
    public static void setOriginal(File o){
        ORIGINAL = o;
    }

    /**
     * Sets the results file for the PEPA Model to be reflected.
     * @param r - passed in as File
     */
    public static void setResults(File r){
        RESULTS = r;
    }


    /**
     * Sets the (PEPA Workbench) state table file associated with the PEPA Workbench input file for the original model.
     * @param t - passed in as File
     */
    public static void setTable(File t){
        STATE_TABLE = t;
    }

    /**
     * Defines the reflected version of the original model.
     * @param reflected - passed in as File
     */
    public static void setReflected(File reflected){
        REFLECTED = reflected;
    }

    /**
     * Performs reflection from PEPA Workbench to input UML model.<br>
     * Assumes that the name of the (assumed correct) result and table files is <code>pathname_of_the_original_file.[results|xmltable]</code>.
     * The name of the output file will result in <code>pathname_of_the_original_file.reflected.file_extension</code>.
     * @param original - the UML model/diagram as input
     */
    public void reflectPepaNet(File original){
        String pathname = original.getAbsolutePath();
        // For "/m/model.zargo" this derives "/m/model.reflected.zargo", "/m/model.results" and
        // "/m/model.xmltable"; a file name without a dot keeps all of it ("/m.d/model.results").
        String base = ExtractorMDR.withoutExtension(pathname);
        File reflected = new File(base + "." + REFLECTED_INDICATOR + pathname.substring(base.length()));
        File results = new File(base + "." + RESULTS_INDICATOR);
        File table = new File (base + "." + TABLE_INDICATOR);
        this.reflectPepaNet(original,reflected,results,table);
    }

    /**
     * Performs reflection from PEPA Workbench to input UML model.<br>
     * Assumes that the name of the (assumed correct) result and table files is <code>pathname_of_the_original_file.[results|xmltable]</code>.
     * @param original - the UML model/diagram as input
     * @param reflected - the UML model/diagram as output of reflection
     */
    public void reflectPepaNet(File original, File reflected){
        String pathname = original.getAbsolutePath();
        String base = ExtractorMDR.withoutExtension(pathname);
        File results = new File(base + "." + RESULTS_INDICATOR);
        File table = new File (base + "." + TABLE_INDICATOR);
        this.reflectPepaNet(original,reflected,results,table);
    }

    /**
     * Performs reflection from PEPA Workbench to input UML model.<br>
     * Assumes that the name of the (assumed correct) state table file is <code>pathname_of_the_results_file.xmltable</code>.
     * @param original - the UML model/diagram as input
     * @param reflected - the UML model/diagram as output of reflection
     * @param results - the results file
     */
    public void reflectPepaNet(File original, File reflected, File results){
        // Here the state table is named after the results file, not the model: "/r/run.results"
        // gives "/r/run.xmltable".
        String pathname = results.getAbsolutePath();
        File table = new File (pathname.substring(0,pathname.lastIndexOf(".")) + "." + TABLE_INDICATOR);
        this.reflectPepaNet(original,reflected,results,table);
    }


    /**
     * Performs reflection from PEPA Workbench to input UML model.<br>
     * @param original - the UML model/diagram as input
     * @param reflected - the UML model/diagram as output of reflection
     * @param results - the results file
     * @param table - the state table file
     */
    public void reflectPepaNet(File original, File reflected, File results, File table){
        // Each check reports and returns without throwing. Settings assigned before a failing
        // check stay in place.
        Reporter.get().reportVerboseMessage("Trying to load input UML file: " + original);
        ORIGINAL = original;
        if(!ORIGINAL.exists()){
            Reporter.get().reportMessage("Could not find input UML file: " + original);
            return;
        }
        REFLECTED = reflected;
        if(REFLECTED == null){
            Reporter.get().reportMessage("Could not find file for reflected UML model: " + reflected);
            return;
        }
        RESULTS = results;
        Reporter.get().reportVerboseMessage("Trying to load results file: " + RESULTS);
        if(!RESULTS.exists()){
            Reporter.get().reportMessage("Could not find results file: " + RESULTS);
            return;
        }
        STATE_TABLE = table;
        if(!STATE_TABLE.exists()){
            Reporter.get().reportMessage("Could not find state table file: " + STATE_TABLE);
            return;
        }
        try{
            // The temporary XMI carries the reflected model from the MDR write through the merge
            // to the final print. For "model.zargo" its name starts with "model.zargo.reflected".
            reflectedTmp = File.createTempFile(ORIGINAL.getName() + "." + REFLECTED_INDICATOR, ".xmi");
        }catch(IOException iox){
            Reporter.get().reportMessage("Error during preparation of reflection. Temporary file " + reflectedTmp + " could not be generated.");
            return;
        }
        String pathname = ORIGINAL.getAbsolutePath();
        // The rates file sits next to the model, as in "/m/model.rates", and supplies both the
        // diagram name and the rate values.
        String base = ExtractorMDR.withoutExtension(pathname);
        File ratesFile = new File(base + "." + RATES_INDICATOR);
        if(!ratesFile.exists()){
            Reporter.get().reportMessage("Could not fild rate file: " + ratesFile);
            return;
        }
        // This is null when the rates file lacks exactly one ExtractedDiagramName.
        String diagramName = this.readPEPA_ratesFile(ratesFile);
        Reporter.get().reportVerboseMessage("Starting reflection process");
        if(!this.reflect(diagramName)){
            Reporter.get().reportMessage("Error processing file for reflection: " + original);
        }
        else{
            // The merge must run first, since printReflected copies the merged temporary file.
            this.mergeWithPoseidon();
            this.printReflected();
        }
        reflectedTmp.delete();
    }


    /**
     * Returns false unless all four file settings are set. Otherwise it loads the model into MDR,
     * then the results and the state table.
     */
    protected boolean reflect(){
        if(ORIGINAL != null && RESULTS != null && STATE_TABLE != null && REFLECTED != null){
            Reporter.get().reportMessage("Reflector has been instantiated");
            Reporter.get().reportVerboseMessage("Loading input file..");
            mdrExtractor.parse(ORIGINAL);
            Reporter.get().reportVerboseMessage("Loading input file complete.");

            readResults();
            readTable();
            return true;
        }
        return false;
    }

    protected abstract boolean reflect(String diagramName);

    /**
     * Copies the UML:Property and UML:Diagram elements of the original into the reflected XMI,
     * placing them inside XMI.content directly after UML:Model.
     */
    private void mergeWithPoseidon(){
        Reporter.get().reportMessage("Merging model in MDR with Poseidon diagram data...");
        domExtractor.parse(ORIGINAL);
        Document originalDoc = domExtractor.getDocument();
        NodeList propertyList = originalDoc.getElementsByTagName("UML:Property");
        NodeList diagramList = originalDoc.getElementsByTagName("UML:Diagram");
        domExtractor.parse(reflectedTmp);
        Document doc = domExtractor.getDocument();
        Element insertBelow = domExtractor.getFirstDeepChild(doc.getDocumentElement(), "XMI.content");
        Node insertBefore = domExtractor.getFirstDeepChild(doc.getDocumentElement(), "UML:Model").getNextSibling();
        // The copies are gathered in the original document and then imported, because DOM does not
        // allow inserting nodes owned by another document.
        DocumentFragment docFrag = originalDoc.createDocumentFragment();
        for(int i = 0; i < propertyList.getLength(); i++){
            docFrag.appendChild(propertyList.item(i).cloneNode(true));
        }
        for(int i = 0; i < diagramList.getLength(); i++){
            docFrag.appendChild(diagramList.item(i).cloneNode(true));
        }
        Node newNode = doc.importNode(docFrag,true);
        // Inserting a fragment inserts its children. When UML:Model has no following sibling,
        // insertBefore receives null and appends at the end.
        insertBelow.insertBefore(newNode,insertBefore);
        Reporter.get().reportMessage("Merge successfully completed.");
        domExtractor.writeDOMToXML(reflectedTmp);
        Reporter.get().reportMessage("Result of merge written to temporary file " + reflectedTmp + ".");
    }

    /**
     * The output format follows the original's extension. xmi and xml are written directly. For
     * zargo and zuml every entry is copied under a name with ".reflected" before its extension,
     * and xmi entries take the temporary file's content. Any other extension is reported as a
     * failure.
     */
    private boolean printReflected(){
        boolean result = false;
        domExtractor.parse(reflectedTmp);
        if(ORIGINAL.getName().toLowerCase().endsWith(".xmi") ||
           ORIGINAL.getName().toLowerCase().endsWith(".xml")){
                domExtractor.writeDOMToXML(REFLECTED);
                result = true;
        }
        if(ORIGINAL.getName().toLowerCase().endsWith(".zargo") ||
           ORIGINAL.getName().toLowerCase().endsWith(".zuml")){
            try(ZipInputStream in = new ZipInputStream(new FileInputStream(ORIGINAL));
                ZipOutputStream out = new ZipOutputStream(new FileOutputStream(REFLECTED))){
                byte[] data = new byte[10240];
                ZipEntry entry = in.getNextEntry();
                while(entry != null){
                    // Every entry name needs a dot; otherwise the exception is caught below and
                    // the print is reported as failed.
                    String prefix = entry.getName().substring(0,entry.getName().lastIndexOf("."));
                    String suffix = entry.getName().substring(entry.getName().lastIndexOf(".")
                                                              , entry.getName().length());
                    out.putNextEntry(new ZipEntry(prefix+ "." + REFLECTED_INDICATOR + suffix));
                    if(entry.getName().toLowerCase().endsWith(".xmi")){
                        try(FileInputStream inNew = new FileInputStream(reflectedTmp)){
                            int read = 0;
                            while(inNew.available() != 0){
                                read = inNew.read(data,0,data.length);
                                if(read == -1) break;
                                else
                                    out.write(data,0,read);
                            }
                            inNew.close();
                        }
                    }else{
                        int read = 0;
                        // ZipInputStream.available returns 0 once the current entry is exhausted,
                        // which ends the copy.
                        while(in.available() != 0){
                            read = in.read(data,0,data.length);
                            if(read == -1) break;
                            else
                                out.write(data,0,read);
                        }
                    }
                    in.closeEntry();
                    out.closeEntry();
                    entry = in.getNextEntry();
                }
                in.close();
                out.finish();
                out.close();
                result = true;
                }
            catch(Exception e){
                Reporter.get().reportWarning("Error while writing to " + REFLECTED + ".");
                e.printStackTrace();
            }
        }
        if(result) Reporter.get().reportMessage("Reflected UML/XMI has been printed to file: " + REFLECTED);
        else Reporter.get().reportMessage("Reflection to file " + REFLECTED + " has failed.");
        return result;
    }

    /**
     * Each non-empty line holds a state number and a probability separated by one whitespace
     * character, as in "3 0.25". Whitespace-only lines are skipped. A malformed line, including
     * one with doubled or leading spaces, stops reading but keeps the entries read so far.
     */
    private void readResults(){
        statesToProbabilities.clear();
        try(BufferedReader input = new BufferedReader(new FileReader(RESULTS))){
            String line = null;
            while( (line = input.readLine()) != null){
                Integer state = new Integer( -1);
                Double probability = new Double( -1);
                if(line.equals("")){
                    continue;
                }

                String[] lineArr = line.split("\\s");
                if(lineArr.length == 0){
                    continue;
                }
                state = new Integer(Integer.parseInt(lineArr[0]));
                probability = new Double(Double.parseDouble(lineArr[1]));
                // A state or probability equal to -1 is rejected with a warning.
                if(state != -1 && probability != -1){
                    statesToProbabilities.put(state, probability);
                }
                else
                    Reporter.get().reportWarning("Results file contains illegal entries.");
            }
            input.close();
        }catch(Exception ex){
            Reporter.get().reportMessage("Exception occurred while reading resultsfile.");
            ex.printStackTrace();
        }
    }

    private void readTable(){
             domExtractor.parse(STATE_TABLE);
             stateTableDoc = domExtractor.getDocument();
    }


    /**
     * Requires exactly one ExtractedDiagramName element; otherwise it warns, returns null and
     * leaves the rates map empty. A Rate value that is not a number throws, and a repeated rate
     * name keeps its last value.
     */
    private String readPEPA_ratesFile(File f){
        ratesToValues.clear();
        domExtractor.parse(f);
        Document ratesDoc = domExtractor.getDocument();
        NodeList nameList = ratesDoc.getElementsByTagName("ExtractedDiagramName");
        String diagramName = null;
        if(nameList.getLength() == 1){
            diagramName = ((Element)nameList.item(0)).getAttribute("name");
        }
        else{
            Reporter.get().reportWarning("No unique diagram name found in " + f + ".");
            return null;
        }
        NodeList rateList = ratesDoc.getElementsByTagName("Rate");
        for(int i = 0; i < rateList.getLength(); i++){
            Element rateElem = (Element)rateList.item(i);
            String rateName = rateElem.getAttribute("name");
            Double value = new Double(rateElem.getAttribute("value"));
            ratesToValues.put(rateName,value);
        }
        return diagramName;
    }

}
