/*
 * Installs and removes a native LySa executable for the module. On install it opens the jar the
 * class was loaded from, picks the jar entry built for the current system, and copies it into an
 * sml folder under the module's installed modules directory. On uninstall it deletes that copy.
 * The other lifecycle callbacks are left empty, and closing always returns true, so shutdown is
 * never held back.
 */
package belvirio.inf.nbmodules.lysa.install;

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

public class LysaInstaller extends ModuleInstall {

	@Override
	public void restored() {
	}

	@Override
	public boolean closing() {
		return true;
	}

	@Override
	public void close() {
	}

	/**
	 * Writes the LySa executable (for Windows or Linux) to the module's heap folder.
	 */
	@Override
	public void installed() {
		restored();
		try {

			// Find this plugin jar file
			Class<?> cls = belvirio.inf.nbmodules.lysa.install.LysaInstaller.class;
			URL location = cls.getProtectionDomain().getCodeSource().getLocation();
			// The code-source URL is converted through a URI so that File can take a path from it;
			// a string that does not parse as a URI raises URISyntaxException, which is reported
			// below.
			JarFile jar = new JarFile( new File( new URI(location.toString()) ) );
			try {

				// Find where the heap is
				File heap = InstalledFileLocator.getDefault().locate("modules", "belvirio.inf.nbmodules.lysa", false);
				// Only an os.name of exactly Linux selects the Linux build, and every other system
				// gets win32; for example, on Linux this is sml/lysa.x86-linux.
				String lysa = "sml/lysa.x86-" + (System.getProperty("os.name").equals("Linux") ? "linux" : "win32");
				Enumeration <JarEntry>e = jar.entries();
				while( e.hasMoreElements() ){
					JarEntry entry = e.nextElement();
					if( entry.getName().equals(lysa) ) {

						// Open the stream
						BufferedInputStream in = new BufferedInputStream( jar.getInputStream(entry) );
						try {

							// Check that the sml folder exists
							File smlFolder = new File( heap.getCanonicalPath() + File.separator + "sml");
							if( !smlFolder.exists() ) smlFolder.mkdirs();

							// Write to a file in the heap directory
							BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream( smlFolder.getCanonicalPath() + File.separator + lysa.substring(4)) );
							try {
								byte[] buffer = new byte[10240];
								while( in.available() != 0 ){
									int read = in.read(buffer, 0, buffer.length);
									if( read == -1 ) break;
									out.write(buffer, 0, read);
								}
							} finally {
								out.close();
							}
						} finally {
							in.close();
						}
						// Only the first matching entry is copied, and the scan of the jar stops
						// here.
						break;
					}
				}

			} finally {
				jar.close();
			}

		} catch (IOException ioe) {
			// Failures are reported and not rethrown, so the method returns without the executable
			// in place.
			ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, ioe);
		} catch (URISyntaxException use) {
			ErrorManager.getDefault().notify(ErrorManager.EXCEPTION, use);
		}
	}

	/**
	 * Removes the LySa executable from the heap.
	 */
	@Override
	public void uninstalled() {
		File heap = InstalledFileLocator.getDefault().locate("modules/sml", "belvirio.inf.nbmodules.lysa", false);
		String lysa = "lysa.x86-" + ("Linux".equals(System.getProperty("os.name")) ? "linux" : "win32");
		File f = new File(heap + File.separator + lysa);
		f.delete();
	}

	@Override
	public void updated(int major, String specification) {
	}
}
