/*
 * Runs scripts that use timers, the cron scheduler and HTTP(S) requests, and checks their timing
 * and results through toasts. The HTTP tests start a local HttpServer or HttpsServer on a free
 * port, keep it in a field and stop it in tearDown. The HTTPS test loads the JVM's trust store as
 * the server key, so the script's request verifies against it.
 */
package com.bravitor.autosimulate.common;

import static com.bravitor.autosimulate.TestSupport.waitForToast;
import static com.bravitor.autosimulate.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bravitor.autosimulate.TestSupport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Timers, the cron scheduler and HTTP requests from a script. */
@RunWith(RobolectricTestRunner.class)
public class TimerHttpTest {
  /**
   * Only the HTTP tests set this field. The timer tests leave it null, and tearDown skips null.
   */
  private HttpServer server;

  @Before
  public void setUp() {
    TestSupport.reset();
  }

  @After
  public void tearDown() {
    if (server != null) {
      server.stop(0);
    }
  }

  @Test
  public void timerTicksOnItsPeriodUntilCancelled() throws Exception {
    TestSupport.runScript("timer.lua",
        "local ticks, t = 0\n"
            + "t = device:timer(function()\n"
            + "  ticks = ticks + 1\n"
            + "  device:toast('tick ' .. ticks)\n"
            + "  if ticks == 3 then device:cancelTimer(t) end\n"
            + "end, 0, 1)");
    long start = System.currentTimeMillis();
    waitForToast("tick 3");
    long took = System.currentTimeMillis() - start;
    // With ticks one second apart, the third comes about 2000 ms after the first. 1900 leaves a
    // margin for timing noise.
    assertFalse("three ticks a second apart took " + took + " ms", took < 1900);
    // Waiting 1.5 s past the third tick, which is longer than a period, gives a fourth tick time
    // to show if the cancel did not hold.
    waitUntil(() -> System.currentTimeMillis() - start > took + 1500);
    assertFalse(ShadowToast.showedToast("tick 4"));
  }

  @Test
  public void schedulerRunsOnItsCronPatternUntilCancelled() throws Exception {
    TestSupport.runScript("cron.lua",
        "local s\n"
            + "s = device:scheduler(function()\n"
            + "  device:cancelScheduler(s)\n"
            + "  device:toast('cron ' .. os.date('%S'))\n"
            + "end, '* * * * *')");
    // Fires at the start of the next minute, once.
    waitForToast("cron 0", 70000);
    // The handler cancels its scheduler on its first run, so exactly one toast is ever shown.
    waitUntil(() -> ShadowToast.shownToastCount() == 1);
  }

  private void answer(HttpExchange exchange, int status, String body) throws java.io.IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    // The length is sent with the headers before the body, and close ends the exchange.
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  @Test
  public void getAndPostReachTheServerAndAFailureGivesNil() throws Exception {
    // Port 0 lets the system pick a free port, which is read back when building the base URL.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/hello", exchange -> answer(exchange, 200, "hello\nworld"));
    server.createContext("/form", exchange -> answer(exchange, 200, exchange.getRequestMethod() + " "
        + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
    server.createContext("/missing", exchange -> answer(exchange, 404, "no"));
    server.start();
    String base = "http://127.0.0.1:" + server.getAddress().getPort();
    TestSupport.runScript("http.lua",
        "local base = '" + base + "'\n"
            + "device:toast(table.concat({'http', device:httpGetRequest(base .. '/hello'),"
            + " device:httpPostRequest(base .. '/form', {'a', '1', 'b', 'x y'}),"
            + " tostring(device:httpGetRequest(base .. '/missing')), tostring(device:isNetAvailable())}, '|'))");
    // "hello\nworld" comes back as "helloworld", so the line break is dropped. The post list pairs
    // a,1 and b,'x y', which arrive form-encoded as a=1&b=x+y. The 404 gives nil.
    assertEquals("http|helloworld|POST a=1&b=x+y|nil|true", waitForToast("http"));
  }

  /** The build makes a key for localhost and has the tests' JVM trust it, as a device trusts its CA store. */
  @Test
  public void httpsGetTrustsTheDevicesCertificates() throws Exception {
    // The trust store file and its password are reused as the server's key store, so the key the
    // server presents is the one the JVM trusts.
    char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
      keys.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keys, password);
    SSLContext tls = SSLContext.getInstance("TLS");
    // Null trust managers and random source select the defaults; the server needs only its key.
    tls.init(keyManagers.getKeyManagers(), null, null);
    // The server binds to localhost, and the URL names localhost, so the host name matches the key
    // made for localhost.
    HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
    https.setHttpsConfigurator(new HttpsConfigurator(tls));
    https.createContext("/hello", exchange -> answer(exchange, 200, "secure"));
    server = https;
    server.start();
    TestSupport.runScript("https.lua", "device:toast('https ' .. tostring(device:httpGetRequest("
        + "'https://localhost:" + server.getAddress().getPort() + "/hello')))");
    assertEquals("https secure", waitForToast("https"));
  }
}
