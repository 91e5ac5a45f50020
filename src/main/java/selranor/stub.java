/*
 * Lets an applet run outside a browser by acting as both its stub and its context, so
 * getAppletContext hands back this same object. Its only working calls are the code base,
 * parameter and image lookups; every other call answers null, false or nothing.
 */
package selranor;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

// Stand-in for the applet's host in standalone runs: the code base is the working directory,
// parameters are system properties, images load through the Toolkit; the rest does nothing.
class stub implements AppletStub, AppletContext
{
    public URL getCodeBase()
    {
    // Resolving the empty path gives the absolute working directory, and its URI ends in a slash,
    // so relative file names resolve inside it; any failure yields null.
    try { return new File("").toURI().toURL(); } catch(Exception e) { return null; }
    }

    public String getParameter(String name)
    {
    // A name with no matching property returns null, as a missing applet parameter would.
    return System.getProperty(name);
    }

    public AppletContext getAppletContext()
    {
    return this;
    }

    public Image getImage(URL url)
    {
    return Toolkit.getDefaultToolkit().getImage(url);
    }

    public boolean isActive() { return false; }
    public URL getDocumentBase() { return null; }
    public void appletResize(int width, int height) { }
    public AudioClip getAudioClip(URL url) { return null; }
    public Applet getApplet(String name) { return null; }
    public Enumeration<Applet> getApplets() { return null; }
    public void showDocument(URL url) { }
    public void showDocument(URL url, String target) { }
    public void showStatus(String status) { }
    public void setStream(String key, InputStream stream) { }
    public InputStream getStream(String key) { return null; }
    public Iterator<String> getStreamKeys() { return null; }
}
