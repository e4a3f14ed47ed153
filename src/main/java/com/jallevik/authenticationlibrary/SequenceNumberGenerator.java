package com.jallevik.authenticationlibrary;

public class SequenceNumberGenerator {
	
	//	Pointer to the native sequence number generator
	private long m_internalPtr = 0;		

    @SuppressWarnings("unused")	// this is directly called from JNI.
	private void setInternalPtr( long a_ptr )
	{
		m_internalPtr = a_ptr;
	}
    
    @Override
    protected void finalize() throws Throwable 
    {
    	// Frees the native object only if one was attached. The pointer is not cleared afterwards.
    	if ( m_internalPtr != 0 )
    	{
    		destroyNativeSequenceNumberGenerator( m_internalPtr );
    	}
    	super.finalize();
    }
    
    /**
     * Get the next sequence number.
     * This will return -1 if the module is not initialized. 
     * @return next available sequence number
     */
    public int getNextSequenceNumber()
    {
    	// -1 doubles as the "not initialized" result, so callers cannot tell it apart from a real
    	// value of -1.
    	int nextNumber = -1;
    	
    	if ( m_internalPtr != 0 )
    	{
    		nextNumber = getNextSequenceNumber( m_internalPtr );
    	}
    	
    	return nextNumber;
    }

    private static synchronized native int getNextSequenceNumber( long a_sequenceObjectPtr );
    private static synchronized native void destroyNativeSequenceNumberGenerator( long a_sequenceObjectPtr );
}
