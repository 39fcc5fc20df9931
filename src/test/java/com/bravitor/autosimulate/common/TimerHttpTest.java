package com.bravitor.autosimulate.common;

import static com.bravitor.autosimulate.TestSupport.waitForToast;
import static com.bravitor.autosimulate.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bravitor.autosimulate.TestSupport;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 18 and 19: timers, the cron scheduler and HTTP requests from a script. */
@RunWith(RobolectricTestRunner.class)
public class TimerHttpTest {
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
    assertFalse("three ticks a second apart took " + took + " ms", took < 1900);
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
    waitUntil(() -> ShadowToast.shownToastCount() == 1);
  }

  private void answer(HttpExchange exchange, int status, String body) throws java.io.IOException {
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  @Test
  public void getAndPostReachTheServerAndAFailureGivesNil() throws Exception {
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
    assertEquals("http|helloworld|POST a=1&b=x+y|nil|true", waitForToast("http"));
  }
}
