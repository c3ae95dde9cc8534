/*
 * Runs the workbench in the order Open, Parse, Derive, Solve, Analyse. Every menu item goes
 * through actionPerformed, which catches any exception and reports it as a warning. Open and Parse
 * work without a model, as do the quit and solver-parameter items; every other item first needs a
 * non-null driver, which only a successful Parse sets. Opening a new model clears the driver
 * again. The static console lets printToConsole, and through it the Reporter in GUI mode, write
 * into the most recently built window.
 */
package belvirio.inf.pepa.gui;

import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.workbench.Reporter;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The workbench main window: the model text above, the console that the Reporter writes to in
 * GUI mode below, and menus that drive Peparoni and open the dialogs of this package.
 */
public class jpwb extends JFrame implements ActionListener {

  /**
   * Static so the static printToConsole can reach it; each new window replaces it.
   */
  private static JTextArea console; // where printToConsole writes once the window exists

  JTextArea modelText;
  JMenuItem open, quit, parse, silent, compressed, uncompressed, maple, matlab;
  JMenuItem sorParam, lnbcgParam, lnbcg, sor;
  JMenuItem throughput, stateFinder, debugger, visualDebugger;

  File modelFile;      // the model opened last
  /**
   * Set only after pepaparser returns, and cleared by Open and at the start of Parse.
   */
  Peparoni driver;     // the engine of the parsed model, null until Parse succeeds

  // LNBCG parameters as Peparoni.setSolParam takes them: itol (1..4), max iters, tolerance, gmres
  Vector solParam = new Vector();

  public jpwb() {
    super("PEPA Workbench");
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    // Defaults in the order setSolParam reads them: itol 1, 100 iterations, tolerance 1e-5, GMRES
    // on.
    solParam.addElement(new Integer(1));
    solParam.addElement(new Integer(100));
    solParam.addElement(new Double(1e-5));
    solParam.addElement(new Boolean(true));

    JMenuBar bar = new JMenuBar();
    JMenu file = new JMenu("File");
    open = item(file, "Open...");
    quit = item(file, "Quit");
    JMenu model = new JMenu("Model");
    parse = item(model, "Parse");
    JMenu derive = new JMenu("Derive");
    silent = item(derive, "Silent");
    compressed = item(derive, "Compressed");
    uncompressed = item(derive, "Uncompressed");
    // Added after Parse, so Derive appears between Parse and the Maple and Matlab items.
    model.add(derive);
    maple = item(model, "Maple output");
    matlab = item(model, "Matlab output");
    JMenu solve = new JMenu("Solve");
    sorParam = item(solve, "SOR parameters...");
    lnbcgParam = item(solve, "LNBCG parameters...");
    lnbcg = item(solve, "Solve with LNBCG");
    sor = item(solve, "Solve with SOR");
    JMenu analyse = new JMenu("Analyse");
    throughput = item(analyse, "Throughput actions...");
    stateFinder = item(analyse, "PEPA State Finder...");
    debugger = item(analyse, "Single-Step Debugger...");
    visualDebugger = item(analyse, "Visual Single-Step Debugger...");
    bar.add(file);
    bar.add(model);
    bar.add(solve);
    bar.add(analyse);
    setJMenuBar(bar);

    modelText = new JTextArea(15, 80);
    modelText.setEditable(false);
    modelText.setFont(new Font("Monospaced", Font.PLAIN, 12));
    // Once this is assigned, printToConsole writes here instead of System.out.
    console = new JTextArea(12, 80);
    console.setEditable(false);
    console.setFont(new Font("Monospaced", Font.PLAIN, 12));
    JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
        new JScrollPane(modelText), new JScrollPane(console));
    getContentPane().add(split, BorderLayout.CENTER);
    pack();
  }

  /**
   * Registers the window as listener, so every item lands in actionPerformed and is told apart by
   * identity.
   */
  private JMenuItem item(JMenu menu, String label) {
    JMenuItem item = new JMenuItem(label);
    item.addActionListener(this);
    menu.add(item);
    return item;
  }

  /** Opens the main window, sends the Reporter's text to its console, and returns. */
  public static void main(String[] args) {
    jpwb window = new jpwb();
    // Switched on after the window exists, so the console is non-null when the Reporter starts
    // writing to it.
    Reporter.get().setGuiMode(true);
    window.setVisible(true);
  }

  /** Appends a line to the console of the window (to System.out before the window exists). */
  public static void printToConsole(String text) {
    if (console == null) {
      System.out.println(text);
      return;
    }
    console.append(text + "\n");
    // Moving the caret to the end scrolls the console to the newest line.
    console.setCaretPosition(console.getDocument().getLength());
  }

  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    try {
      // The branches before the driver check need no parsed model, and every branch after it is
      // reached only when a driver exists.
      if (source == open)
        openModel();
      else if (source == quit)
        System.exit(0);
      else if (source == parse)
        parseModel();
      else if (source == sorParam)
        new SorDialog(this);
      else if (source == lnbcgParam)
        lnbcgParameters();
      else if (driver == null)
        Reporter.get().reportWarning("Open and parse a model first");
      else if (source == silent)
        derive(0, 2);
      else if (source == compressed)
        derive(1, 2);
      else if (source == uncompressed)
        derive(3, 2);
      else if (source == maple)
        derive(0, 3);
      else if (source == matlab)
        derive(0, 1);
      else if (source == lnbcg) {
        // Sent again before each solve, since the solver parameters are held statically by
        // Peparoni.
        Peparoni.setSolParam(solParam);
        driver.solve();
        Reporter.get().reportMessage("Solved with LNBCG");
      } else if (source == sor) {
        driver.SORsolve();
        Reporter.get().reportMessage("Solved with SOR");
      } else if (source == throughput)
        show(new ThroughputDialog(this, driver));
      else if (source == stateFinder)
        show(new PsfDialog(this, driver, modelFile.getName()));
      else if (source == debugger)
        show(new SingleStepDebuggerDialog(this, driver));
      else if (source == visualDebugger)
        new VisualSingleStepDebuggerDialog(this, driver);
    } catch (Exception ex) {
      // Some exceptions, such as a NullPointerException, can have a null message; toString then at
      // least gives the class name.
      Reporter.get().reportWarning(ex.getMessage() != null ? ex.getMessage() : ex.toString());
    }
  }

  /**
   * Sizes the dialog and centres it over the main window. For the modal dialogs of this package,
   * setVisible returns only after they close.
   */
  private void show(javax.swing.JDialog dialog) {
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
  }

  private void openModel() throws Exception {
    // Starts in the folder of the last model, or the working directory the first time.
    JFileChooser fc = new JFileChooser(modelFile != null ? modelFile.getParentFile()
        : new File(System.getProperty("user.dir")));
    fc.setFileFilter(new FileNameExtensionFilter("PEPA models", "pepa"));
    // Cancelling leaves the current model and engine untouched.
    if (fc.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
      return;
    openModel(fc.getSelectedFile());
  }

  /** Shows the model's text; Parse then reads it into the engine. */
  void openModel(File f) throws Exception {
    modelFile = f;
    // A new model voids the parsed engine, so analyses need a fresh Parse.
    driver = null;
    Peparoni.setthractVec(null); // the throughput choice was made for the model before
    // Bytes are decoded with the platform default charset.
    modelText.setText(new String(Files.readAllBytes(f.toPath())));
    modelText.setCaretPosition(0);
    setTitle("PEPA Workbench - " + f.getName());
    Reporter.get().reportMessage("Opened " + f.getPath());
  }

  void parseModel() throws Exception {
    if (modelFile == null) {
      Reporter.get().reportWarning("Open a model first");
      return;
    }
    // Cleared first so a parse that throws leaves no engine for a different state of the model.
    driver = null;
    // Resets Peparoni's static state before a new engine reads the model.
    Peparoni.initialise();
    Peparoni pd = new Peparoni();
    pd.setfilenames(modelFile.getParent(), modelFile.getName());
    pd.loadPepaModel();
    pd.pepaparser();
    driver = pd;
    Reporter.get().reportMessage("Parsed " + modelFile.getName());
  }

  /** outoption: 0 silent, 1 compressed, 3 uncompressed; option: 2 default, 3 Maple, 1 Matlab */
  void derive(int outoption, int option) throws Exception {
    // Both options are static settings that derive reads. For example, Maple output is derive(0,
    // 3): silent output with the Maple option.
    Peparoni.setoutoption(outoption);
    Peparoni.setoption(option);
    driver.derive();
    Reporter.get().reportMessage("Derived " + modelFile.getName());
  }

  private void lnbcgParameters() {
    // Each field starts with the value currently in use.
    JTextField itol = new JTextField(solParam.elementAt(0).toString());
    JTextField maxiters = new JTextField(solParam.elementAt(1).toString());
    JTextField tol = new JTextField(solParam.elementAt(2).toString());
    JCheckBox gmres = new JCheckBox("GMRES", ((Boolean) solParam.elementAt(3)).booleanValue());
    JPanel panel = new JPanel(new GridLayout(4, 2));
    panel.add(new JLabel("Convergence test (itol, 1..4)"));
    panel.add(itol);
    panel.add(new JLabel("Max Iters"));
    panel.add(maxiters);
    panel.add(new JLabel("Tolerance"));
    panel.add(tol);
    panel.add(new JLabel(""));
    panel.add(gmres);
    // Cancel or closing the dialog keeps the old parameters.
    if (JOptionPane.showConfirmDialog(this, panel, "LNBCG Parameters", JOptionPane.OK_CANCEL_OPTION)
        != JOptionPane.OK_OPTION)
      return;
    try {
      // Example: "5" fails the range check below, and the warning reports "itol must be 1 to 4".
      int i = Integer.parseInt(itol.getText().trim());
      if (i < 1 || i > 4)
        throw new NumberFormatException("itol must be 1 to 4");
      // Built as a new vector and swapped in only after all four values parse, so a bad entry
      // leaves the previous parameters intact.
      Vector v = new Vector(4);
      v.addElement(new Integer(i));
      v.addElement(new Integer(maxiters.getText().trim()));
      v.addElement(new Double(tol.getText().trim()));
      v.addElement(new Boolean(gmres.isSelected()));
      solParam = v;
      // Also sent to Peparoni at once, besides the resend before each LNBCG solve.
      Peparoni.setSolParam(solParam);
    } catch (NumberFormatException ex) {
      Reporter.get().reportWarning("Illegal LNBCG parameter ignored: " + ex.getMessage());
    }
  }
}
