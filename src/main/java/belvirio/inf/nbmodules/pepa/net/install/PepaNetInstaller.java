/*
 * Module lifecycle hook. On installation it copies a platform-specific entry out of the module's
 * own jar into an sml folder under the module's installed location, and on uninstallation it
 * deletes that file again. The other lifecycle methods do nothing, and closing always allows
 * shutdown.
 */
package belvirio.inf.nbmodules.pepa.net.install;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.openide.ErrorManager;
import org.openide.modules.InstalledFileLocator;
import org.openide.modules.ModuleInstall;

public class PepaNetInstaller extends ModuleInstall {
    
    /** Creates a new instance of PepaNetInstaller */
    public PepaNetInstaller() {
    }
    
    public void restored() {
        
    }
  
    public boolean closing(){
      return true;
    }
    
    public void close(){
     
    }
    
    
    public void installed(){
      restored();
      try{
        Class c=PepaNetInstaller.class;
        // The jar is found through the code source of this class, and its URL is turned into a URI
        // and then into a File.
        URL u=c.getProtectionDomain().getCodeSource().getLocation();
        JarFile jar=new JarFile(new File(new URI(u.toString())));
        File heapLocation=InstalledFileLocator.getDefault().locate("modules","belvirio.inf.nbmodules.pepa.net",false);
        String targetEntry="sml/pwbpn.x86-";
        // Only an os.name of exactly Linux selects the linux entry; every other value gets the
        // win32 one.
        if(System.getProperty("os.name").equals("Linux")) targetEntry+="linux";
        else targetEntry+="win32";
        Enumeration e=jar.entries();
        while(e.hasMoreElements()){
          JarEntry next=(JarEntry)e.nextElement();
          if (next.getName().equals(targetEntry)){
            BufferedInputStream bis=new BufferedInputStream(jar.getInputStream(next));
            File directory=new File(heapLocation.getCanonicalPath()+File.separator+"sml");
            if(!directory.exists()) directory.mkdirs();
            // substring(4) drops the sml/ prefix, so entry sml/pwbpn.x86-linux becomes file
            // pwbpn.x86-linux in the created sml directory.
            BufferedOutputStream bos=new BufferedOutputStream(new FileOutputStream(directory.getCanonicalPath()+File.separator+targetEntry.substring(4)));
            byte data[] = new byte[10240];
            // Copies in chunks of up to 10240 bytes, stopping when the stream reports nothing
            // available or reaches end of stream.
            while (bis.available() != 0) {
                int read = bis.read(data, 0, data.length);
                if (read == -1) {
                    break;
                }
                bos.write(data,0,read);
            }
            bis.close();
            bos.close();
            // Stops after the first matching entry; if none matches, nothing is written and the
            // jar is simply closed.
            break;
          }
        }
        jar.close();
      }
      catch(IOException ioe){
        // I/O and URI failures are reported through the error manager instead of being thrown out
        // of installation.
        ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
      }
      catch(URISyntaxException use){
        ErrorManager.getDefault().notify(ErrorManager.EXCEPTION,use);
      }
    }
    
    public void uninstalled(){
      File heap=InstalledFileLocator.getDefault().locate("modules/sml","belvirio.inf.nbmodules.pepa.net",false);
      String targetEntry="pwbpn.x86-";
      // Rebuilds the same file name that installed() wrote, using the same os.name test.
      targetEntry+=("Linux".equals(System.getProperty("os.name"))? "linux": "win32");
      File h=new File(heap+File.separator+targetEntry);
      h.delete();
    }
    
    public void updated(int release, String specVersion){
      
    }
    
}
