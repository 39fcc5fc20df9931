/*
 * Checks screen capture, colour reads, crops and template matching. The tests draw seeded random
 * bitmaps and save them as PNG: one goes to the path in AUTOSIMULATE_SCREEN, which the script's
 * captures match pixel for pixel, and others go to the images directory under autosimulateDir. The
 * first test runs all steps from a script. The others check a failed capture, or call
 * DeviceControlLua.findImage directly to test how matches are ranked and what comes back when none
 * is found.
 */
package com.bravitor.autosimulate.common;

import static com.bravitor.autosimulate.TestSupport.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bravitor.autosimulate.TestSupport;
import com.bravitor.autosimulate.exception.ClickException;
import com.bravitor.autosimulate.util.ImageRect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screen capture through the device's screencap, colours, crops and template matching. */
@RunWith(RobolectricTestRunner.class)
public class ScreenImageTest {
  /**
   * A fixed seed makes the noise, and so the match scores, the same on every run.
   */
  private final Random random = new Random(7);
  private String dir;

  @Before
  public void setUp() {
    TestSupport.reset();
    dir = AutoSimulateConfig.autosimulateDir + "/images";
    new File(dir).mkdirs();
  }

  private Bitmap noise(int width, int height, int range) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < height; y++) {
      for (int x = 0; x < width; x++) {
        // Each channel is below range, and alpha is always opaque. With a range of 250, red stays
        // at 249 or less, so paste's +1 can't carry into alpha.
        bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(range) << 16 | random.nextInt(range) << 8 | random.nextInt(range));
      }
    }
    return bitmap;
  }

  /** Copies template into target with its top-left corner at (left, top), adding shift to red. */
  private static void paste(Bitmap template, Bitmap target, int left, int top, int shift) {
    for (int y = 0; y < template.getHeight(); y++) {
      for (int x = 0; x < template.getWidth(); x++) {
        // The shift is added to the whole int. A red value of 255 plus any shift would carry into
        // alpha, so callers pass templates whose red leaves room.
        target.setPixel(left + x, top + y, template.getPixel(x, y) + (shift << 16));
      }
    }
  }

  private static String save(Bitmap bitmap, String path) throws Exception {
    try (FileOutputStream out = new FileOutputStream(path)) {
      // PNG is lossless, so the pixel arrays compared after decoding match exactly.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return path;
  }

  private static int[] pixels(Bitmap bitmap) {
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    return pixels;
  }

  @Test
  public void scriptReadsTheScreenCropsItAndFindsATemplate() throws Exception {
    Bitmap screen = noise(64, 48, 250);
    screen.setPixel(3, 4, 0xFF336699);
    save(screen, System.getenv("AUTOSIMULATE_SCREEN"));
    // The template is the 16x12 crop at (30, 20), so findImage's first match has x1,y1 of 30,20.
    save(Bitmap.createBitmap(screen, 30, 20, 16, 12), dir + "/button.png");
    TestSupport.runScript("screen.lua",
        "local shot = device:screenCap('shot.png')\n"
            + "local color = device:getScreenColor(3, 4)\n"
            + "local inside = device:isScreenColorInRange(3, 4, 0xFF326598, 0xFF34679A)\n"
            + "local outside = device:isScreenColorInRange(3, 4, 0xFF336698, 0xFF34679A)\n"
            + "local cut = device:screenCapII('cut.png', 10, 5, 20, 10)\n"
            + "local rect = device:saveImageRect('shot.png', 1, 2, 3, 4, 'rect.png')\n"
            + "local found = device:findImage('button.png', 'shot.png', false)\n"
            + "device:toast(string.format('%s %d %s %s %s %s %d %d,%d', tostring(shot), color, tostring(inside),"
            + " tostring(outside), tostring(cut), tostring(rect), found.length, found[1].x1, found[1].y1))");
    // The colour 0xFF336699 is a negative int. Both the script's %d and the Java concatenation
    // print its signed value, which begins with '-', so "true -" matches this toast only.
    assertEquals("true " + 0xFF336699 + " true false true true 1 30,20", waitForToast("true -"));
    assertArrayEquals(pixels(screen), pixels(BitmapFactory.decodeFile(dir + "/shot.png")));
    assertArrayEquals(pixels(Bitmap.createBitmap(screen, 10, 5, 20, 10)),
        pixels(BitmapFactory.decodeFile(dir + "/cut.png")));
    assertArrayEquals(pixels(Bitmap.createBitmap(screen, 1, 2, 3, 4)),
        pixels(BitmapFactory.decodeFile(dir + "/rect.png")));
  }

  @Test
  public void aFailedCaptureEndsTheScriptWithItsError() throws Exception {
    new File(System.getenv("AUTOSIMULATE_SCREEN")).delete();
    TestSupport.runScript("nocap.lua", "device:getScreenColor(1, 1)");
    waitForToast("nocap.lua:1 vm error: " + ClickException.class.getName());
  }

  @Test
  public void findImageRanksEveryPlaceBestFirstAndFindsNoneWhereAbsent() throws Exception {
    Bitmap source = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
    source.eraseColor(0xFF808080);
    Bitmap template = noise(16, 12, 250);
    // The template goes in twice: at (5, 3) with red raised by 1, and at (50, 40) exactly. The
    // exact copy ranks first at 100, and the shifted one follows at 98. Each spans 16 by 12, so x2
    // = 66 and y2 = 52.
    paste(template, source, 5, 3, 1);
    paste(template, source, 50, 40, 0);
    save(source, dir + "/source.png");
    save(template, dir + "/template.png");
    // absent.png uses channels below 60, unlike the template, so it finds nothing and returns an
    // empty array. wide.png is 90 wide against a source 80 wide, which makes findImage return null
    // instead.
    save(noise(16, 12, 60), dir + "/absent.png");
    save(noise(90, 10, 250), dir + "/wide.png");

    ImageRect[] found = DeviceControlLua.findImage("template.png", "source.png", false);
    assertEquals(2, found.length);
    assertArrayEquals(new int[] {50, 40, 66, 52, 100},
        new int[] {found[0].x1, found[0].y1, found[0].x2, found[0].y2, found[0].similarity});
    assertArrayEquals(new int[] {5, 3, 98}, new int[] {found[1].x1, found[1].y1, found[1].similarity});
    assertEquals(0, DeviceControlLua.findImage("absent.png", "source.png", false).length);
    assertNull("a template larger than the source", DeviceControlLua.findImage("wide.png", "source.png", true));
  }
}
