/*
 * Runs a stochastic simulation on its own thread. Each step reads the action nodes marked NEXT_OK,
 * reduces them to one minimum rate per action type, picks a type and asks the StateInterpreter to
 * move to that type's successor state, then repaints the screen. Passive types (rate null or
 * containing "Top") take priority and are chosen uniformly; otherwise the choice is weighted by
 * rate. Delay and the step and time limits are static, so every runner shares them, and they are
 * set through the modal setup dialog. finish() stops the loop from another thread.
 */
package belvirio.inf.pepa.visualisation;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SimulationRunner extends Thread 
{
    StateInterpreter si;
    GraphManager screen;
    private int steps;
    /**
     * Pause between steps in milliseconds; it is static, so setDelay also affects a runner that is
     * already running.
     */
    static long      delay = 1000;
    static int     maxSteps = 0;
    /**
     * Time limit in milliseconds, measured from the start of run(); the setup dialog shows and
     * reads it in whole seconds.
     */
    static long      maxTime = 0;
    /**
     * Volatile so that the loop sees finish(), called from another thread, at its next check.
     */
    volatile boolean done = false;
    static boolean stepCond = false;
    static boolean timeCond = false;
    
    static SimulationRunner sr;
    
    Random rnd = new Random(System.currentTimeMillis());
    /**
     * Start time taken at the top of run(), used only by the time limit.
     */
    long st;
    
    public SimulationRunner(StateInterpreter si,GraphManager screen)
    {
        this.si = si;
        this.screen = screen;
        steps = 0;
    }
    public void resetCounter()
    {
        steps = 0;
    }
    
    public void reset()
    {
      	resetCounter();
    }
    
	public void setMax(int max)
	{
		maxSteps = max;
	}
	
	public void setMaxCondition(boolean cond)
	{
	    stepCond = cond;
	}
	public static void setDelay(long delay)
	{
	    SimulationRunner.delay = delay;    
	}
	
	public static long getDelay()
	{
	    return delay;
	}
	
    public void finish()
    {
        done = true;
    }
    /**
     * Called after steps has been incremented, so with the step limit on and maxSteps at 0 or 1
     * the run stops after exactly one step; either limit alone is enough to stop.
     */
    private boolean conditionsMet()
    {
        if(stepCond && steps >= maxSteps)
            return true;
        if(timeCond)
        {
            long time = System.currentTimeMillis();
            if((time - st)>= maxTime)
                return true;
        }
        return false;
        
    }
	public void run()
	{
	    st = System.currentTimeMillis();
	    while(!done)
	    {
	        // Candidates are the actions that StateInterpreter.setNodes left marked NEXT_OK.
	        Vector activeTrans = ActionNode.actionNodesWithStatus(Node.NEXT_OK);

	        Vector transTypes = new Vector();
	        Vector minTransRates = new Vector();
	        Vector transStates = new Vector();
	        boolean isPass = false;
	        Vector passTransStates = new Vector();
	        for(Iterator i = activeTrans.iterator();i.hasNext();)
	        {
	            ActionNode n = (ActionNode)i.next();
	            double currentMin = Double.MAX_VALUE;
	            int loc = -1;
	            // The three vectors run in parallel, indexed by first appearance of each type. The
	            // successor state kept for a type is that of its first node, while its rate is the
	            // minimum over all nodes of that type.
	            if(!transTypes.contains(n.typeName()))
	            {
	                transTypes.add(n.typeName());
	                transStates.add(new Integer(n.getStateRepresented()));
	                minTransRates.add(new Double(Double.MAX_VALUE));
	            }
	            loc = transTypes.indexOf(n.typeName());
	            if(n.rate()!=null)
				if(!n.rate().contains("Top"))
	            {
					// Rate text is expected as name=value, and the part after the first '=' is
					// parsed, e.g. "r=2.5" gives 2.5. A null or Top rate leaves currentMin at
					// Double.MAX_VALUE, which later marks the type passive.
					StringTokenizer st2 = new StringTokenizer(n.rate(),"="); 
	            	st2.nextToken();
	            	currentMin = (new Double(st2.nextToken())).doubleValue();
	            }
	            
	            if(currentMin < ((Double)minTransRates.elementAt(loc)).doubleValue())
	            {
	                minTransRates.remove(loc);
	                minTransRates.add(loc,new Double(currentMin));
	            }
	        }
	        for(int i=0;i< minTransRates.size();i++)
	        {
	            if(((Double)minTransRates.elementAt(i)).doubleValue()==Double.MAX_VALUE)
	            {
	                isPass = true;
	                passTransStates.add(transStates.elementAt(i));
	            }
	        }
	        // Any passive type wins over every timed one, and one of the passive types is chosen
	        // uniformly at random.
	        if(isPass)
	        {
	            int stateID = rnd.nextInt(passTransStates.size());
	            si.gotoState(((Integer)passTransStates.elementAt(stateID)).intValue());
	        }
	        else if(minTransRates.size()>0)
	        {
	            double[] transProbs = new double[transTypes.size()];
	            double sum = 0;
	            double tmp;
	            for(Iterator i = minTransRates.iterator();i.hasNext();)
	                sum+=((Double)i.next()).doubleValue();
	            
	            // Roulette-wheel choice: transProbs holds cumulative shares. For example, minimum
	            // rates 1.0 and 3.0 give sum 4, tmp 0.25 and transProbs [0.25, 1.0], so a seed of
	            // 0.6 selects the second type.
	            tmp = 1/(sum);	            
	            
	            transProbs[0] = tmp*((Double)minTransRates.elementAt(0)).doubleValue();
	            for(int i = 1 ;i<transProbs.length;i++)
	               transProbs[i] = transProbs[i-1] + tmp*((Double)minTransRates.elementAt(i)).doubleValue();
	            
	            double seed = rnd.nextDouble();
	            for(int i=0;i<transProbs.length;i++)
	                if(seed <= transProbs[i])
	                {
						Trace.write(Trace.SIM,"selected action "+transTypes.elementAt(i)+" probability of "+tmp*((Double)minTransRates.elementAt(i)).doubleValue());
	                    si.gotoState(((Integer)transStates.elementAt(i)).intValue());
	                    break;
	                }
	        }
	        ((GraphManager2D)screen).repaint();
	        // A step is counted even when there was no candidate and the state did not change.
	        steps++;
	        if(!conditionsMet())
	        {
	        	try
	        	{
	        		// An interrupt during the pause is swallowed, and the loop then goes on to its
	        		// next check.
	        		sleep(delay);
	        	}
	        	catch(Exception e){}
	        }
	        else
	        {
	            done = true;
	            break;
	        }
	    }
	}
	
    /**
     * Opens the modal setup dialog; setVisible blocks until OK or CANCEL disposes it.
     */
    public static void spawnSetupWindow(JDialog parent)
    {
		SRSetupWindow srsw = new SRSetupWindow(parent);
		srsw.setVisible(true);
    }
    
	/**
	 * Edits the static limits of SimulationRunner; nothing changes until OK is pressed.
	 */
	private static class SRSetupWindow extends JDialog
	{	
		JButton ok;
		JButton cancel;
		
		JCheckBox useStepLimit;
		JCheckBox useTimeLimit;
		JTextField stepLimit;
		JTextField timeLimit;
		
		boolean usl;
		boolean utl;
		
    	public SRSetupWindow(Dialog parent)
    	{
    		super(parent,"SetUp Simulation",true);
    		setSize(300,150);
			ok = new JButton("OK");
			ok.addActionListener(new AbstractAction()
				{ public void actionPerformed(ActionEvent e){ okPressed(); } }  );
			cancel = new JButton("CANCEL");
			cancel.addActionListener(new AbstractAction()
				{ public void actionPerformed(ActionEvent e){ cancelPressed(); } }  );	

			// usl and utl start from the current static flags and mirror the check boxes by
			// toggling on each click, enabling or disabling the matching text field.
			usl = stepCond;
			useStepLimit = new JCheckBox("Use Step Limit",usl);
			useStepLimit.addActionListener(new AbstractAction()
				{ public void actionPerformed(ActionEvent e){ usl = !usl;
				                                              stepLimit.setEnabled(usl);    } }  );
			utl = timeCond;
			useTimeLimit = new JCheckBox("Use Time Limit (sec)",utl);
			useTimeLimit.addActionListener(new AbstractAction()
				{ public void actionPerformed(ActionEvent e){ utl = !utl;
				                                              timeLimit.setEnabled(utl);    }}  );
			stepLimit = new JTextField(maxSteps + "",8);
			stepLimit.setEnabled(usl);
			// maxTime is stored in milliseconds but shown in whole seconds, e.g. 2500 ms shows as
			// 2 and 5 typed in becomes 5000.
			timeLimit = new JTextField((maxTime/1000) + "",8);
			timeLimit.setEnabled(utl);

			JPanel po1 = new JPanel();
			po1.setLayout(new FlowLayout());
			po1.add(useStepLimit);
			po1.add(stepLimit);

			JPanel po2 = new JPanel();
			po2.setLayout(new FlowLayout());
			po2.add(useTimeLimit);
			po2.add(timeLimit);
			JPanel po3 = new JPanel();
			po3.setLayout(new BoxLayout(po3,BoxLayout.Y_AXIS));
			po3.add(po1);
			po3.add(po2);
			
			JPanel po4 = new JPanel();
			po4.add(ok);
			po4.add(cancel);
			
			this.setLayout(new BorderLayout());
			add(po3,BorderLayout.CENTER);
			add(po4,BorderLayout.SOUTH);
    	}
    	/**
    	 * If a limit's text does not parse, the previous value stays in place, but the condition
    	 * flag is still set from the check box.
    	 */
    	private void okPressed()
    	{
        if(usl)
        {
            try
            {
                SimulationRunner.maxSteps = (new Integer(stepLimit.getText().trim())).intValue();
            }
            catch(Exception e){}
        }
        SimulationRunner.stepCond = usl;
        if(utl)
        {
            try
            {
                SimulationRunner.maxTime = ((new Long(timeLimit.getText().trim())).longValue())*1000;
            }
            catch(Exception e){}
        }
        SimulationRunner.timeCond = utl;
     		dispose();
     	}
    	private void cancelPressed()
    	{
     		dispose();
     	}
     }
}
