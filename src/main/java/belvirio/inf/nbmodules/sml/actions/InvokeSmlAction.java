/*
 * Runs an external SML runtime on the disk file behind a FileObject and shows its output in an
 * output-window tab. The runtime location comes from SmlSettings, and if it is unset nothing is
 * run. The command line is built as runtime path, heap option, the caller's arguments, then the
 * file path. Two StreamGobbler threads copy stderr and stdout into the tab while the calling
 * thread waits for the process to exit. After that, the file system is refreshed.
 */
package belvirio.inf.nbmodules.sml.actions;

import belvirio.inf.nbmodules.sml.settings.SmlSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

import org.openide.ErrorManager;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileStateInvalidException;
import org.openide.filesystems.FileUtil;
import org.openide.options.SystemOption;
import org.openide.util.actions.CookieAction;
import org.openide.windows.InputOutput;

public abstract class InvokeSmlAction extends CookieAction {
	
	
    /** Runs the SML runtime with the given heap and arguments on the file, echoing its output into the tab */
    protected final void InvokeSml(InputOutput tab, File heap, String [] command, FileObject o) {
        
        try {
            SmlSettings ss = SystemOption.findObject(SmlSettings.class,true);
            File sml = ss.getSmlRuntimeChecked();
            // getSmlRuntimeChecked has already shown a warning when no runtime is configured, so
            // null only needs an early return here.
            if(sml == null) {
                return;
            }
            tab.setFocusTaken(true);
            // Clears the previous run's text before the tab is shown again.
            tab.getOut().reset();
            tab.select();
            PrintWriter out = tab.getOut();
            File orig = FileUtil.toFile(o);            
            String os = System.getProperty("os.name");
            String target = null;            
            // On Windows, each backslash in the path is doubled, so C:\src\a.sml is passed as
            // C:\\src\\a.sml.
            if(os.startsWith("Windows")) {
                target = hackFileName(orig.getAbsolutePath());
            } else {
                target = orig.getAbsolutePath();
            }
            // Three extra slots hold the runtime, the heap option and the target. With a
            // one-element command the array is [sml, @SMLload=heap, command[0], target].
            String [] cmdarray = new String[command.length + 3];                
            cmdarray[0] = sml.getAbsolutePath();            
            cmdarray[1] = "@SMLload="+heap.getAbsolutePath();
            for(int i=0;i<command.length;i++) {
                cmdarray[i+2] = command[i];
            }
            cmdarray[cmdarray.length-1] = target;
            // A null environment makes the child inherit this process's environment. The working
            // directory is the file's own folder.
            Process p = Runtime.getRuntime().exec(cmdarray, null, orig.getParentFile());            
            // Both pipes are drained on separate threads so the child cannot block on a full pipe
            // buffer while waitFor waits. Error lines are prefixed "ERROR>" and output lines ">".
            StreamGobbler errorGobbler = new StreamGobbler(p.getErrorStream(), "ERROR",out);            
            StreamGobbler outputGobbler = new StreamGobbler(p.getInputStream(), "",out);
            
            errorGobbler.start();
            outputGobbler.start();
            p.waitFor();
            // Lets files that the runtime created or changed on disk show up in the IDE.
            o.getFileSystem().refresh(true);
        } catch (FileStateInvalidException fsie) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION,fsie);
        } catch (IOException ioe) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION,ioe);            
        } catch (InterruptedException ie) {
            ErrorManager.getDefault().notify(ErrorManager.EXCEPTION,ie);            
        }
        
    }
    
    /** Doubles every backslash in the file name; used on Windows */   
    protected String hackFileName(String name) {
	// Both arguments are regexes. The pattern matches one backslash, and in the replacement each
	// escaped pair yields one literal backslash, so every backslash becomes two.
	return name.replaceAll("\\\\","\\\\\\\\");      
    }
    
    /**
     * Returning true makes the action framework call performAction off the event thread, so the
     * blocking waitFor does not freeze the UI.
     */
    protected boolean asynchronous() {
        return true;
    }
    
    /** Thread that brings forward output and error streams */    
    static class StreamGobbler extends Thread {
	InputStream is;
	String type;
	PrintWriter p;		
	StreamGobbler(InputStream is, String type, PrintWriter p) {
	    this.is = is;
	    this.type = type;
	    this.p = p;	    	    
	}		    
	public void run() {
	    try {
		InputStreamReader isr = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isr);
		String line=null;
		// The loop ends when the process closes the stream. A read error is printed to standard
		// error and ends the thread.
		while ( (line = br.readLine()) != null) {
		    p.println(type + ">" + line);
		}
	    } catch (IOException ioe) {
		ioe.printStackTrace();  
	    }
	}
    }    
   	
}
