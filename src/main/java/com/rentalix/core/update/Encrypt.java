/*
 * Provides two routines. One derives a ten-digit code from the digits of a password string; the
 * other substitutes bytes in a buffer, in place, using one of three fixed five-byte table pairs in
 * either direction.
 */
package com.rentalix.core.update;

public class Encrypt {
	private static final String TAG = "Encrypt";
	public  static final int ENCRYPTNUM = 5;
	static byte[] in_1 = {0x43,(byte)0x98,(byte)0xfe,0x49,0x78};
	static byte[] out_1 = {0x78,(byte)0xfe,0x43,(byte)0x98,0x49};

	static byte[] in_2 = {(byte)0xfa,(byte)0xba,(byte)0xec,0x21,0x12};
	static byte[] out_2 = {(byte)0xba,(byte)0xec,0x12,(byte)0xfa,0x21};

	static byte[] in_3 = {(byte)0x36,(byte)0x3e,(byte)0xa2,(byte)0xb7,0x12};
	static byte[] out_3 = {(byte)0xb7,(byte)0xa2,0x36,0x12,(byte)0x3e};
    /**
     * Skips the first character, uses the next five as digits and ignores anything after the
     * sixth. For example, "012345" gives digits 1,2,3,4,5, which become 5,2,3,4,1 after the swap,
     * then the pairs 27 65 26 47 55, so the result is "2765264755".
     */
    public static String encryptGzPassWord(String szpassWord) {
    	// Input shorter than six characters yields an empty string rather than an exception.
    	if(szpassWord.length()<6){
    		return "";
    	}
        szpassWord = szpassWord.substring(1);
        char[] chars = szpassWord.toCharArray();
        int[] pasArray = new int[ENCRYPTNUM];
        for(int i =0 ; i<ENCRYPTNUM ; ++i){
        	// Subtracting 48 turns '0' to '9' into 0 to 9; any other character gives a value
        	// outside that range.
        	pasArray[i] = chars[i]-48;
        }
        // Zero digits become 9, so for digit input every value used below is 1 to 9.
        for(int i =0 ; i<ENCRYPTNUM ; ++i){
        	if(pasArray[i]==0){
        		pasArray[i]=9;
        	}
        }
        int temp = pasArray[0];
        pasArray[0] = pasArray[4];
        pasArray[4] = temp;
        // Each pair is (multiplier times digit) mod 100 plus a two-digit sum mod 10. For digit
        // input this stays between 0 and 99, so %02d always prints exactly two characters.
        int encrypt1 = (10*pasArray[1]%100 + ((pasArray[2]+pasArray[3])%10));
        int encrypt2 = (20*pasArray[2]%100 + ((pasArray[3]+pasArray[4])%10));
        int encrypt3 = (30*pasArray[3]%100 + ((pasArray[4]+pasArray[0])%10));
        int encrypt4 = (40*pasArray[4]%100 + ((pasArray[0]+pasArray[1])%10));
        int encrypt5 = (50*pasArray[0]%100 + ((pasArray[1]+pasArray[2])%10));
        String szCurrentPW = String.format("%02d%02d%02d%02d%02d",encrypt1,encrypt2,encrypt3,encrypt4,encrypt5);
        return szCurrentPW;
    }

    /**
     * Replaces bytes in place in buffer[0..nDataSize). An nDataSize larger than the buffer throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void updateDataDecrypt(byte[] buffer, int nDataSize, EncryptType Type, EncryptOrder what){
    	 byte[] in = new byte[ENCRYPTNUM];
    	 byte[] out = new byte[ENCRYPTNUM];

    	 // Any order other than ENCRYPT runs the table backward. A type that matches no case
    	 // leaves in and out all zero, so only zero bytes match, they map back to zero, and the
    	 // buffer is unchanged.
    	 switch (Type.getWhat()) {
         case EncryptType.ENCRYPT_NUM_1:
        	 for(int i=0; i<ENCRYPTNUM; i++){
        		 if(EncryptOrder.ENCRYPT == what.getWhat()){
        			 in[i] = in_1[i];
        			 out[i] = out_1[i];
        		 }else{
        			 in[i] = out_1[i];
        			 out[i] = in_1[i];
        		 }
        	 }
         	break;
         case EncryptType.ENCRYPT_NUM_2:
        	 for(int i=0; i<ENCRYPTNUM; i++){
        		 if(EncryptOrder.ENCRYPT == what.getWhat()){
        			 in[i] = in_2[i];
        			 out[i] = out_2[i];
        		 }else{
        			 in[i] = out_2[i];
        			 out[i] = in_2[i];
        		 }

        	 }
         	break;
         case EncryptType.ENCRYPT_NUM_3:
        	 for(int i=0; i<ENCRYPTNUM; i++){
        		 if(EncryptOrder.ENCRYPT == what.getWhat()){
        			 in[i] = in_3[i];
        			 out[i] = out_3[i];
        		 }else{
        			 in[i] = out_3[i];
        			 out[i] = in_3[i];
        		 }

        	 }
        	 break;
    	 }

    	 for(int i=0; i<nDataSize; i++){
    		 for(int j=0; j<ENCRYPTNUM; j++){
    			 if(buffer[i]==in[j]){
    				 buffer[i] = out[j];
    				 // Stopping at the first match replaces each byte at most once, so a byte that
    				 // turns into another table entry is not substituted again.
    				 break;
    			 }
    		 }
    	 }
    }
}
