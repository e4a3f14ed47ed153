package com.jallevik.authenticationlibrary;

public class AuthenticationLibrary 
{
	/**
	 * Runs once when the class is first used; if the native library is missing, an
	 * UnsatisfiedLinkError surfaces at that point.
	 */
	static
	{
		// load the authentication library
		System.loadLibrary( "AuthenticationLibrary" );
	}
	
	// A private constructor to prevent instantiation. This is a utility class
	// with only static members.
	private AuthenticationLibrary() 
	{
	}
	
	public static String getAuthenticationData( int[] a_SSID, long a_testInput, SequenceNumberGenerator a_sequenceNumberGenerator )
	{
		// The long is narrowed with a plain cast, which keeps only the low 32 bits. For example,
		// 4294967297L becomes 1.
		return getAuthenticationData( a_SSID, (int) a_testInput, a_sequenceNumberGenerator );
	}

	/**
	 * Get the authentication data for the given inputs from the native library.
	 * 
	 * @param a_SSID The target SSID for the authentication output data
	 * @param a_testInput The test input to generate the data for
	 * @param a_sequenceNumberGenerator The sequence number generator passed to the native code
	 * @return The authentication data for the given inputs
	 */
	public static String getAuthenticationData( int[] a_SSID, int a_testInput, SequenceNumberGenerator a_sequenceNumberGenerator )
	{
		return getAuthenticationDataNative( a_SSID, a_testInput, a_sequenceNumberGenerator );
	}

    /**
     * Being static synchronized, all callers share one class-wide lock, so native calls never run
     * concurrently.
     */
    private static synchronized native String getAuthenticationDataNative( int[] a_SID, int a_testInput, SequenceNumberGenerator a_sequenceNumberGenerator );
}
