/*
 * Supplies the English display text for an installation verification test of an IBM MQ Java EE
 * connector setup, as key/value pairs served through Java's ListResourceBundle mechanism. Callers
 * ask a ResourceBundle for a key, and ListResourceBundle builds its lookup table from getContents
 * the first time a key is requested. Keys mostly come in groups: a progress message ending in
 * "...", a "Failed" counterpart that starts with a space and a lowercase word, and sometimes a
 * "Success" message. Other keys hold window titles and button labels. Each value is plain text
 * with no format placeholders.
 */
import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle can find this class by its name and create it through the public
 * no-argument constructor below, so the class must stay public and keep that constructor. A
 * locale-specific translation would be a sibling class whose name adds a locale suffix, such as
 * IVT_MessageResourceBundle_fr, with the same keys.
 */
public class IVT_MessageResourceBundle extends ListResourceBundle
{
	/**
	 * This string is a private constant that nothing in this class reads. It does not take part in
	 * message lookup.
	 */
	private static final String sccsid = "@(#) MQMBID sn=p1001-L260922 su=6bc8d1b5b5332280d75028d55dd4e52901fdfd30 pn=com.ibm.mq.connector/IVT/IVT_MessageResourceBundle.java";
	/**
	 * Display messages
	 */
	static final Object[][] contents = new Object[][]
	{
		// Window Titles
		{ "IVTTitle"           		 	, "IBM MQ Java EE Connector Architecture IVT" 							},

		// IVT messages
		{ "RunningIVT"     	  	 		, "Running Installation Verification Test:"                  			},
		{ "UsingCF"      	   	 		, "Using Connection Factory:"                  							},
		{ "UsingDest"      	   	 		, "Using Destination:"                   								},
		{ "UsingBackoutDest"      		, "Using Backout Destination:"                   						},
		{ "UsingEJB"      	   	 		, "Using EJB:"                   										},
		{ "AlteredJNDI"      	   		, "Altered JNDI name to "                   							},

		{ "CreatingCTX"              	, "Creating initial context..."                  						},
		{ "FailedCreatingCTX"        	, " failed to create initial context!"         							},

		{ "LookupMQCF"               	, "Looking up MQ Connection Factory..."        							},
		{ "FailedLookupMQCF"         	, " failed to look up MQ Connection Factory!"  							},

		{ "LookupDest"               	, "Looking up Destination..."                  							},
		{ "FailedLookupDest"         	, " failed to look up Destination!"            							},

		{ "LookupBackoutDest"               	, "Looking up Backout Destination..."                  				},
		{ "FailedLookupBackoutDest"         	, " failed to look up Backout Destination!"            				},

		{ "CreateConnection"         	, "Creating connection..."                     							},
		{ "FailedCreateConnection"   	, " failed to create connection!"              							},

		{ "StartConnection"          	, "Starting connection..."                    							},
		{ "FailedStartConnection"    	, " failed to start connection!"               							},
		{ "StartConnectionSuccess"   	, "Connection started successfully"		               					},


		{ "CreateSession"            	, "Creating session..."                        							},
		{ "FailedCreateSession"      	, " failed to create session!"                								},

		{ "CreateTempReply"              	, "Creating a temporary reply queue..."                  						},
		{ "FailedCreateTempReply"        	, " failed to create a temporary reply queue"         							},

		{ "CreateConsumer"           	, "Creating message consumer..."              							},
		{ "FailedCreateConsumer"     	, " failed to create message consumer!"             						},

		{ "CreateProducer"           	, "Creating message producer..."               							},
		{ "FailedCreateProducer"     	, " failed to create message producer!"        								},

		{ "CreateMessage"            	, "Creating message..."                        							},
		{ "FailedCreateMessage"      	, " failed to create message!"                								},

		{ "MessageText"              	, "IBM MQ Java EE Connector Architecture IVT test message."					},

		{ "SendingMessage"           	, "Sending message to the MDB..."              							},
		{ "FailedSendingMessage"     	, " failed to send message!"                  								},
		{ "SendingMessageSuccess"    	, "Message sent successfully"				                				},

		{ "ReceivingMessage"           	, "Receiving response message from the MDB..."             					},
		{ "FailedReceivingMessage"     	, " failed to receive response message!"                  					},
		{ "ReceivingMessageSuccess"    	, "Message receiving successfully"                  						},

		{ "ClosingConnection"        	, "Closing connection..."                      							},
		{ "FailedClosingConnection"  	, " failed to close connection!"               								},
		{ "ClosingConnectionSuccess" 	, "Connection closed successfully"			                				},

		{ "IVTSuccess"               	, "Installation Verification Test completed successfully!"					},

		{ "IVTRecMessTitle"            	, "Installation Verification Test - Received Message"                  	},
		{ "IVTRecMess"              	, "Message received by IVT:"                  								},
		{ "CloseWindow"              	, "Close Window"                  											},
		{ "ViewContents"              	, "View Message Contents"                  									},

		{ "IVTTransRecMessTitle"       	, "Installation Verification Test - Transacted Received Message"          	},
		{ "ViewTransContents"       	, "View Transacted Message Contents"                  						},

		{ "RerunIVT"           			, "Re-run Installation Verification Test"               					},
		{ "IVTFailed"               	, "Installation Verification Test failed!"                                  },
		{ "RetryIVT"           			, "Retry Installation Verification Test"               						},
		{ "ChangeIVTParams"           	, "Change IVT parameters"               									},

		{ "BoundObjs"               	, "Bound objects in context:"                               				},
		{ "ErrorRecd"               	, "Error received"                  										},

		{ "StackTraceTitle"              	, "Installation Verification Test - Stack Trace"                  		},
		{ "StackTraceException"              	, "Stack Trace for exception"                  					},
		{ "ViewStackTrace"              	, "View Stack Trace"                  								},
		{ "RollbackTrigger"              	, "Checking for rolled back message in backout queue..."				}

	}; // Object [][] contents

	/**
	 * IVT_MessageResourceBundle constructor
	 */
	 public IVT_MessageResourceBundle()
	 {
	   	// Empty
	 }

	 /**
	  * Get the resources for the MessageResourceBundle
		*/
	 @Override
	 public Object[][] getContents()
	 {
		// The shared static array is returned itself, not a copy. ListResourceBundle reads it once
		// into a hash map on the first lookup. Each row must be a key String followed by its
		// value, and a null key or null value makes that first load throw NullPointerException. If
		// a key appears twice, the later row replaces the earlier one. For example, asking the
		// bundle for "UsingDest" returns "Using Destination:". Because contents is package-visible
		// and mutable, other code in the same package could change its rows. Changes made after
		// the first lookup are not seen by a bundle that has already loaded them.
		return contents;
	 }

}
