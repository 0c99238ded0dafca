/*
 * Serves an HTML page that checks JMS messaging end to end, one step at a time. It looks up a
 * connection factory and a destination through JNDI, and a backout queue too when rollback testing
 * is asked for. It then opens a connection and a session and sends a text message whose reply-to
 * is a temporary queue. Finally it waits either for a reply on that queue or for the same message
 * to show up on the backout queue. doGet writes one table row per step, and errorIfFails always
 * holds the text for the step in progress so the catch block can name the step that threw. Request
 * values pass through sanitize before display and through sanitizeJNDIName before lookup, and the
 * finally block renders the result panel with a rerun link on every path.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Date;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.Servlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Answers GET only; display strings come from IVTMessageBuilder keys, and a request lacking mqcf
 * or dest is sent back to the form.
 */
public class IVT extends HttpServlet
                 implements Servlet
{

  private static final String sccsid =
    "@(#) MQMBID sn=p1001-L260922 su=6bc8d1b5b5332280d75028d55dd4e52901fdfd30 pn=com.ibm.mq.connector/IVT/IVT.java";
  // ContentType
  private static final String CONTENT_TYPE = "text/html; charset=windows-1252";
  /**
   * Fixed serialization version value, needed because HttpServlet is Serializable.
   */
  public static final long serialVersionUID = 4815162342L;

  /**
   * Every Throwable raised inside the main try is caught and written into the page, so only I/O
   * failures of the response itself leave this method.
   */
  protected void doGet(HttpServletRequest request, HttpServletResponse response)
                       throws IOException
  {

    response.setContentType(CONTENT_TYPE);
    // The content type is set before the writer is fetched so that the windows-1252 charset
    // applies to the writer.
    PrintWriter out = response.getWriter();

    // Optionally override the JNDI lookups with values specified on the HttpServletRequest
    String [] mqcf = request.getParameterValues("mqcf");
    String [] dest = request.getParameterValues("dest");
    String [] rollback = request.getParameterValues("testRollback");
    String [] boqueue = request.getParameterValues("boqueue");
    
   
    // Only the first testRollback value is read, and only the exact lowercase string "true"
    // selects the backout-queue path; "TRUE" or "yes" run the normal round trip.
    boolean testRollback = (rollback != null && "true".equals(rollback[0]));

    // Without both mqcf and dest nothing is run. A missing boqueue takes the default below.
    if (mqcf == null || dest == null)
    {
      // If we don't have the full set of arguments, just
      // return to the form panel
      response.sendRedirect(".");
      // The redirect happens before anything is written, since sendRedirect needs an uncommitted
      // response.
      return;
    }

    // Only the first value of each parameter is used, with surrounding whitespace trimmed.
    String mqcfName = (mqcf != null) ? mqcf[0].trim() : "IVTCF";
    String destName = (dest != null) ? dest[0].trim() : "IVTQueue";
    String boqueueName = (boqueue != null) ? boqueue[0].trim() : "IVTBackoutQueue";


    out.println("<html>");
    // These message lookups sit outside the try block, so a key missing from the bundle leaves
    // doGet as an unchecked exception instead of being shown in the page.
    out.println("<head><title>" + IVTMessageBuilder.getMessage("IVTTitle") + "</title></head>");
    out.println("<body>");
    out.println("<TABLE WIDTH=100% BORDER=0>");
    out.println("<TD WIDTH=99% NOWRAP><FONT FACE=\"sans-serif\" SIZE=\"+3\"><B>" +
                IVTMessageBuilder.getMessage("IVTTitle") + "</B></FONT></TD>");
    out.println("<TD><IMG SRC=\"ibm.jpg\"></TD>");
    out.println("</TABLE>");
    out.println(new Date().toString());
    out.println("<P><FONT FACE=\"sans-serif\" SIZE=\"+1\"><b>" + IVTMessageBuilder.getMessage("RunningIVT") + "</b></FONT><BR><BR>");

    // sanitize turns each character other than a letter, digit, ':' or '/' into '?', so "jms/My
    // CF" is shown as "jms/My?CF".
    out.println("<FONT FACE=\"sans-serif\" size=-1>" + IVTMessageBuilder.getMessage("UsingCF") + "<i>" + sanitize(mqcfName) + "</i><br>");
    if (testRollback)
    {
      out.println(IVTMessageBuilder.getMessage("UsingDest") + "<i>" + sanitize(destName) + "</i><br>");
      out.println(IVTMessageBuilder.getMessage("UsingBackoutDest") + "<i>" + sanitize(boqueueName) + "</i><br><br>");
    }
    else
    {
      out.println(IVTMessageBuilder.getMessage("UsingDest") + "<i>" + sanitize(destName) + "</i><br><br>");
    }
  
    out.println("<TABLE BORDER=0>");

    // Starts true and is cleared by any step that yields null, by a missed reply or backout match,
    // or by the catch block; the finally block picks the panel from it.
    boolean success = true;
    // Set just before each call that can throw, so the catch block reports the step that was
    // running when the exception happened.
    String errorIfFails = "";

    InitialContext ic = null;
    ConnectionFactory cf = null;
    Connection c = null;
    Session s = null;
    Destination d = null;
    Destination backoutQueue = null;
    Message mr = null;
    // Used both as a message property and inside the backout selector, so only this run's message
    // is matched; two runs started in the same millisecond would share the value.
    long messageId = System.currentTimeMillis();

    try
    {
      out.println("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("CreatingCTX"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedCreatingCTX");
      // Uses the default JNDI environment; a NamingException here goes straight to the catch block
      // with the FailedCreatingCTX text.
      ic = new InitialContext();

      if (ic == null)
      {
        out.println(errorIfFails+"</td><td><img src=\"warning.gif\" align=bottom></td><tr>");
        success=false;
      }
      else
        out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+ic.getClass().getName()+"\"></td><tr>");

      // print rather than println keeps the row open so the status cell written next lands in the
      // same row.
      out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("LookupMQCF"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedLookupMQCF");
      try
      {
        // A NamingException thrown by sanitizeJNDIName is also caught here, so a rejected name is
        // retried with the prefix before it finally fails.
        cf = (ConnectionFactory)ic.lookup(sanitizeJNDIName(mqcfName));
      }
      catch (NamingException nex)
      {
        // Try with "java:comp/env/" prepended
        try
        {
          // Second attempt under the component's environment, for names bound as resource
          // references, such as "IVTCF" resolving as "java:comp/env/IVTCF".
          cf = (ConnectionFactory)ic.lookup(sanitizeJNDIName("java:comp/env/" + mqcfName));
          // Updated only after the prefixed lookup succeeds, so the JNDI_CF property and the rerun
          // link both carry the name that actually resolved.
          mqcfName = "java:comp/env/" + mqcfName;
        }
        catch (NamingException nx2)
        {
          // The first exception is rethrown, so the error shows the name as it was entered rather
          // than the prefixed retry.
          throw nex;
        }
        // Shown only when the fallback was needed, telling the user the name was changed.
        out.println("("+IVTMessageBuilder.getMessage("AlteredJNDI")+ sanitize(mqcfName) + ")");
      }

      if (cf == null)
      {
        out.println(errorIfFails+"</td><td><img src=\"warning.gif\" align=bottom></td><tr>");
        success=false;
      }
      else
        out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+cf.getClass().getName()+"\"></td><tr>");

      out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("LookupDest"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedLookupDest");
      try
      {
        // Same two-try lookup as the connection factory: first the name as given, then with the
        // java:comp/env/ prefix.
        d = (Destination)ic.lookup(sanitizeJNDIName(destName));
      }
      catch (NamingException nex)
      {
        // Try with "java:comp/env/" prepended
        try
        {
          d = (Destination)ic.lookup(sanitizeJNDIName("java:comp/env/" + destName));
          destName = "java:comp/env/" + destName;
        }
        catch (NamingException nx2)
        {
          throw nex;
        }
        out.println("("+IVTMessageBuilder.getMessage("AlteredJNDI")+ sanitize(destName) + ")");
      }

      if (d == null)
      {
        out.println(errorIfFails+"</td><td><img src=\"warning.gif\" align=bottom></td><tr>");
        success=false;
      }
      else
        out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+d.getClass().getName()+"\"></td><tr>");
        
       // Without rollback testing, backoutQueue stays null and is never looked up or used.
       if (testRollback)
       {
         out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("LookupBackoutDest"));
         errorIfFails = IVTMessageBuilder.getMessage("FailedLookupBackoutDest");
         try
         {
           backoutQueue = (Destination)ic.lookup(sanitizeJNDIName(boqueueName));
         }
         catch (NamingException nex)
         {
           // Try with "java:comp/env/" prepended
           try
           {
             backoutQueue = (Destination)ic.lookup(sanitizeJNDIName("java:comp/env/" + boqueueName));
             boqueueName = "java:comp/env/" + boqueueName;
           }
           catch (NamingException nx2)
           {
             throw nex;
           }
           out.println("("+IVTMessageBuilder.getMessage("AlteredJNDI")+ sanitize(boqueueName) + ")");
         }

         if (backoutQueue == null)
         {
           out.println(errorIfFails+"</td><td><img src=\"warning.gif\" align=bottom></td><tr>");
           success=false;
         }
         else
           out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+backoutQueue.getClass().getName()+"\"></td><tr>");
       }
       
      out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("CreateConnection"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedCreateConnection");
      // No credentials are passed, so the factory's default identity is used.
      c = cf.createConnection();

      if (c == null)
      {
        out.println(errorIfFails+"</td><td><img src=\"warning.gif\" align=bottom></td><tr>");
        success=false;
      }
      else
        out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+c.getClass().getName()+"\"></td><tr>");

      out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("StartConnection"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedStartConnection");
      // A stopped connection delivers no messages, so without this call the receive calls below
      // would only wait out their timeouts and return null.
      c.start();
      out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+IVTMessageBuilder.getMessage("StartConnectionSuccess")+"\"></td><tr>");

      out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("CreateSession"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedCreateSession");
      // Non-transacted with automatic acknowledgement, so a message is acknowledged as soon as
      // receive returns it.
      s = c.createSession(false,Session.AUTO_ACKNOWLEDGE);

      if (s == null)
      {
        out.println(errorIfFails+"</td><td><img src=\"warning.gif\" align=bottom></td><tr>");
        success=false;
      }
      else
        out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+s.getClass().getName()+"\"></td><tr>");

      out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("CreateTempReply"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedCreateTempReply");
      // A temporary queue lives only as long as this connection; it is set as the reply-to of the
      // test message so the receiver can answer here.
      TemporaryQueue queue = s.createTemporaryQueue();

      if (queue == null)
      {
        out.println(errorIfFails+"</td><td><img src=\"warning.gif\" align=bottom></td><tr>");
        success=false;
      }
      else
        out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+queue.getClass().getName()+"\"></td><tr>");

      out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("CreateConsumer"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedCreateConsumer");
      // This consumer reads replies from the temporary queue, not from the destination the message
      // is sent to.
      MessageConsumer co = s.createConsumer(queue);

      if (co == null)
      {
        out.println(errorIfFails+"</td><td><img src=\"warning.gif\" align=bottom></td><tr>");
        success=false;
      }
      else
        out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+co.getClass().getName()+"\"></td><tr>");

      out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("CreateProducer"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedCreateProducer");
      MessageProducer pr = s.createProducer(d);

      if (pr == null)
      {
        out.println(errorIfFails+"</td><td><img src=\"warning.gif\" align=bottom></td><tr>");
        success=false;
      }
      else
        out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+pr.getClass().getName()+"\"></td><tr>");

      out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("CreateMessage"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedCreateMessage");
      // IVTMessageID drives the backout selector, JNDI_CF carries the factory name (with any added
      // prefix) and TEST_ROLLBACK carries the flag, so whatever consumes from the destination can
      // see all three.
      Message m = s.createTextMessage(IVTMessageBuilder.getMessage("MessageText"));
      // Create a message ID property for each message created, this will allow matching a specific message to
      // be searched for in the backout queue.
      m.setLongProperty("IVTMessageID", messageId);
      m.setStringProperty("JNDI_CF", mqcfName);
      m.setBooleanProperty("TEST_ROLLBACK", testRollback);
      m.setJMSReplyTo(queue);
      out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+m.getClass().getName()+"\"></td><tr>");

      out.println("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("SendingMessage"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedSendingMessage");
      // Sent with the producer's default delivery mode, priority and time-to-live.
      pr.send(m);
      out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+IVTMessageBuilder.getMessage("SendingMessageSuccess")+"\"></td><tr>");

      
      // The rollback path looks for the sent message on the backout queue instead of waiting for a
      // reply.
      if (testRollback)
      {
        out.print("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("RollbackTrigger"));
        // Check the backout queue for the message
        MessageConsumer backoutConsumer = null;
        try {
            // The selector reads, for example, "IVTMessageID = 12345", so other messages already
            // on the backout queue are left in place.
            backoutConsumer = s.createConsumer(backoutQueue, "IVTMessageID = " + messageId);
            // Waits up to 20000 ms; the check below repeats the selector test on the returned
            // message before calling it a match.
            mr = backoutConsumer.receive(20000);
            if (mr != null && mr.propertyExists("IVTMessageID") && mr.getLongProperty("IVTMessageID") == messageId) {
                out.println("</td><td><img src=\"success.gif\" align=bottom alt=\"Message found in backout queue - rollback successful!\"></td><tr>");
            } else {
                out.println("</td><td><img src=\"warning.gif\" align=bottom alt=\"Message not found in backout queue\"></td><tr>");
                success = false;
            }
        } catch (Exception e) {
            // The exception text is escaped so quotes in it cannot end the alt attribute; a null
            // message prints as "null".
            out.println("</td><td><img src=\"warning.gif\" align=bottom alt=\"Error checking backout queue: " + escapeHtml(e.getMessage()) + "\"></td><tr>");
            success = false;
        } finally {
            // The consumer is closed whatever the outcome, and close failures are ignored so the
            // recorded result stands.
            if (backoutConsumer != null) {
                try {
                    backoutConsumer.close();
                } catch (Exception e) {
                    // Ignore close exceptions
                }
            }
        }
        
      }
      else
      {
        errorIfFails = IVTMessageBuilder.getMessage("FailedReceivingMessage");
        // Waits up to 10000 ms for a reply on the temporary queue; a timeout returns null and is
        // reported as a warning.
        mr = co.receive(10000);

        if (mr != null)
        {
            out.println("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("ReceivingMessage"));
          out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+IVTMessageBuilder.getMessage("ReceivingMessageSuccess")+"\"></td><tr>");
        }
        else
        {
            out.println("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("ReceivingMessage"));
          out.println(errorIfFails+"</td><td><img src=\"warning.gif\" align=bottom></td><tr>");
          success=false;
        }
      }
      out.println("<td><FONT FACE=\"sans-serif\" size=-1>"+IVTMessageBuilder.getMessage("ClosingConnection"));
      errorIfFails = IVTMessageBuilder.getMessage("FailedClosingConnection");
      // Closing the connection also closes its session, producer and consumers and removes the
      // temporary queue.
      c.close();
      out.println("</td><td><img src=\"success.gif\" align=bottom alt=\""+IVTMessageBuilder.getMessage("ClosingConnectionSuccess")+"\"></td><tr>");

      // On this path the step table is closed here; on failure printFailureMessage closes it
      // instead.
      out.println("</table>");
    }
    catch(Throwable e)
    {
      // Throwable is caught, so runtime exceptions and errors from any step also become a failure
      // page.
      success = false;

      // Closes the row and table left open by the failing step and starts the error text.
      printFailureMessage(errorIfFails, out);

      // The two closing font tags end the fonts opened by the step row and by printFailureMessage.
      if (e instanceof JMSException)
        out.println("JMS Exception:</font></font><br><pre>");
      else if (e instanceof NamingException)
        out.println("Naming Exception:</font></font><br><pre>");
      else out.println("Exception:</font></font><br><pre>");

      printPreformattedMessage(e.toString(), out);
      out.println("</pre>");

      createPopupStackTrace(e, out);

      try
      {
        // Session and connection are closed separately and their close failures ignored, so a
        // failed session close still lets the connection close; the naming context is closed in
        // finally.
        if (s != null) s.close();
      }
      catch(JMSException e1)
      {
      }
      try
      {
        if (c != null) c.close();
      }
      catch(JMSException e1)
      {
      }

      // The finally block still runs after this return, adding the failure panel and closing the
      // writer.
      return;
    }
    finally
    {
      // Names may carry the java:comp/env/ prefix, so they are URL-encoded; "java:comp/env/IVTCF"
      // becomes "java%3Acomp%2Fenv%2FIVTCF".
      String rerunCommand = "?mqcf=" + URLEncoder.encode(mqcfName, "UTF-8") + "&dest=" + URLEncoder.encode(destName, "UTF-8");
      if (testRollback)
      {
        // The rollback parameters are added only when that mode ran, so a rerun keeps the same
        // mode.
        rerunCommand = rerunCommand + "&boqueue=" + URLEncoder.encode(boqueueName, "UTF-8") + "&testRollback=true";
      }
      if (success)
        success(out, mr, rerunCommand);
      else
        failure(out, rerunCommand);
      out.println("</body></html>");
      // The writer is closed after the closing tags; the naming context is closed last, and its
      // errors are ignored.
      out.close();
      try
      {
        if (ic != null) ic.close();
      }
      catch(NamingException e1)
      {
      }
    }
  }

  /**
   * Display the panel for a successful IVT run
   * @param out - the PrintWriter to write the panel to
   * @param mr - the Message that was received
   */
  private void success(PrintWriter out, Message mr, String rerunCommand)
  {
    out.println("<P><FONT FACE=\"sans-serif\" SIZE=\"+1\"><b>" + IVTMessageBuilder.getMessage("IVTSuccess") + "</b></FONT><BR>");

    // The pop-up script and its View button are written only when a received message is available.
    if (mr != null)
    {
      out.println ("<SCRIPT LANGUAGE=\"JavaScript\">");
      out.println ("function openIVTmessage()");
      out.println ("{");
      out.println ("var windowCreator=window.open('','IVTmessageWindow','height=455,width=600,resizable=yes,scrollbars=yes');");
      out.println ("windowCreator.document.write('<html><head><title>" + IVTMessageBuilder.getMessage("IVTRecMessTitle") + "</title>');");
      out.println ("windowCreator.document.write('</head><body>');");
      out.println ("windowCreator.document.write('<p>" + IVTMessageBuilder.getMessage("IVTRecMess") + "<pre>');");
      // The message's own string form is split into lines, and each line becomes a separate
      // document.write call because a JavaScript string literal cannot span lines.
      String messageText = mr.toString();
      String [] messageTextArray = messageText.split("\\n");

      for (int i=0; i<messageTextArray.length; i++)
      {
        if (messageTextArray[i] != "")
        {
          // Escaping quotes turns apostrophes into &#39;, so they cannot close the single-quoted
          // JavaScript string. Backslashes are doubled for the same reason.
          out.println ("windowCreator.document.write('" + escapeHtml(messageTextArray[i]).replace("\\", "\\\\") + "\\n');");
        }
      }
      out.println ("windowCreator.document.write('</pre><center><form><input type=button value=\"" + IVTMessageBuilder.getMessage("CloseWindow") + "\" onClick=\"javascript:self.close();\"></form></center>');");
      out.println ("windowCreator.document.write('</body></html>');");
      out.println ("windowCreator.document.close();");
      out.println ("if (window.focus) {windowCreator.focus()}");
      out.println ("}");
      out.println ("</SCRIPT>");
      
     
      
      
      out.println ("<form><input type=button value=\"" + IVTMessageBuilder.getMessage("ViewContents") + "\" onClick=\"javascript:openIVTmessage();\"></P>");
    }
   else
   {
     out.println("<P><FONT FACE=\"sans-serif\" size=-1><i>Rollback has been initiated.</i></FONT></P>");
   }

    // A relative link back to this servlet, for example "IVT?mqcf=IVTCF&dest=IVTQueue", repeating
    // the run with the same names.
    out.println("<FONT FACE=\"sans-serif\" size=-1><A HREF=\"IVT" +rerunCommand+ "\">" + IVTMessageBuilder.getMessage("RerunIVT") + "</A></FONT><br>");
  }

  /**
   * Display the panel for a failed IVT run
   * @param out - the PrintWriter to write the panel to
   */
  private void failure(PrintWriter out, String rerunCommand)
  {
    // Offers two links: a retry with the same parameters, and the form at "." to change them.
    out.println("<P><FONT FACE=\"sans-serif\" SIZE=\"+1\"><b>" + IVTMessageBuilder.getMessage("IVTFailed") + "</b></FONT><BR>");

    out.println("<FONT FACE=\"sans-serif\" size=-1><A HREF=\"IVT" +rerunCommand+ "\">" + IVTMessageBuilder.getMessage("RetryIVT") + "</A><br>");
    out.println("<A HREF=\".\">" + IVTMessageBuilder.getMessage("ChangeIVTParams") + "</a></font><br>");
  }

  /**
   * Display a message line by line on 'out' so that it can be shown
   * in a preformatted style.
   * @param messageText - Message to be displayed
   * @param out - the PrintWriter to write the panel to
   */
  private void printPreformattedMessage(String messageText, PrintWriter out)
  {
    // Each line is HTML-escaped so exception text containing '<' shows literally inside the pre
    // block.
    String [] messageTextArray = messageText.split("\\n");
    for (int i=0; i<messageTextArray.length; i++)
    {
      if (messageTextArray[i] != "")
      {
        out.println (escapeHtml(messageTextArray[i]));
      }
    }
  }

  /**
   * Print a failure message to the 'out' with the message
   * @param error - Message to be displayed
   * @param out - the PrintWriter to write the panel to
   */
  private void printFailureMessage(String error, PrintWriter out)
  {
      // The failing step's row was left open, so this line ends the row and closes the step table.
      out.println(error+"</td><td><img src=\"error.gif\"></td><tr></table>");

      out.println("<P><FONT FACE=\"sans-serif\" SIZE=\"+1\"><b>Installation Verification Test failed!</b></FONT><BR>");
      // Leaves a font open; the caller's exception label closes it.
      out.println("<P><FONT FACE=\"sans-serif\" size=-1>Error received - ");
   }

  /**
   * Create a JavaScript pop-up window containing the stack trace for the given exception.
   * If there are any preceeding JMSException's then the Linked Exception stack trace will
   * be added to the pop-up window.
   * @param eP - the exception to create the stack trace for
   * @param out - the PrintWriter to print to
   */
  private void createPopupStackTrace(Throwable eP, PrintWriter out)
  {
    // e walks down the chain of linked exceptions, while eP keeps the original for the heading.
    Throwable e = eP;

    out.println ("<SCRIPT LANGUAGE=\"JavaScript\">");
    out.println ("function displayStackTracemessage()");
    out.println ("{");
    out.println ("var windowCreator=window.open('','StackTraceWindow','height=430,width=750,resizable=yes,scrollbars=yes');");
    out.println ("windowCreator.document.write('<html><head><title>Installation Verification Test - Stack Trace</title>');");
    out.println ("windowCreator.document.write('</head><body>');");
    out.println ("windowCreator.document.write('<p><FONT FACE=\"sans-serif\" size=-1>Stack Trace for exception " + e.getClass() + "</font><pre>');");

    ByteArrayOutputStream bs = new ByteArrayOutputStream();
    // The trace is captured in a byte buffer so it can be split into lines for the script.
    e.printStackTrace(new PrintStream(bs));
    String messageText = bs.toString();

    // Follows linked exceptions only while the current one is a JMSException; a JMSException
    // linking another JMSException linking some other exception appends two traces and no "null"
    // line.
    while (e != null && e instanceof JMSException)
    {
      // If this is a JMSException then loop through any linked exceptions
      // adding their stack traces as well.
      e = ((JMSException)e).getLinkedException();
      if (e != null)
      {
        messageText += "JMSException.getLinkedException():\n";
        // The buffer is reset first so that earlier traces are not appended again.
        bs.reset();
        e.printStackTrace(new PrintStream(bs));
        messageText += bs.toString();
      }
      else
      {
        messageText += "JMSException.getLinkedException(): null\n";
      }
    }

    // Display the message text in pre formatted screen so we need to remove
    // the newline characters to pass it in to the window.open
    String [] messageTextArray = messageText.split("\\n");

    for (int i=0; i<messageTextArray.length; i++)
    {
      if (messageTextArray[i] != "")
      {
        // Need to escape markup characters, quotes and backslashes to ensure
        // they don't break the script.
        String outputLine = escapeHtml(messageTextArray[i]).replace("\\", "\\\\");
        // trim drops the leading tab of each stack frame line.
        out.println("windowCreator.document.write('" + outputLine.trim() + "\\n');");
      }
    }

    out.println ("windowCreator.document.write('</pre><center><form><input type=button value=\"Close Window\" onClick=\"javascript:self.close();\"></form></center>');");
    out.println ("windowCreator.document.write('</body></html>');");
    out.println ("windowCreator.document.close();");
    out.println ("if (window.focus) {windowCreator.focus()}");
    out.println ("}");
    out.println ("</SCRIPT>");
    // The trace is shown only when the user clicks this button, which calls the function defined
    // above.
    out.println("<form><input type=button value=\"View Stack Trace\" onClick=\"javascript:displayStackTracemessage();\"></P>");
  }

  /**
   * Encode text so that it is shown as plain text in HTML
   * @param text
   * @return encoded text
   */
  private static String escapeHtml(String text) {
    // Null stays null, which string concatenation prints as "null".
    if (text == null) {
      return null;
    }
    // Covers the five characters that matter in HTML text and in both attribute quote styles. For
    // example, a<"b" becomes a&lt;&quot;b&quot;.
    StringBuilder sb = new StringBuilder(text.length());
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      switch (ch) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }

  /**
   * Sanitize user input
   * @param input
   * @return sanitized input
   */
  private String sanitize(String input) {
    String sanitized = input;

    if (sanitized != null) {
      // Characters outside letters, digits, ':' and '/' each become '?', so no markup from the
      // request reaches the page.
      sanitized = sanitized.replaceAll("[^a-zA-Z0-9:/]", "?");
    }

    // Wrapped in a span even when the input is null, giving "<span>null</span>".
    return "<span>" + sanitized + "</span>";
  }

  /**
   * Sanitize JNDI names
   * @param jndiName
   * @return sanitized jndiName
   * @throws NamingException
   */
  private String sanitizeJNDIName(String jndiName) throws NamingException {
    String sanitizedJndiName = jndiName;

    if (sanitizedJndiName != null) {
      sanitizedJndiName = sanitizedJndiName.replaceAll("\"", "");
      // Removes every character that is not a letter, digit, ':' or '/', so "jms/IVT Queue" is
      // looked up as "jms/IVTQueue" while it is shown as "jms/IVT?Queue".
      sanitizedJndiName = sanitizedJndiName.replaceAll("[^a-zA-Z0-9:/]", "");

      // Strip everything up to and including the last occurrence of any known URL scheme
      String[] urlSchemes = {"ldap://", "rmi://", "iiop://", "iis://"};
      int lastIndex = -1;
      int schemeLength = 0;

      for (String scheme : urlSchemes) {

        int index = sanitizedJndiName.lastIndexOf(scheme);
        if (index > lastIndex) {
          lastIndex = index;
          schemeLength = scheme.length();
        }
      }

      if (lastIndex >= 0) {
        sanitizedJndiName = sanitizedJndiName.substring(lastIndex + schemeLength);
      }

      if (sanitizedJndiName.contains("://")) {
        throw new NamingException(jndiName + " is not a valid JNDI name.");
      }

      // If the input is a valid URL, we don't want it to be a JNDI name
      try {
        // Check if string is a URL
        new URI(sanitizedJndiName).toURL();
        // Reached only when the name parses as an absolute URI with a protocol URL knows, as
        // "file:/x" does; this NamingException is not one of the caught types, so it propagates.
        throw new NamingException(jndiName + " is not a valid JNDI name.");
      } catch (MalformedURLException | URISyntaxException | IllegalArgumentException e) {
        // If it's not a valid URL/URI, then it's safe to use
      }
    }

    // Relative names like "jms/IVTCF" fail toURL as not absolute, and "java:comp/env/IVTCF" fails
    // it as an unknown protocol, so both are returned for lookup.
    return sanitizedJndiName;
  }
}
