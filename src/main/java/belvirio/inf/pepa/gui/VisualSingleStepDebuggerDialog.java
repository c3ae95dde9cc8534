/*
 * Shows a modal window around a GraphManager2D built from the Peparoni driver, so a user can run,
 * stop and step through a simulation drawn as a 2D graph. The constructor builds every control and
 * registers this dialog as their one ActionListener. actionPerformed then sends each button to the
 * graph, to SimulationRunner's delay and setup window, or to Trace's static switch and output
 * file. The Forward and Backward buttons follow the graph's step history. Quit and closing the
 * window both end in dispose, which releases the graph first.
 */
package belvirio.inf.pepa.gui;

import belvirio.inf.pepa.pepa.Peparoni;
import belvirio.inf.pepa.visualisation.GraphManager2D;
import belvirio.inf.pepa.visualisation.SimulationRunner;
import belvirio.inf.pepa.visualisation.Trace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VisualSingleStepDebuggerDialog extends JDialog 
  implements ActionListener, ListSelectionListener {
    
    JButton quit;
    JButton save,load,start,stop;
    JButton setup;
    JButton setToWindow,ZoomIN,ZoomOUT;
    JButton forward,backward;
    JButton traceToFile;
    JCheckBox traceEnabled;
    JScrollPane scroll;
    JPanel top;
    JPanel right;
    JPanel bottom;
    JPanel time;
    JTextField timefield;
    JButton applytime;
    
    /**
     * Static, so it always names the text field of the most recently built dialog; opening a
     * second dialog replaces it for every user of the field.
     */
    public static JTextField currentState;
    Peparoni wDriver;
    
    int State;
    Vector<String> localVec;
    Container contentPane;

	GraphManager2D gm2d;

	/** Sets up the GUI display for the visualisation of the 2D graph
	 * inside a resizable dialog, showing the GraphManager2D in the center section:
		the top for the file, simulation, trace and Forward/Backward controls,
		the right for the zoom controls and the simulation delay,
		the bottom for the current state and the Quit button. 
	*/

    
    public VisualSingleStepDebuggerDialog(JFrame parent,Peparoni driver){
        super(parent," Visual Single-Step Debugger",true);

        wDriver = driver;
        State = 1;

        // Set to 1 only if waiting for the arrow images is interrupted; the Forward and Backward
        // buttons then show text instead of icons.
        int fail=0;

	MediaTracker tracker = new MediaTracker(this);

	URL urL=getClass().getResource("/leftarrow.gif");
	URL urR=getClass().getResource("/rightarrow.gif");

        Image leftarr = Toolkit.getDefaultToolkit().getImage(urL);
        Image rightarr = Toolkit.getDefaultToolkit().getImage(urR);
	

	tracker.addImage(leftarr,0);
	tracker.addImage(rightarr,1);

	try {

	  // Blocks until each image, tracked under its own ID, finishes loading or fails, so the icons
	  // are built from loaded images.
	  tracker.waitForID(0);
	  tracker.waitForID(1);
	  
	} catch (InterruptedException ex) {

	  fail=1;
	  System.out.println("Image failed to load " + ex.getMessage());
	}
  
	
	setSize(600,350);
	
	Insets zeroInsets = new Insets(0,0,0,0);
	
	contentPane = VisualSingleStepDebuggerDialog.this.getContentPane();
	
	
	save=new JButton("Save");
	load=new JButton("Load");
	quit=new JButton("Quit");
	start=new JButton("Start");
	stop=new JButton("Stop");
	setup=new JButton("Setup");
	
	// Both step buttons begin disabled, because they are enabled only once the graph reports
	// history in that direction.
	backward=new JButton();
	backward.setEnabled(false);
	if (fail == 0)  {
	    backward.setIcon(new ImageIcon(leftarr));	    
	    backward.setMargin(zeroInsets);
	}
	else backward.setText("Backward");
	
	forward=new JButton();
	forward.setEnabled(false);
	if (fail == 0) {
	    forward.setIcon(new ImageIcon(rightarr));	    
	    forward.setMargin(zeroInsets);
	}
	else forward.setText("Forward");
	
	
	setToWindow=new JButton("Set To Window");
	ZoomIN=new JButton("Zoom IN");
	ZoomOUT=new JButton("Zoom OUT");
	
	time = new JPanel();
	JLabel waittime = new JLabel("Simulation Delay");
	timefield = new JTextField(6);
	applytime=new JButton("Apply");
	traceToFile=new JButton("Trace File");
	traceEnabled=new JCheckBox("Enable Trace",false);
	
	time.setLayout(new BorderLayout());
	time.add(waittime,BorderLayout.NORTH);
	JPanel mtime = new JPanel();
	mtime.add(timefield);
	mtime.add(applytime);
	time.add(mtime,BorderLayout.CENTER);
	
	currentState = new JTextField(50);
	currentState.setEditable(false);
	
	
	top=new JPanel();
	right=new JPanel();
	bottom=new JPanel();
	
	
	addWindowListener(
			  new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
	      VisualSingleStepDebuggerDialog.this.dispose();
	    }
				  }
			  );
	
	quit.addActionListener(this);
	load.addActionListener(this);
	save.addActionListener(this);
	start.addActionListener(this);
	stop.addActionListener(this);			
 	setup.addActionListener(this);
	
	backward.addActionListener(this);
	forward.addActionListener(this);
	setToWindow.addActionListener(this);
	ZoomIN.addActionListener(this);
	ZoomOUT.addActionListener(this);
	
	applytime.addActionListener(this);
	traceToFile.addActionListener(this);
	traceEnabled.addActionListener(this);
	
	// now the graph panel
	gm2d = new GraphManager2D(driver);
	// After each click on the graph, the step buttons are refreshed from its forward and backward
	// history.
	gm2d.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
		  
		  forward.setEnabled(gm2d.hasForwardHistory());
		  backward.setEnabled	(gm2d.hasBackwardHistory());
		}});		
	scroll = new JScrollPane(gm2d);
	contentPane.add(scroll, BorderLayout.CENTER);

	top.setLayout(new FlowLayout());
	top.add(save);
	top.add(load);
	top.add(start);
	top.add(stop);
   	top.add(setup);
	top.add(traceToFile);
	top.add(traceEnabled);
	top.add(backward);
	top.add(forward);

	right.setLayout(new BoxLayout(right,BoxLayout.Y_AXIS));
	right.add(ZoomIN);
	right.add(ZoomOUT);
	right.add(setToWindow);
  	right.add(time);
	
	bottom.setLayout(new FlowLayout());
	bottom.add(new JLabel("Current:",SwingConstants.RIGHT));
	bottom.add(currentState);
	bottom.add(quit);
	
	contentPane.add(top,BorderLayout.NORTH);
	contentPane.add(right,BorderLayout.EAST);
	contentPane.add(bottom,BorderLayout.SOUTH);
	
	// Fits the graph into about 500 by 300 pixels of the 600 by 350 window by taking the smaller
	// scale, so neither side overflows; a graph 1000 wide and 300 high gives xscale 0.5 and yscale
	// 1.0, so zoom gets 0.5.
	double xscale = 500.0 / gm2d.width(); 
	double yscale = 300.0 / gm2d.height();
	gm2d.zoom(xscale<yscale ? xscale : yscale);
	

	// The dialog is modal, so this call blocks and the constructor returns only after the dialog
	// is closed.
	setVisible(true);
    }
    

// action listeners for all the buttons
    public void actionPerformed(ActionEvent evt) {

      Object source=evt.getSource();
        
        
        if (source==save)
            save();
	else
	    if (source==load)
		load();	
	    else
		if (source==start)
		    gm2d.run();
		else
		    if (source==stop)
			gm2d.stop();
		    else 
			if (source==quit)			      
			    dispose();
			else
			    if (source==setToWindow)
				resizeToWindow();
			    else
				if (source==ZoomIN) {
				    // The Zoom IN and Zoom OUT factors are reciprocals (1.5 × 2/3 = 1).
				    gm2d.zoom(1.5);
				}
				else if (source==ZoomOUT) {
				    gm2d.zoom(2./3.);
					}
				else if (source==forward)
					forward();
				else if (source==backward)
				    backward();
				else if (source==applytime) {
				    // Text that is not a whole number makes the Long constructor throw before
				    // setDelay runs, so the old delay stays and the user sees no message.
				    try {
					SimulationRunner.setDelay(new Long(timefield.getText()));
				    }
				    catch (Exception e) {
				    }
				}
				else if (source==traceToFile)
				    setupTrace();
				else if (source==traceEnabled) {
				    // Flips the shared static flag, then sets the checkbox from it, so the box
				    // shows the flag's value rather than only its own click state.
				    Trace.traceon = !Trace.traceon;
				    traceEnabled.setSelected(Trace.traceon);
				}
				else if (source==setup)
				    SimulationRunner.spawnSetupWindow(this);
    }

    /**
     * Steps the graph, then re-reads both histories, since a step can change what lies on either
     * side of the current position.
     */
    public void forward(){
	    gm2d.forward();
	    forward.setEnabled(gm2d.hasForwardHistory());
	    backward.setEnabled(gm2d.hasBackwardHistory());
	}

    public void backward(){
	 gm2d.backward();
	    forward.setEnabled(gm2d.hasForwardHistory());
	    backward.setEnabled(gm2d.hasBackwardHistory());
    }



	/** Disposes the graph manager before closing the dialog. */
	public void dispose() {

		// The graph is released before the window; both Quit and the window-closing listener reach
		// this method.
		gm2d.dispose();

		super.dispose();
		
	}
    
    public void valueChanged(ListSelectionEvent e) {
    }
    
  protected void setupTrace() {
	// file dialog to choose the trace output file
	JFileChooser fc = new JFileChooser();
	  int res;
	  res = fc.showSaveDialog(this);  // if the Event is not canceled

		// Only an approved choice sets the output; cancelling leaves the trace target as it was,
		// and an error from setOutput is printed while the dialog stays open.
		if(res==JFileChooser.APPROVE_OPTION) {
			  try {
				  File f = fc.getSelectedFile();
				  Trace.setOutput(f);
			  } catch (Exception e) { e.printStackTrace();}
		}
  }

  protected void save() {
	// file dialog to save the drawing
	JFileChooser fc = new JFileChooser();
	  int res;
	  res = fc.showSaveDialog(this);  // if the Event is not canceled

		// Cancelling writes nothing; save errors are printed and the dialog stays open.
		if(res==JFileChooser.APPROVE_OPTION) {
			  try {
				  File f;
				  f = fc.getSelectedFile();
				  gm2d.saveToFile(f);
			  } catch (Exception e) { e.printStackTrace();}
		}
  }

  protected void load() {
	// file dialog to load a drawing
	JFileChooser fc = new JFileChooser();
	int res = fc.showOpenDialog(this);  // if the Event is not canceled
	
	// Cancelling leaves the current graph; read errors are printed and the dialog stays open.
	if(res==JFileChooser.APPROVE_OPTION) {
	  try {
	    File f = fc.getSelectedFile();
	    gm2d.readFromFile(f);
	  } catch (Exception e) { e.printStackTrace();}
	}
  }

 protected void resizeToWindow() {
     // Fits the image to the scroll pane's current size using the smaller ratio; a 400 by 300 pane
     // and an 800 by 400 image give xs 0.5 and ys 0.75, so zoom gets 0.5.
     double xs=((double)scroll.getWidth())/((double)gm2d.imagesize().width);
     double ys=((double)scroll.getHeight())/((double)gm2d.imagesize().height);
     gm2d.zoom( xs<ys ? xs : ys);
    
 }

}
