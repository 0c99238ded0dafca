import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class is used to return a message String for a given key.
 * The key values are stored in the corresponding message resource
 * bundles which store the message String in a form appropriate for
 * the required locale.
 */

public class IVTMessageBuilder
{
  private static final String sccsid =
    "@(#) MQMBID sn=p1001-L260922 su=6bc8d1b5b5332280d75028d55dd4e52901fdfd30 pn=com.ibm.mq.connector/IVT/IVTMessageBuilder.java";

  /**
   * Message Resource Bundle for this class.
   */
  protected static ResourceBundle messageResourceBundle;

  /**
   * Runs once when the class loads. The default locale at that moment fixes the language for the
   * life of the class.
   */
  static
  {
    messageResourceBundle = null;

    // Initialise 'messageResourceBundle' with a message resource bundle containing
    // all the messages for this package.
    try
    {
      // Try locating the appropriate Resource bundle for this Locale
      messageResourceBundle = ResourceBundle.getBundle("IVT_MessageResourceBundle", Locale.getDefault());
    }
    catch(MissingResourceException mre)
    {
      // Could not locate a messageResourceBundle for this Locale, default to
      // IVT_MessageResourceBundle.
      messageResourceBundle = new IVT_MessageResourceBundle();
    }
  }

  // -------------------------------------------------------------------------
  // Constructor
  // -------------------------------------------------------------------------
  protected IVTMessageBuilder()
  {
  }

  // -------------------------------------------------------------------------
  // Methods
  // -------------------------------------------------------------------------
  
  /**
   * The "key" is used with the message resource bundle to find a message for the required locale.
   *
   * @param messageID The message key
   *
   * @return The message String for the given message key and locale
   */
  public static String getMessage( String messageID)
  {
    // An unknown key throws MissingResourceException, and during doGet the Throwable handler
    // reports it as a failed step.
    return messageResourceBundle.getString( messageID);
  }
  
}
