/*
 * Checks that IVTMessageBuilder.getMessage returns the bundle text for a known key and throws
 * MissingResourceException for an unknown one.
 */
import static org.junit.Assert.assertEquals;

import java.util.MissingResourceException;

import org.junit.Test;

public class IVTMessageBuilderTest
{
  @Test
  public void givesTheBundleTextForAKey()
  {
    assertEquals("Installation Verification Test failed!", IVTMessageBuilder.getMessage("IVTFailed"));
  }

  @Test(expected = MissingResourceException.class)
  public void throwsForAnUnknownKey()
  {
    IVTMessageBuilder.getMessage("NoSuchKey");
  }
}
