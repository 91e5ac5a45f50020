package selranor;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.BeforeClass;
import org.junit.Test;

public class playerTest
{
    // Frames target/<prefix>NNN.jpg in a grey of 60 times the count modulo 4, telling which one paint drew.
    // Each player gets its own prefix: one that flushes a frame another is loading makes that one skip it.
    @BeforeClass
    public static void frames() throws Exception
    {
    for (String prefix : new String[] {"a", "b", "s"}) for (int n : new int[] {1, 2, 3, 9, 10, 99, 100})
        {
        BufferedImage b = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics g = b.getGraphics();
        // 1 and 9 give 60, 2 and 10 give 120, 3 and 99 give 180, and 100 gives 0.
        g.setColor(new Color(n % 4 * 60, n % 4 * 60, n % 4 * 60));
        g.fillRect(0, 0, 8, 8);
        ImageIO.write(b, "jpg", new File(String.format("target/%s%03d.jpg", prefix, n)));
        }
    }

    // The settings: the stub hands them on as applet parameters, a standalone run reads them itself.
    static void settings(String imagefile, String startcount, String endcount)
    {
    System.setProperty("imagefile", imagefile);
    System.setProperty("refresh", "0");
    System.setProperty("startcount", startcount);
    System.setProperty("endcount", endcount);
    }

    // Plays the host's part: the applet gets its stub, sits in a visible frame, then init and start.
    static player play(String imagefile, String startcount, String endcount)
    {
    settings(imagefile, startcount, endcount);
    player p = new player();
    // The stub goes in before init, which reads the parameters through it.
    p.setStub(new stub());
    Frame f = new Frame();
    f.add(p);
    f.pack();
    f.setVisible(true);
    p.init();
    p.start();
    return p;
    }

    // The first n frames the playing applet loads, named without its imagefile.
    static List<String> names(player p, int n) throws Exception
    {
    List<String> names = new ArrayList<>();
    while (names.size() < n)
         {
         String s = p.countfile;
         // countfile is polled, so a name is kept only when it differs from the last one kept. Two
         // equal frames in a row would count once.
         if (s != null && s.endsWith(".jpg") && (names.isEmpty() || !s.endsWith(names.get(names.size() - 1)))) names.add(s.substring(p.imagefile.length()));
         Thread.sleep(2);
         }
    return names;
    }

    // Waits until paint() draws frame n.
    static void painted(player p, int n) throws Exception
    {
    BufferedImage b = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
    // JPEG is lossy, so the blue byte is rounded to the nearest multiple of 60: 118 gives 2. The
    // fresh pixel is black, which reads as frame 0 and also as frame 100.
    while (Math.round((b.getRGB(0, 0) & 255) / 60f) != n)
         {
         p.paint(b.getGraphics());
         Thread.sleep(2);
         }
    }

    @Test(timeout = 20000)
    public void playsFromAppletParameters() throws Exception
    {
    player p = play("target/a", "1", "4"); // there is no a004.jpg: playback goes on past it
    assertEquals(asList("001.jpg", "002.jpg", "003.jpg", "004.jpg", "001.jpg", "002.jpg"), names(p, 6));
    painted(p, 2);
    }

    @Test(timeout = 20000)
    public void countsDownAndPadsToThreeDigits() throws Exception
    {
    assertEquals(asList("003.jpg", "002.jpg", "001.jpg", "003.jpg"), names(play("target/b", "3", "1"), 4));
    assertEquals(asList("009.jpg", "010.jpg", "009.jpg"), names(play("target/b", "9", "10"), 3));
    assertEquals(asList("099.jpg", "100.jpg", "099.jpg"), names(play("target/b", "99", "100"), 3));
    }

    // The refresh that a new player takes from the parameter, or without one when null.
    static int refresh(String value)
    {
    // Clearing it makes the stub's getParameter return null.
    if (value == null) System.clearProperty("refresh"); else System.setProperty("refresh", value);
    player p = new player();
    p.setStub(new stub());
    p.init();
    return p.refresh;
    }

    @Test
    public void refreshIsInMillisecondsWith100AsFallback()
    {
    // Seconds times 1000. Zero or an unparseable value falls back to 100, and no parameter gives
    // 15000.
    assertEquals(asList(2000, 100, 100, 15000), asList(refresh("2"), refresh("0"), refresh("x"), refresh(null)));
    }

    @Test(timeout = 20000)
    public void playsStandaloneFromSystemProperties() throws Exception
    {
    settings("target/s", "1", "3");
    player.main(new String[0]);
    player p = null;
    // Frames from earlier tests stay open, so only the one whose player is standalone is taken.
    for (Frame f : Frame.getFrames()) if (((player) f.getComponent(0)).isStandalone) p = (player) f.getComponent(0);
    assertEquals(asList("001.jpg", "002.jpg", "003.jpg", "001.jpg"), names(p, 4));
    painted(p, 3);
    }
}
