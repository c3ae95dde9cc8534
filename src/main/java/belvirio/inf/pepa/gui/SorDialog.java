package belvirio.inf.pepa.gui;

import belvirio.inf.pepa.pepa.Peparoni;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Modal dialog for the solver parameters, edited through the parameter vector held by Peparoni.
 */
class SorDialog extends JDialog implements ActionListener{

  JButton def,set,quit ; // Default , Set , Quit
  JTextField statusField,relaxField,maxItersField,toleranceField;
  Vector localVec; // Vector in which we manipulate the SOR parameter vector of the Peparoni class
  int dialogNorm ; // Variable set the actual value of Norm that is passed to the Peparoni Class
  JRadioButton infButton,l2Button ;// Norm Type 


// Constructor initialises the components for the Dialog interface for the users

	public SorDialog(JFrame parent){

	
    super(parent,"Solver Parameters",true);
    Container contentPane;
    contentPane = SorDialog.this.getContentPane();
   
    localVec = new Vector(4);  // Initalise the vector to 4 cells
    // Layout relied on below: 0 relaxation (Double), 1 max iters (Integer), 2 tolerance (Double),
    // 3 norm (Integer). Other types make the casts throw ClassCastException.
    localVec = Peparoni.getSorParam();  // Imp the local vector is set to the actual values in the Peparoni Class
    
    JPanel statPanel,botPanel,midPanel; // Create 3 panels needed
    statPanel = new JPanel();
    statPanel.add(new JLabel("Status "));  // Add Status Label
    statusField = new JTextField(20); // Read only 1st Text Box for Status
    statusField.setEditable(false);
    statPanel.add(statusField);

    def = new JButton("Defaults"); // add buttons to the panel
    set = new JButton("Set");
    quit = new JButton("Quit");
    
    def.addActionListener(this); // Action Listeners for all buttons
    set.addActionListener(this); 
    quit.addActionListener(this);
      
    statPanel.add(def); // Add all Buttons to Top Panel
    statPanel.add(set);
    statPanel.add(quit);
    
    midPanel = new JPanel(new GridLayout(4,3)); // Middle panel is Grid Layout
    midPanel.add(new JLabel(" Relaxation Paramter ")); // Relaxation textfield read from the parameter vector
    relaxField = new JTextField(((Double)localVec.elementAt(0)).toString(),15);
    midPanel.add(relaxField);
    midPanel.add(new JLabel(" Default Value: 1.0   "));
    midPanel.add(new JLabel(" Max Iters ")); // Maxiters textfield read from the parameter vector
    maxItersField = new JTextField(((Integer)localVec.elementAt(1)).toString(),15);
    midPanel.add(maxItersField);
    midPanel.add(new JLabel(" Default Value: 100   "));
    midPanel.add(new JLabel(" Tolerance ")); // Tolerance textfield read from the parameter vector
    toleranceField = new JTextField(((Double)localVec.elementAt(2)).toString(),15);
    midPanel.add(toleranceField);
    midPanel.add(new JLabel(" Default Value: " + "1e-5" + "   "));
    midPanel.add(new JLabel(" Convergence ")); // Norm Type read from the parameter vector
    infButton  = new JRadioButton("Inf. Norm");
    infButton.setMnemonic(KeyEvent.VK_4);
    infButton.setActionCommand("inf");
    l2Button = new JRadioButton("L2 Norm");
    l2Button.setMnemonic(KeyEvent.VK_6);
    l2Button.setActionCommand("l2");
    
    //Imp if statement checks if the current NORM is INF or L-2
    if (((Integer) localVec.elementAt(3)).intValue() == new Integer(1).intValue()) {
      infButton.setSelected(true);
      dialogNorm = 1;
    } else {
      l2Button.setSelected(true);
      dialogNorm = 2;
    }
    
    ButtonGroup group = new ButtonGroup(); //Create Button groups add them to the Listener
    group.add(infButton);
    group.add(l2Button);
    RadioListener radioListener = new RadioListener();
    infButton.addActionListener(radioListener);
    l2Button.addActionListener(radioListener);
    midPanel.add(infButton); 
    midPanel.add(l2Button);

    // Initialises the bottom panel 
    	botPanel = new JPanel();
   	botPanel.add(new JLabel("Please Note - Illegal Values Ignored"));

    
    
    contentPane.add(statPanel,"North");
    contentPane.add(midPanel,"Center");
    contentPane.add(botPanel,"South");
    
    pack();
    // The dialog is modal, so this call blocks and the constructor returns only after the dialog
    // is closed.
    show();
  }

// Listens out for the action events and controls the requested action
	public void actionPerformed(ActionEvent e){
	  
	  // Cleared on every press so a message from an earlier press is never left showing.
	  statusField.setText(""); // Clears the status field of the interface
	  Object source = e.getSource(); // Gets the source of the event: defaults, set or quit
	  
      if (source == quit) // Disposes on QUIT 
        this.dispose();
		
      else if (source == def) // Sets default button
        def();
      
      else if (source == set) // Sets Properties to GUI
        set();
  }


// Sets the defaults to the Peparoni class and updates the GUI with the defaults
	public void def(){
      // Changes elements in loc vector to reflect defaults
      localVec = Peparoni.setSorDefs(); // Sets the defaults in Peparoni
      // The fields are filled from these literals, not from the returned vector, so they must
      // match what setSorDefs stores.
      relaxField.setText(new Double(1.0).toString());
      maxItersField.setText(new Integer(100).toString());
      toleranceField.setText(new Double(1e-5).toString());
      infButton.setSelected(true);
      // Kept in step with the radio button, because set() stores dialogNorm rather than reading
      // the buttons.
      dialogNorm = 1;
  }


// Validates the text fields and passes the parameters on to the Peparoni class
	public void set() {

      // Check boxes for valid inputs ie doesn't change the vector upon failure
      try {
        
	
      	// All three fields are parsed before any element is written, so any failed parse or range
      	// check leaves the vector untouched.
      	Double relax = new Double(relaxField.getText());   // Relaxation Parameter
      	// Both ends are allowed: 0.0 and 2.0 pass, 2.01 is rejected.
      	if (relax < 0.0 || relax > 2.0) {
          statusField.setText("Illegal Relaxation Value");
          return;
       	}
        	
      	// Create appropriate number and acts as a check to the validity of the 2nd parameter
        Integer maxiter = new Integer(maxItersField.getText()); // max iteration loops
        Double tolerance = new Double(toleranceField.getText()); //Tolerance value 
        // change the current vector to reflect values in text fields
        
        
      		    // Set Actual Parameters
        localVec.setElementAt(relax,0); // Insert it into the component vector
        localVec.setElementAt(maxiter,1); // Insert it into the component vector
        localVec.setElementAt(tolerance,2); // Insert it into the component vector
        Integer normType = new Integer(dialogNorm);
        localVec.setElementAt(normType,3); // Insert it into the component vector
      }
      catch(NumberFormatException e) {
        statusField.setText("Illegal Value");
        return;
      }
      statusField.setText("New Values Set");
      //set changes to sor class variables
      Peparoni.setSorParam(localVec); // Sets the SOR parameters back into Peparoni
    }

 // An inner class that responds to the radio buttons being used
   class RadioListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
    	
    	// == compares references. It matches because the command is the same literal object given
    	// to setActionCommand above.
    	if (e.getActionCommand() == "inf")
        	dialogNorm = 1;
      	else if (e.getActionCommand() == "l2")
        	dialogNorm = 2;
    	
    }
  }


}
