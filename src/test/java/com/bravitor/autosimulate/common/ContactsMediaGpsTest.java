/*
 * Runs Lua scripts that call device: methods for contacts, the media store and mock locations.
 * Each test checks the values the script reports in a toast. Where the script talks to the
 * platform, the test also checks what Robolectric's shadows recorded: content-resolver inserts and
 * deletes, broadcasts, and started and stopped services. setUp resets the static app state before
 * every test.
 */
package com.bravitor.autosimulate.common;

import static com.bravitor.autosimulate.TestSupport.waitForToast;
import static com.bravitor.autosimulate.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore.Images;

import com.android.providers.contacts.ContactsProvider;
import com.bravitor.autosimulate.TestSupport;
import com.bravitor.autosimulate.service.LocationService;
import com.bravitor.autosimulate.util.FileUtils;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

/** Contacts, the media library and GPS mocking from a script. */
@RunWith(RobolectricTestRunner.class)
public class ContactsMediaGpsTest {
  private Application app;

  @Before
  public void setUp() {
    TestSupport.reset();
    app = RuntimeEnvironment.getApplication();
  }

  @Test
  public void contactsAreAddedListedAndDeleted() throws Exception {
    // Registering ContactsProvider under "com.android.contacts" gives the script's contact calls a
    // working provider inside the test process.
    Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
    TestSupport.runScript("contacts.lua",
        "local function list()\n"
            + "  local all, t = device:getAllContacts(), {}\n"
            + "  for i = 1, all.length do t[#t + 1] = all[i].name .. ':' .. all[i].number end\n"
            + "  return table.concat(t, ',')\n"
            + "end\n"
            + "device:addContact('Alice', '111')\n"
            + "device:addContact('Bob', '222')\n"
            + "device:addContact('Carol', '333')\n"
            + "local all = list()\n"
            + "device:deleteContactByNumber('111')\n"
            + "local noAlice = list()\n"
            + "device:deleteContactByName('Bob')\n"
            + "local onlyCarol = list()\n"
            + "device:deleteAllContacts()\n"
            + "device:toast(table.concat({'contacts', all, noAlice, onlyCarol, list()}, '|'))");
    // Trace: the three adds list in insertion order. Deleting number 111 drops Alice, and deleting
    // name Bob leaves Carol. After deleteAllContacts, list returns an empty string, so the toast
    // ends in a bare '|'.
    assertEquals("contacts|Alice:111,Bob:222,Carol:333|Bob:222,Carol:333|Carol:333|", waitForToast("contacts"));
  }

  @Test
  public void mediaEntriesAreAddedDeletedAndScanned() throws Exception {
    File album = new File(AutoSimulateConfig.autosimulateDir, "album");
    FileUtils.writeFile(album + "/a.png", "a", false);
    FileUtils.writeFile(album + "/b.png", "bb", false);
    // none.png is never written, so addMediaEntry returns nil for it, and tostring makes that
    // "nil" in the toast.
    TestSupport.runScript("media.lua",
        "local uri = device:addMediaEntry('" + album + "/a.png')\n"
            + "local missing = device:addMediaEntry('" + album + "/none.png')\n"
            + "device:addMediaAlbum('" + album + "')\n"
            + "device:deleteMediaEntry('" + album + "/a.png')\n"
            + "device:deleteMediaAlbum('" + album + "')\n"
            + "device:toast('media ' .. tostring(missing) .. ' ' .. tostring(device:updateAlbum()))");
    // updateAlbum first broadcasts ACTION_MEDIA_MOUNTED. Its true appears in the toast only after
    // the test answers with ACTION_MEDIA_SCANNER_FINISHED, so the script is held until that
    // broadcast arrives.
    waitUntil(() -> !shadowOf(app).getBroadcastIntents().isEmpty());
    assertEquals(Intent.ACTION_MEDIA_MOUNTED, shadowOf(app).getBroadcastIntents().get(0).getAction());
    app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.parse("file:///sdcard")));
    assertEquals("media nil true", waitForToast("media"));

    ShadowContentResolver resolver = shadowOf(app.getContentResolver());
    List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
    // Three inserts are expected: a.png from addMediaEntry, then a.png and b.png from
    // addMediaAlbum. The missing file adds none.
    assertEquals(3, inserts.size());
    assertEquals(Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
    assertEquals("a.png", inserts.get(0).getContentValues().getAsString(Images.Media.DISPLAY_NAME));
    assertEquals(album + "/a.png", inserts.get(0).getContentValues().getAsString("_data"));
    assertEquals("album", inserts.get(0).getContentValues().getAsString(Images.Media.BUCKET_DISPLAY_NAME));
    // The album's two entries may come in either order, so their sizes are summed: 1 byte for
    // a.png plus 2 for b.png gives 3.
    assertEquals(3L, inserts.get(1).getContentValues().getAsLong(Images.Media.SIZE)
        + inserts.get(2).getContentValues().getAsLong(Images.Media.SIZE));
    List<ShadowContentResolver.DeleteStatement> deletes = resolver.getDeleteStatements();
    // The first delete, from deleteMediaEntry, selects by the file's display name. The second,
    // from deleteMediaAlbum, selects by bucket name.
    assertEquals("a.png", deletes.get(0).getSelectionArgs()[0]);
    assertEquals(Images.Media.BUCKET_DISPLAY_NAME + "=?", deletes.get(1).getWhere());
    assertEquals("album", deletes.get(1).getSelectionArgs()[0]);
  }

  @Test
  @Config(shadows = TestProviderShadow.class)
  public void gpsPositionIsMockedReadBackAndStopped() throws Exception {
    // TestProviderShadow supplies the test-provider calls that mockLocation needs. The expected
    // bearing, speed and accuracy of 90, 3 and 1 fix how the arguments 90, 12 and 3 reach the
    // location that getCurrentLocation reads back.
    TestSupport.runScript("gps.lua",
        "device:mockLocation(39.9, 116.4)\n"
            + "local l = device:getCurrentLocation()\n"
            + "local first = l.latitude .. ',' .. l.longitude\n"
            + "device:mockLocationII(31.2, 121.5, 90, 12, 3)\n"
            + "local d = device:getCurrentLocation()\n"
            + "device:stopMockLocation()\n"
            + "device:toast(table.concat({'gps', first, d.latitude, d.longitude, d.bearing, d.speed, d.accuracy}, ' '))");
    assertEquals("gps 39.9,116.4 31.2 121.5 90 3 1", waitForToast("gps"));
    // mockLocation starts LocationService and stopMockLocation stops it. After the stop,
    // getLastLocation is back to null.
    assertEquals(LocationService.class.getName(),
        shadowOf(app).getNextStartedService().getComponent().getClassName());
    assertEquals(LocationService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertNull(LocationService.getLastLocation());
  }
}
