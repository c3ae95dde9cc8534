package belvirio.inf.pepa.workbench;

import belvirio.inf.pepa.extractor.Diagnostics;
import belvirio.inf.pepa.gui.jpwb;
import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.rate.Rate;
import belvirio.inf.pepa.reflector.Reflector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import jcmdline.BooleanParam;
import jcmdline.CmdLineHandler;
import jcmdline.DefaultCmdLineHandler;
import jcmdline.FileParam;
import jcmdline.HelpCmdLineHandler;
import jcmdline.Parameter;
import jcmdline.StringParam;
import jcmdline.VersionCmdLineHandler;

/**
 * This is the Command Line based launcher for the Pepa Workbench
 * built on the jcmdline utilities
 *  
 */
public class Main 
{
    //Set up the Resource Fields
    private static String name;
    /**
     * Each of these stays null if loading the properties fails with an IOException, and the
     * welcome text then prints "null" in its place.
     */
    private static String release;
    private static String edition;
    private static String version;
    private static String date;

    /**
     * A static initializer runs before any instance is built, so the parameter descriptions below
     * can already use name and version.
     */
    static
    {
	/* loads the properties file, and extracts the
	 * resource fields
	 */
	try (InputStream in = Main.class.getResource("/pepa.workbench.properties").openStream())
	{
	    Properties props = new Properties();
	    props.load(in);

	    name    = props.getProperty("name");
	    release = props.getProperty("release");
	    edition = props.getProperty("edition");
	    version = props.getProperty("version");
	    date    = props.getProperty("date");
	}
	catch(IOException e)
	{
	    e.printStackTrace(System.out);
	}
    }
    
    //Set up the command line 
    private Peparoni driver;    
    private CmdLineHandler handler;
    private Parameter verboseParam = new BooleanParam("verbose", "enables verbose output for command line execution");

    /**
     * This must be declared above the descriptions that use it. Instance fields are set up in
     * textual order, so a later declaration would still be null when they are built.
     */
    String lineSeparator = System.getProperty("line.separator");
    
    //the input file for the run command
    private File inputFile;
    /**
     * The help text for this parameter includes name, which the static block above has already
     * set.
     */
    private Parameter inputFileParam = new FileParam("file", "input file for " + name + lineSeparator + 
	    "If you are working from the command line please specify the full path and file name."+ lineSeparator +
	    "Running the gui will not require a file."
			   ,65531);

    
    // if unspecified we'll just suppress output of any files
    // i.e. execution mode runs silently to the .res file
    private String[] outputOptions = new String[] {"compressed", "c","uncompressed", "u", "suppress", "s"};
    /**
     * The output options come in long/short pairs at even/odd positions. runOption compares
     * against them by index, so reordering this array changes what each option does.
     */
    private String outputOptionsDescription = new String("The possible output, output may be one of: "+lineSeparator+lineSeparator+
							 "compressed   OR c : enables compressed output of the state space to file"+ lineSeparator +lineSeparator+
							 "uncompressed OR u : enables uncompressed output of the state space to file"+ lineSeparator +lineSeparator+
							 "suppress OR s : disable output of any files"+ lineSeparator +lineSeparator+
							 "output is optional and will default to silent if unspecified"+ lineSeparator );
    /**
     * The parser only accepts values listed in outputOptions.
     */
    private Parameter outputParam = new StringParam("output",outputOptionsDescription, outputOptions);

    //will hold the action types if they are supplied as an option
    private Parameter inputActionTypes = new StringParam("a","Action type for analysis",0,1000, true, true); 
    
    /*
     * The run modes, each given in its long and its short form
     */
    private String[] runModeOptions = new String[] {"gui", "g","xml+lnbcg", "xl",  "xml+sor", "xs", "lnbcg", "l", "sor", "s", "maple","map", "matlab","mat", "lnbcg+results","lr"};
    /**
     * runModeOptions is paired the same way: the long form at an even index and its short form at
     * the next odd one. runOption matches by those indices, so new modes must be appended as a
     * pair and given a branch there.
     */
    private String runModeDescription = new String("The possible run modes of " + name + lineSeparator + " option is required and can be one of:"+ lineSeparator + lineSeparator+
						   "gui            OR g   : launches the graphical user interface"+lineSeparator+lineSeparator+
						   "xml+lnbcg      OR xl   : loads the reflector/extractor module, if you suplly a .xmi, .zargo, or .zuml file, and solves the resulting PEPA model with the Linear Biconjugate Gradient method"+ lineSeparator + lineSeparator+
						   "xml+sor        OR xs   : loads the reflector/extractor module, if you suplly a .xmi, .zargo, or .zuml file and solves the resulting PEPA model with the Successive Over Relaxation method"+ lineSeparator +lineSeparator+ 
						     "lnbcg          OR l   : solves the model via the Linear Biconjugate Gradient method for .pepa files"+ lineSeparator + lineSeparator+
						     "lnbcg+results  OR lr : solves the model via the Linear Biconjugate Gradient method for .pepa files, and then compute performance results via the state finder"+ lineSeparator + lineSeparator+
						   "sor            OR s   : solves the model via the Successive Over-Relaxation method for .pepa files"+ lineSeparator + lineSeparator+
						   "maple          OR map : produce matrix output suitable for solution with Maple for .pepa files"+ lineSeparator + lineSeparator+
						   "matlab         OR mat : produce matrix output suitable for solution with Matlab for .pepa files"
						   );
    
    //the run mode
    private Parameter runModeParam = new StringParam("run",runModeDescription, runModeOptions, true, false);
    
    //all options list
    private Parameter[] options;
    private Parameter[] arguments;
    
    //example, to print out when <-help> option is selected
    private String helpText ="Here are some examples of command line usage"  + lineSeparator + 
    "\"workbench \"represents the run command, please see the user guide for details" + lineSeparator + lineSeparator +
    
    "The following will launch the GUI:" + lineSeparator + lineSeparator +
    "workbench -run gui"+ lineSeparator + "workbench -r g"+ lineSeparator + "workbench -run g"+ lineSeparator + 
    "workbench (simply by default)"+ lineSeparator + lineSeparator +
    
    "The following will solve a PEPA model using the linear biconjugate"+ lineSeparator +
    "gradient method and save the state space in compressed format:"+ lineSeparator + lineSeparator+ 
    "workbench -output compressed -lnbcg example.pepa"+ lineSeparator + "workbench -o c -l example.pepa"+ lineSeparator + 
    "workbench -o compressed -l example.pepa" + lineSeparator + lineSeparator +
    
    "The following will load, extract, solve, and reflect an .xmi file, using the Linear Biconjugate Gradient method"+ lineSeparator +
    "storing the state space of the resulting model in a file in uncompressed format:"+ lineSeparator + lineSeparator+
    "workbench -output uncompressed -xml+lnbcg example.xmi"+ lineSeparator + 
    "workbench -o u -xl example.xmi"+ lineSeparator + "workbench -output u -xml+lnbcg example.xmi";
    

    /**getDriver 
     * accesses the Peparoni driver, necessary for the gui
     * @return the Peparoni driver
     */
    public final Peparoni GetDriver() {
	return driver;
    }

    
    /**setUP
     * sets up the command line arguments and handling, catches the -help and the -version options
     *
     */
    private void setUp() {
	//set up the specified options
	Parameter[] options = new Parameter[] {verboseParam, outputParam, runModeParam, inputActionTypes};
	Parameter[] arguments = new Parameter[] {inputFileParam};
	
	//add labels to any string params specified
	outputParam.setOptionLabel("<output>");
	// These labels are what the usage formatter shows for each option's value.
	runModeParam.setOptionLabel("<option>");
	inputActionTypes.setOptionLabel("<input>");
	
	//creates the command line handler, and catches help and version commands
	handler = new HelpCmdLineHandler(helpText,
	        new VersionCmdLineHandler(version,
	                                  new DefaultCmdLineHandler("workbench", "Build Solve and Analyse PEPA Models", 
	                                                	    options, arguments)));
	//sets the format of the autogenerated usage message
	handler.getParser().setUsageFormatter(new PEPACommandFormatter());	
    }
    
    
    /**getWelcomeMessage
     * builds the welcome text from the resource fields of the properties file
     * @return String
     */
    private String getWelcomeMessage() {

	// With all fields set this gives one line, e.g. "Welcome to: N, E edition, R release. version:
	// V, Date: D".
	StringBuffer welcome = new StringBuffer("Welcome to: " + name + ", " + edition + " edition, " + release +
		" release. " + "version: " + version + ", " + "Date: " + date);

	// The capacity is only an initial size. The block is always 80 dashes and a line separator,
	// followed by the welcome line.
	StringBuffer welcomeBlock = new StringBuffer(welcome.length());
	for(int loop=0; loop < 80; loop++)
	    welcomeBlock.append("-");
	welcomeBlock.append(System.getProperty("line.separator"));
	
	return welcomeBlock.toString().concat(welcome.toString());
    }

    private void launchGUI()
    {
	// The GUI starts first. The welcome text then goes wherever the Reporter's current mode sends
	// it.
	jpwb.main(new String[0]);
	Reporter.get().reportMessage(getWelcomeMessage());
   }
    
    /**runExtractorReflector
     * runs the xmi, zuml or zargo file through the reflector
     * tool including extractor, solves the model according to
     * the mode
     * @param mode
     */
    
    private void runExtractorReflector(File xmiFile, int mode) {
	//does the filename conform to xmi zuml or zargo
	if (!xmiFile.getName().toLowerCase().endsWith(".zargo") && !xmiFile.getName().toLowerCase().endsWith(".xmi")
		&& !xmiFile.getName().toLowerCase().endsWith(".zuml")) {
	    
	    // The extension check is case-insensitive, so "Model.XMI" is accepted.
	    handler.exitUsageError(xmiFile.getName() + " is not a valid .xmi, .zargo or .zuml File");
	}

	try {

	    Reporter.get().reportMessage(getWelcomeMessage());
	    
	    //initialise Peparoni
	    Peparoni.initialise();
	    File pepaFile = Peparoni.loadXMIModel(xmiFile);
	    // A null result ends the run here without solving and without a further message.
	    if (pepaFile == null)
		return;

	    this.driver = doPepaparoniSetup(pepaFile);
	    // Mode 1 is the Linear Biconjugate Gradient solver and mode 2 is SOR. Any other value
	    // returns after setup without solving and without the success message.
	    switch (mode) {
		case 1:
		    driver.solve();
		    break;
		case 2:
		    driver.SORsolve();
		    break;
		default:
	    		return;
	    }
	    Reporter.get().reportVerboseMessage("Extractor Succseful");
	} 
	catch (Exception e) 
	{
	    // Any failure in loading, setup or solving ends up here. The run is reported as a warning
	    // and does not propagate to the caller.
	    Reporter.get().reportWarning("Extraction failed: " + e.getMessage());
	    e.printStackTrace();
	}
    }

    
    /**runLNBCG
     * runs the model according to the Linear Biconjugate
     * Gradient solution method
     * @param pepaFile
     */
    private void runLNBCG(File pepaFile) 
    {
	// This check runs outside the try, so a wrong extension is reported as a usage error rather
	// than as a solver warning.
	checkFileEndsPepa(pepaFile);
	try 
	{
	    Reporter.get().reportMessage(getWelcomeMessage());
	    Reporter.get().reportVerboseMessage("Attempting to run the Linear Biconjugate Gradient method");
	    this.driver = doPepaparoniSetup(pepaFile);
	    this.driver.solve();
	    Reporter.get().reportVerboseMessage("Linear Biconjugate Gradient method successful");
	} 
	catch (Exception e) 
	{
	    Reporter.get().reportWarning("Linear Biconjugate Gradient method failed: " + e.getMessage());
	    e.printStackTrace();
	}
    }

    /**runLNBCG_R
     * runs the model according to the Linear Biconjugate
     * Gradient solution method, then call PSF
     * @param pepaFile
     */
    private void runLNBCG_R(File pepaFile) 
    {
	checkFileEndsPepa(pepaFile);
	try 
	{
	    Reporter.get().reportMessage(getWelcomeMessage());
	    Reporter.get().reportVerboseMessage("Attempting to run the Linear Biconjugate Gradient method");
	    this.driver = doPepaparoniSetup(pepaFile);
	    this.driver.solve();
	    Reporter.get().reportVerboseMessage("Linear Biconjugate Gradient method successful");
	    // Results are computed only after solve() returns normally; a solver exception skips them.
	    runPSF(pepaFile, driver);
	} 
	catch (Exception e) 
	{
	    Reporter.get().reportWarning("Linear Biconjugate Gradient method failed: " + e.getMessage());
	    e.printStackTrace();
	}
    }
    
    public PrintStream psfres;

    /**runPSF
     * computes the performance results of the model via the state finder,
     * reports them and appends them to the .res file
     * @param pepaFile
     * @param pdriver
     */
    private void runPSF(File pepaFile,  Peparoni pdriver)
    {
    	Reporter.get().reportMessage("...Computing the results...");
    	// This is a single row with one byte per entry reported by getnoSC(). Each measure's
    	// preP2A call is handed this same row.
    	byte [][] steady_states = new byte[1][pdriver.getnoSC()];
    	String fileName = pepaFile.getName();
    	// Callers have already checked for a ".pepa" ending, so lastIndexOf always finds a dot.
    	// For "net-2.pepa" this gives modelName "net-2".
    	String modelName = fileName.substring(0, fileName.lastIndexOf("."));
    	String rsltName = modelName;
    	
    	//to handle submodel names with suffix
        int idx = fileName.indexOf("-");
		// Text before the first hyphen names the shared result file, so "net-2.pepa" writes to
		// "net.res". A hyphen at index 0 is ignored.
		if (idx > 0){
			rsltName = fileName.substring(0,idx);
		}

		Hashtable exps=belvirio.inf.pepa.process.Process.resdef();
		Hashtable rates=belvirio.inf.pepa.process.Process.resdefmult();
		// Hashtable enumeration order is unspecified, so the measures, and their lines in the .res
		// file, come out in no fixed order.
		Enumeration e=exps.keys();
		
        while (e.hasMoreElements()) 
        {
        	// Inside this loop, name is the measure key and shadows the static workbench name.
        	String name=(String)e.nextElement();
        	belvirio.inf.pepa.process.Process entry=(belvirio.inf.pepa.process.Process)exps.get(name);
        	Rate mult=(Rate)rates.get(name);
        	exps.get(name).toString();
        	entry.preP2A(steady_states[0]); 
        	// pre-process expression for P2 processing
        	try
        	{
        		double res=pdriver.psfName(steady_states,name);
        		// A measure with a multiplier in resdefmult has its result scaled by it. Otherwise
        		// the raw value is used.
        		if (mult!=null)
        			res*=mult.findValue();
        		Reporter.get().reportMessage("  *** "+name+" = "+res);
        		try
        		{
        			// The path is relative, so the .res file is created in the working directory,
        			// not next to the model.
        			String filename=rsltName+".res";
        			// The file is opened in append mode and closed for each measure. Repeated runs
        			// add one "modelName:value" line per measure and never truncate it.
        			psfres=new PrintStream(new FileOutputStream(filename,true));
        			psfres.println(modelName+":"+res);
        			psfres.close();
        		} catch(IOException ex)
        		{
                     Reporter.get().reportWarning("Unable to open "+name);
        		}
        	} catch(Exception ex)
        	{
        		// Each measure has its own catch, so one failing measure does not stop the rest.
        		Reporter.get().reportWarning("PEPA State Finder fails to compute results: " + ex.getMessage());
        	}
        }
    }

   
    
    /**runSOR
     * runs the model according to the Successive Over Relaxation
     * solution method 
     * @param pepaFile
     */
    private void runSOR(File pepaFile) {
	checkFileEndsPepa(pepaFile);
	try {
		Reporter.get().reportMessage(getWelcomeMessage());
	    	Reporter.get().reportVerboseMessage("Attempting to run the Successive Over Relaxation method");
	    driver = doPepaparoniSetup(pepaFile);
	    driver.SORsolve();
	    Reporter.get().reportVerboseMessage("Successive Over Relaxation method successful");
	} catch (Exception e) 
	{
		// Unlike the LNBCG paths, this prints no stack trace.
		Reporter.get().reportWarning("Successive Over Relaxation method failed: " + e.getMessage());
	}
    }

    
    /**runMapleMatlab
     * sets up the model in Pepaparoni, producing the output
     * suitable for Maple or Matlab respectively
     * @param pepaFile
     */
    private void runMapleMatlab(File pepaFile) {
	checkFileEndsPepa(pepaFile);
	try {
		Reporter.get().reportMessage(getWelcomeMessage());
	    	Reporter.get().reportVerboseMessage("Attempting to produce output for Matlab or Maple");
	    
	    // No solver is called here. The Maple or Matlab output comes from setup alone, using the
	    // option value that runOption set just before the call.
	    driver = doPepaparoniSetup(pepaFile);
	    Reporter.get().reportVerboseMessage("Output for Matlab or Maple produced");
	} catch (Exception e) {
	    Reporter.get().reportWarning("Constructing output for Maple or Matlab failed: " + e.getMessage());
	}
    }

    /**doPepaparoniSetup
     * sets up the Pepaparoni driver, initialises the static Maps,
     * and loads the model into the machine
     * @param pepaFile
     * @return the set up driver
     * @throws Exception
     */
    private Peparoni doPepaparoniSetup(File pepaFile) throws Exception 
    {
    	Reporter.get().reportVerboseMessage("Initialising static components");
	// The static maps are reset before the new engine is built, so state from an earlier model
	// does not carry over.
	Peparoni.initialise();

	Reporter.get().reportVerboseMessage("Initialising the Peparoni engine");
	Peparoni pd = new Peparoni();

	//sets the action types for analysis in case they're supplied
	if (inputActionTypes.isSet())
	    Peparoni.setactiontypes((ArrayList)inputActionTypes.getValues());
    
	String filename = pepaFile.getName();
	// This is null when the file was given without a directory part.
	String path = pepaFile.getParent();
	
	Reporter.get().reportVerboseMessage("Setting the filenames");
	// The order matters: names must be set before loading, and the model is loaded, parsed and
	// then derived.
	pd.setfilenames(path, filename);
	Reporter.get().reportVerboseMessage("Loading Pepa model");
	pd.loadPepaModel();

	pd.pepaparser();
	pd.derive();

	return pd;
    }

   
    
    /**runOption
     * runs the specified option, first reading the
     * setup options for the output, and checking which verbose
     * option has been selected (if any), then running
     * the appropriate method
     * @param option
     */
    private void runOption(String option) {
	// Sets the output options
	if (outputParam.isSet()) {
	    // The value selects an output mode: compressed gives 1 and uncompressed gives 3. Suppress
	    // leaves the output option untouched and sets the suppress flag instead.
	    if (outputParam.getValue().equals(outputOptions[0]) || outputParam.getValue().equals(outputOptions[1]))
		Peparoni.setoutoption(1);
	    else if (outputParam.getValue().equals(outputOptions[2]) || outputParam.getValue().equals(outputOptions[3]))
		Peparoni.setoutoption(3);
	    else if (outputParam.getValue().equals(outputOptions[4]) || outputParam.getValue().equals(outputOptions[5]))
		Peparoni.setoutsuppress(true);
	}
	else
	    Peparoni.setoutoption(0);


	
	// set verbose for all modules
	if (((BooleanParam)verboseParam).isTrue()) {
	    // Verbosity is switched on before any run method, so setup messages are shown too.
	    Reporter.get().setVerbose(true);
	    Diagnostics.verbose = true;
	    Reflector.setVerbose(true);
	}

	// This is the default for every mode. The Maple and Matlab branches override it with 3 and 1
	// before running.
	Peparoni.setoption(2);
	
	//run the correct method
	if (option.equals(runModeOptions[0]) || option.equals(runModeOptions[1])) {
	    this.launchGUI();
	} 
	else if (option.equals(runModeOptions[2]) || option.equals(runModeOptions[3])) {
	    // checkFile stores the file in inputFile, which the run call below reads.
	    checkFile();
	    runExtractorReflector(inputFile,1);
	} 
	else if (option.equals(runModeOptions[4]) || option.equals(runModeOptions[5])) {
	    checkFile();
	    runExtractorReflector(inputFile,2);
	} 
	else if (option.equals(runModeOptions[6])|| option.equals(runModeOptions[7])) {
	    checkFile();
	    runLNBCG(inputFile);
	}
	else if (option.equals(runModeOptions[8])|| option.equals(runModeOptions[9])) {
	    checkFile();
	    runSOR(inputFile);
	} 
	else if (option.equals(runModeOptions[10])|| option.equals(runModeOptions[11])) {
	    checkFile();
	    Peparoni.setoption(3);
	    runMapleMatlab(inputFile);
	} 
	else if (option.equals(runModeOptions[12])|| option.equals(runModeOptions[13])) {
	    checkFile();
	    Peparoni.setoption(1);
	    runMapleMatlab(inputFile);
	}
	else if (option.equals(runModeOptions[14])|| option.equals(runModeOptions[15])) {
	    checkFile();
	    runLNBCG_R(inputFile);
	}
    }
    
    
    /**checkFile 
     * checks that the file has been supplied for 
     * run options which require a parameter
     */
    private void checkFile() {
	
	// Only run modes that need a model call this. The GUI mode runs without a file.
	if(!((FileParam)inputFileParam).isSet()) {
	    handler.exitUsageError("You must supply a filename for this option");
	} else {
	    inputFile = ((FileParam)inputFileParam).getFile();
	}
	
    }
    
    
    /**
     * This is case-insensitive, like the XMI check.
     */
    private void checkFileEndsPepa(File pepaFile) {
	//does the filename conform to pepa
	if (!pepaFile.getName().toLowerCase().endsWith(".pepa")) {
	    
	    handler.exitUsageError(pepaFile.getName() + " is not a valid .pepa file");
	}
    }
    
    
    /**go
     * does the main work of parsing the command line, 
     * if no option is specified then the gui is opened
     * otherwise
     * it runs the specified methods, and catches any parse exceptions
     * @param args
     */
    public void go(String[] args) 
    {
	// sets up the command line
	setUp();

	// boolean states whether there are parsing problems
	// prints out error message if necessary, with usage
	if (handler.parse(args)) 
	{
	    // handler.parse returns false when parsing has problems. In that case nothing runs.
	    if (runModeParam.isSet()) 
	    {
		runOption(runModeParam.getValue());
	    } 
	    else 
	    {
		Reporter.get().reportMessage("No option selected, defaulting to <-run gui>." + lineSeparator +
        								"Use <-help> for more information.");
		// With no run mode given, the GUI mode is used. Verbose and output settings still apply.
		runOption(runModeOptions[0]);
	    }	
	}
    }

    /**main
     * new running instance of Main, and launch the go() method
     * @param args
     */
    public static void main(String[] args) {
	new Main().go(args);
    }
}
