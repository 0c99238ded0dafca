import javax.annotation.Resource;
import javax.ejb.ActivationConfigProperty;
import javax.ejb.EJBException;
import javax.ejb.MessageDriven;
import javax.ejb.MessageDrivenContext;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Message-driven bean that answers the IVT's message. It sends the message back to the queue named
 * in its JMSReplyTo, through the connection factory named in its JNDI_CF property, or, when its
 * TEST_ROLLBACK property is true, rolls the delivery back so that the provider's redeliveries end
 * with the message on the backout queue.
 */
@MessageDriven(activationConfig = {
  @ActivationConfigProperty(propertyName = "destinationType", propertyValue = "javax.jms.Queue"),
  @ActivationConfigProperty(propertyName = "destination", propertyValue = "IVTQueue")
})
public class IVTMDB implements MessageListener
{
  // Injected by the container; used only to mark the delivery's transaction for rollback.
  @Resource
  private MessageDrivenContext context;

  public void onMessage(Message message)
  {
    try
    {
      if (message.getBooleanProperty("TEST_ROLLBACK"))
      {
        // Rolling back instead of replying makes the provider redeliver the message, so repeated
        // rollbacks can move it to the backout queue.
        context.setRollbackOnly();
        return;
      }

      ConnectionFactory cf = (ConnectionFactory)new InitialContext().lookup(message.getStringProperty("JNDI_CF"));
      Connection c = cf.createConnection();
      try
      {
        // The reply is sent directly to the queue in the message's JMSReplyTo; the received
        // message is forwarded unchanged, with its properties.
        Session s = c.createSession(false, Session.AUTO_ACKNOWLEDGE);
        s.createProducer(message.getJMSReplyTo()).send(message);
      }
      finally
      {
        // Closed in finally so the connection is released even when the send fails.
        c.close();
      }
    }
    catch (JMSException | NamingException e)
    {
      // onMessage cannot throw checked exceptions; an EJBException is a system exception, so the
      // container rolls back the delivery.
      throw new EJBException(e);
    }
  }
}
