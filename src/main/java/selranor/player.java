/*
 * Plays a looping movie of numbered JPEG frames from the code base, showing one frame per refresh
 * interval, either as an applet or in its own window. init reads the parameters and sets the frame
 * counter, and start launches one background thread. Its run loop builds each file name, steps the
 * counter, starts the load, waits for imageUpdate to report the end of the load, and then
 * repaints. The volatile flags are shared between that thread and the AWT callbacks: isimageloaded
 * lets paint draw, and isloadcomplete ends the wait.
 */
package selranor;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class player extends Applet implements Runnable
{
    boolean      isStandalone = false;
    int          state, refresh, cacheimages, startcount, endcount, currentcount;
    Image        image=null, image2=null;
    String       countfile, imagefile;
    Thread       refreshthread = null;
    volatile boolean isimageloaded = false, isloadcomplete = false;

    public String getParameter(String key, String def)
    {
	// Standalone runs read parameters from system properties; applet runs read them from the page,
	// and both fall back to def when the key is absent.
	return isStandalone ? System.getProperty(key, def) : (getParameter(key) != null ? getParameter(key) : def);
    }

    public player()
    {
    try {
        jbInit();
    } catch(Exception e) {
        e.printStackTrace();
    }
    }

    public void init()
    {
    // Each parse is guarded on its own, so a bad value only prints a trace and leaves that field
    // as it was; a bad refresh stays 0 and becomes 100 ms below.
    try { refresh = Integer.parseInt(getParameter("refresh", "15")); } catch(Exception e) { e.printStackTrace(); }
    try { imagefile = getParameter("imagefile", ""); } catch(Exception e) { e.printStackTrace(); }
    try { startcount = Integer.parseInt(getParameter("startcount", "1")); } catch(Exception e) { e.printStackTrace(); }
    try { endcount = Integer.parseInt(getParameter("endcount", "10")); } catch(Exception e) { e.printStackTrace(); }
    try { cacheimages = Integer.parseInt(getParameter("cacheimages", "0")); } catch(Exception e) { e.printStackTrace(); }
    if (refresh>0)
       {
       // Seconds become milliseconds, so the default 15 gives a 15000 ms pause between frames.
       refresh*=1000;
       } else
       {
       refresh=100;  //fall back to 100 ms when no positive refresh is given
       }
    currentcount=startcount;
    }

    public void run()
    {
    while (true)
         {
         countfile=imagefile;
         // With imagefile "cam", a count of 7 gives "cam007.jpg", 42 gives "cam042.jpg" and 123
         // gives "cam123.jpg".
         if (currentcount<10) countfile=countfile+"00"+Integer.toString(currentcount)+".jpg"; // zero-pad the number to three digits
         else if (currentcount<100) countfile=countfile+"0"+Integer.toString(currentcount)+".jpg";
         else countfile=countfile+Integer.toString(currentcount)+".jpg";
         // The name is built before the counter moves, so the first frame shown is startcount.
         // With 1 to 10 the frames run 1…10 and then wrap to 1; with 10 to 1 they run down 10…1
         // and wrap to 10; with equal bounds the same frame repeats.
         if (startcount<endcount)  {
               currentcount++;
               if (currentcount>endcount) currentcount=startcount;
               }
         else {
               currentcount--;
               if (currentcount<endcount) currentcount=startcount;
               }
         image=getImage(getCodeBase(),countfile);
         isimageloaded=true;
         isloadcomplete=false;
         // Dropping the cached data for this name makes the file load again on every pass, so a
         // file that changes on the server shows its new content.
         image.flush();
         // The offscreen copy is never shown; drawing into it only starts the load with this
         // applet as observer.
         Image offscreenimage = createImage(getSize().width,getSize().height);
         Graphics offscreeng = offscreenimage.getGraphics();
         // A frame that loads before drawImage can watch it gets no imageUpdate: drawImage returns true.
         if (offscreeng.drawImage(image,0,0,this)) isloadcomplete=true;
         // Busy-waits until imageUpdate reports that the frame just drawn offscreen has loaded or failed.
         while (isloadcomplete==false)
              {
              try { Thread.sleep(1); } catch(InterruptedException e){}
              }
         repaint();
         try { Thread.sleep(refresh); } catch(InterruptedException e){}
         }
    }

    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
    {
    // ALLBITS, or ERROR or ABORT for a missing or broken frame, ends the wait; anything else keeps
    // it going, and returning true keeps further updates coming.
    if ((infoflags & (ALLBITS|ERROR|ABORT)) != 0)
       {
       isloadcomplete=true;
       return false;
       }
    isloadcomplete=false;
    return true;
    }

    public void update(Graphics g)
    {
    // Skipping the default background clear means each frame is drawn straight over the last one.
    paint(g);
    }

    public void paint(Graphics g)
    {
    // Nothing is drawn before the run loop has requested the first frame.
    if (isimageloaded==true) g.drawImage(image,0,0,this);
    }

    public void start()
    {
    // A later call to start finds the thread already set and starts no second loop.
    if (refreshthread==null)
       {
       refreshthread = new Thread(this);
       refreshthread.start();
       }
    }

    public void stop()
    {
    }

    public void destroy()
    {
    }

    public String getAppletInfo()
    {
    return "Webcam Java Movie Player v1.1\nCopyright (c) 2000-2003 Example Software\nAll Rights Reserved!" ;
    }

    public String[][] getParameterInfo()
    {
    String[][] pinfo =
        {
        {"refresh",   "int",  "Refresh Interval (in seconds)"},
        {"imagefile",    "String",   "Image File"},
        {"cacheimages", "int",    "1=yes, 0=no"},
        {"startcount",    "int",   "Start Count"},
        {"endcount", "int",   "End Count"},
        };
    return pinfo;
    }

    public static void main(String[] args)
    {
    player applet = new player();
    applet.isStandalone = true;
    applet.setStub(new stub());
    // The window title is the first line of the info string.
    Frame frame = new Frame(applet.getAppletInfo().split("\n")[0]);
    frame.addWindowListener(new WindowAdapter()
       {
       public void windowClosing(WindowEvent e) { System.exit(0); }
       });
    // The preferred size is taken from the 223 by 205 size set in the constructor, so pack fits
    // the window to it.
    applet.setPreferredSize(applet.getSize());
    frame.add(applet);
    frame.pack();
    applet.init();
    // run() needs a displayable applet: createImage returns null before the frame is shown.
    frame.setVisible(true);
    applet.start();
    }
    private void jbInit() throws Exception
    {
    this.setSize(new Dimension(223, 205));
    }
}
