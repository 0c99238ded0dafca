/*
 * Starts one embedded container per test class on a random HTTP port, deploys target/ivt.war under
 * /ivt/, and checks the IVT's pages over plain HTTP. deploy sets the static container and root URL
 * before any test runs, all tests share them, and undeploy closes the container afterwards. The
 * helpers open connections without following redirects, read whole response bodies, and name any
 * expected fragment a page lacks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.apache.tomee.embedded.Configuration;
import org.apache.tomee.embedded.Container;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Deploys the packaged WAR into TomEE embedded, with its in-process ActiveMQ broker, and drives the
 * IVT over HTTP.
 */
public class IVTIT
{
  private static Container container;
  private static String root;

  @BeforeClass
  public static void deploy() throws Exception
  {
    // The container picks a free port, so root must be built from the port it reports after
    // startup rather than from a fixed number.
    container = new Container(new Configuration().randomHttpPort());
    container.deploy("ivt", new File("target/ivt.war"));
    // root ends in a slash so relative paths such as "IVT?mqcf=..." and "ibm.jpg" resolve under
    // the deployed context.
    root = "http://localhost:" + container.getConfiguration().getHttpPort() + "/ivt/";
  }

  @AfterClass
  public static void undeploy()
  {
    container.close();
  }

  private static HttpURLConnection open(String path) throws Exception
  {
    HttpURLConnection connection = (HttpURLConnection)new URL(root + path).openConnection();
    // Redirects are not followed so that a test can see the 302 itself instead of the 200 of the
    // page it points to.
    connection.setInstanceFollowRedirects(false);
    return connection;
  }

  private static String get(String path) throws Exception
  {
    HttpURLConnection connection = open(path);
    assertEquals(200, connection.getResponseCode());
    try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "windows-1252"))
    {
      // The "\A" delimiter matches only at the start of input, so next() returns the whole body as
      // one token; an empty body makes it throw instead.
      return scanner.useDelimiter("\\A").next();
    }
  }

  private static void assertContains(String page, String... parts)
  {
    // The failure message carries the full page, so a mismatch shows what was actually rendered.
    for (String part : parts)
      assertTrue("missing " + part + " in\n" + page, page.contains(part));
  }

  @Test
  public void formPanelSubmitsTheServletsFields() throws Exception
  {
    assertContains(get(""), "<FORM ACTION=\"IVT\" METHOD=\"GET\">",
                   "NAME=\"mqcf\" VALUE=\"IVTCF\"", "NAME=\"dest\" VALUE=\"IVTQueue\"",
                   "TYPE=\"checkbox\" NAME=\"testRollback\" VALUE=\"true\"",
                   "NAME=\"boqueue\" VALUE=\"IVTBackoutQueue\"");
    for (String image : new String[] {"ibm.jpg", "success.gif", "warning.gif", "error.gif"})
      assertEquals(image, 200, open(image).getResponseCode());
  }

  @Test
  public void missingParametersRedirectToTheFormPanel() throws Exception
  {
    HttpURLConnection connection = open("IVT?mqcf=IVTCF");
    assertEquals(302, connection.getResponseCode());
    assertEquals(root, new URL(connection.getURL(), connection.getHeaderField("Location")).toString());
  }

  @Test
  public void messageGoesToTheBeanAndComesBack() throws Exception
  {
    String page = get("IVT?mqcf=IVTCF&dest=IVTQueue");
    // The bean sends the message back, so the page lists its properties; the retry link carries
    // the prefixed names with ':' encoded as %3A and '/' as %2F.
    assertContains(page, "Altered JNDI name to <span>java:comp/env/IVTCF</span>",
                   "alt=\"org.apache.activemq.command.ActiveMQTempQueue\"",
                   "alt=\"Message receiving successfully\"",
                   "Installation Verification Test completed successfully!",
                   "View Message Contents", IVTMessageBuilder.getMessage("MessageText"),
                   "IVTMessageID=", "JNDI_CF=java:comp/env/IVTCF", "TEST_ROLLBACK=false",
                   "HREF=\"IVT?mqcf=java%3Acomp%2Fenv%2FIVTCF&dest=java%3Acomp%2Fenv%2FIVTQueue\"");
    assertTrue(!page.contains("warning.gif") && !page.contains("error.gif"));
  }

  @Test
  public void rolledBackMessageIsFoundOnTheBackoutQueue() throws Exception
  {
    // testRollback=true makes IVTMDB roll back each delivery, so the message should end up on
    // IVTBackoutQueue.
    String page = get("IVT?mqcf=IVTCF&dest=IVTQueue&testRollback=true&boqueue=IVTBackoutQueue");
    assertContains(page, "Using Backout Destination:<i><span>IVTBackoutQueue</span></i>",
                   "Message found in backout queue - rollback successful!",
                   "Installation Verification Test completed successfully!", "TEST_ROLLBACK=true",
                   "&boqueue=java%3Acomp%2Fenv%2FIVTBackoutQueue&testRollback=true\"");
  }

  @Test
  public void failedLookupIsReportedWithRetryAndChangeLinks() throws Exception
  {
    assertContains(get("IVT?mqcf=NoSuchCF&dest=IVTQueue"),
                   IVTMessageBuilder.getMessage("FailedLookupMQCF") + "</td><td><img src=\"error.gif\">",
                   "Installation Verification Test failed!", "Naming Exception:",
                   "function displayStackTracemessage()", "View Stack Trace",
                   "<A HREF=\"IVT?mqcf=NoSuchCF&dest=IVTQueue\">Retry Installation Verification Test</A>",
                   "<A HREF=\".\">Change IVT parameters</a>");
    // A URL-like name is reported as invalid rather than looked up.
    assertContains(get("IVT?mqcf=http://x&dest=IVTQueue"), "http://x is not a valid JNDI name.");
  }
}
