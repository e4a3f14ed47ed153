package com.ftdi.j2xx;

/**
 * The 4232H image is sized by wordCount, which readEepromType(12) sets. Unlike the R classes, it
 * is built from zero rather than read first.
 */
final class EepromAccess4232H extends CadPoint{


	EepromAccess4232H(FT_Device ftDevice) throws D2xxManager.D2xxException
	{
		super(ftDevice);
		readEepromType((byte) 12);
	}

	@Override
	final short writeEeprom(FT_EEPROM eepromData) 
	{
		
		if(eepromData.getClass() != FT_EEPROM_4232H.class)
			return 1;

		// Every word not set here is written as zero.
		int[] buffer = new int [this.wordCount];
		FT_EEPROM_4232H ft_eeprom = (FT_EEPROM_4232H)eepromData;

		try{

			buffer[0] = 0;

			if (ft_eeprom.AL_LoadVCP == true) // Port_A mode bit
			{
				// A set bit selects VCP and a clear bit selects D2XX: one nibble per channel, at
				// bits 3, 7, 11 and 15.
				buffer[0] |= (1 << 3); // D2XX loaded if (bcd bit 3 is low)
			}

			/*
			 * Channels B, C, D
			 */
			if (ft_eeprom.BL_LoadVCP == true) // Port_B mode bit
			{
				buffer[0] |= (1 << 7); // D2XX loaded if (bcd bit 7 is low)
			}

			if (ft_eeprom.AH_LoadVCP == true) // Port_C mode bit
			{
				buffer[0] |= (1 << 11); // D2XX loaded if (bcd bit 11 is low)
			}

			if (ft_eeprom.BH_LoadVCP == true) // Port_D mode bit
			{
				buffer[0] |= (1 << 15); // D2XX loaded if (bcd bit 15 is low)
			}


			/*
			 * Inserting Vendor and Product ID
			 */
			buffer[1] = (int)ft_eeprom.VendorId;
			buffer[2] = (int)ft_eeprom.ProductId;

			/*
			 * BCD set to 0x0800 (2048)
			 */
			buffer[3] = 2048;

			buffer[4] = encodeConfigWord(eepromData);

			buffer[5] = encodeControlWord(eepromData);

			/*
			 * RS485 flags
			 */
			if (ft_eeprom.AL_LoadRI_RS485 == true) 
			{
				// The cast to short sign-extends when bit 15 is set. Only the low 16 bits are
				// relied on after that.
				buffer[5] = (short) (buffer[5] | 0x1000);
			}
			
			if (ft_eeprom.AH_LoadRI_RS485 == true) 
			{
				buffer[5] = (short) (buffer[5] | 0x2000);
			}
			
			if (ft_eeprom.BL_LoadRI_RS485 == true) 
			{
				buffer[5] = (short) (buffer[5] | 0x4000);
			}
			
			if (ft_eeprom.BH_LoadRI_RS485 == true) 
			{
				buffer[5] = (short) (buffer[5] | 0x8000);
			}


			/*
			 * Set device drive strength, slow slew, Schmitt input
			 */

			/* write bit mask for ADBUS driver current */
			buffer[6] = 0;


			/* ADBUS */
			buffer[6] |= ((ft_eeprom.AL_DriveCurrent == (byte)0xFF)? 0 : (ft_eeprom.AL_DriveCurrent)); //Drive Current

			/* ADBUS */
			if (ft_eeprom.AL_SlowSlew == true)   //Slew Rate Control
			{
				buffer[6] |= (1 << 2);
			}

			if (ft_eeprom.AL_SchmittInput == true) // Schmitt Inputs
			{
				buffer[6] |= (1 << 3);
			}
			/* ACBUS */
			buffer[6] |= (short) (((ft_eeprom.AH_DriveCurrent == (byte)0xFF)? 0 : (ft_eeprom.AH_DriveCurrent)) << 4);  //Drive Current

			if (ft_eeprom.AH_SlowSlew == true)
			{
				buffer[6] |= (1 << 6);   //Slew Rate Control
			}

			if (ft_eeprom.AH_SchmittInput == true) 
			{
				buffer[6] |= (1 << 7); // Schmitt Inputs
			}

			/* BDBUS */
			buffer[6] |= (short) (((ft_eeprom.BL_DriveCurrent == (byte)0xFF)? 0 : (ft_eeprom.BL_DriveCurrent)) << 8);  //Drive Current

			if (ft_eeprom.BL_SlowSlew == true) 
			{
				buffer[6] |= (1 << 10); //Slew Rate Control
			}

			if (ft_eeprom.BL_SchmittInput == true) // Schmitt Inputs
			{
				buffer[6] |= (1 << 11);
			}

			/* BCBUS */
			buffer[6] |= (short) (((ft_eeprom.BH_DriveCurrent == (byte)0xFF)? 0 : (ft_eeprom.BH_DriveCurrent)) << 12); //Drive Current

			if (ft_eeprom.BH_SlowSlew == true) 
			{
				buffer[6] |= (1 << 14);  //Slew Rate Control
			}

			if (ft_eeprom.BH_SchmittInput == true) // Schmitt Inputs
			{
				buffer[6] |= (1 << 15);
			}


			/*
			 * Strings (Manufacturer, product, serial number)
			 */
			int UA_start;
			boolean utf = false;

			// Type 0x46 packs strings from word 13 in UTF form. Other types start at word 77.
			if(this.eepromType == 0x46)       
			{
				UA_start = 13;
				utf = true;
			}
			else
			{
				UA_start = 77;
			}
			/*
			 * Sending string descriptors to the buffer with constant offsets
			 */
			UA_start = encodeString(ft_eeprom.Manufacturer, buffer, UA_start, 7, utf);
			UA_start = encodeString(ft_eeprom.Product, buffer, UA_start, 8, utf);

			if (ft_eeprom.SerNumEnable == true) 
			{
				encodeString(ft_eeprom.SerialNumber, buffer, UA_start, 9, utf);
			}

			/*
			 * TPRDRV setting
			 */
			switch (ft_eeprom.TPRDRV)
			{
			case 0: buffer[11] = 0;
			break;
			case 1: buffer[11] = 8;
			break;
			case 2: buffer[11] = 16;
			break;
			case 3: buffer[11] = 24;
			break;
			default: buffer[11] = 0;
			break;
			};

			/*
			 * EEPROM type code
			 */
			buffer[12] = (int)this.eepromType;


			/*
			 * Check VID and PID
			 */
			if ( (buffer[1] == 0) || (buffer[2] == 0))
			{
				return (2);
			}

			// The whole image is written without raising the latency timer first.
			writeWords(buffer, this.wordCount);

		}catch(Exception e)
		{
			e.printStackTrace();
			return 1;
		}

		return 0;
	}

	@Override
	final int getUserAreaSize() {
		// The low and high bytes of word 9 are the serial number's offset and length in bytes,
		// halved to words.
		int A = readWord((short) 9);
		/*End of UA area */
		int UA_END = this.wordCount - 1 - (((A & 0xFF) / 2) + (((A & 0xFF00) >> 8) / 2));  
		/*Size of UA area in bytes*/ 
		return((UA_END - 1) * 2); 
	}

	@Override
	final FT_EEPROM readEeprom()
	{
		FT_EEPROM_4232H ft_eeprom = new FT_EEPROM_4232H();
		int[] buffer = new int[this.wordCount];

		// A blank EEPROM returns default field values without reading anything.
		if(this.blank)
		{
			return ft_eeprom;
		}

		try{

			for(short i=0;i<this.wordCount;i++)
			{
				buffer[i] = (readWord(i));
			}
		
			if ((short) ((buffer[0] & 8) >> 3) == 1) // channel A mode bit
			{
				ft_eeprom.AL_LoadVCP = true; // D2XX loaded if (bcd bit 3 is low)
				ft_eeprom.AL_LoadD2XX = false;
			} 
			else 
			{
				ft_eeprom.AL_LoadVCP = false;
				ft_eeprom.AL_LoadD2XX = true; // D2XX loaded if (bcd bit 3 is low)
			}

			/*
			 * Channels B, C, D
			 */
			if ((short) ((buffer[0] & 128) >> 7) == 1) // channel B mode
			{
				ft_eeprom.BL_LoadVCP = true; // D2XX loaded if (bcd bit 7 is low)
				ft_eeprom.BL_LoadD2XX = false;
			} 
			else 
			{
				ft_eeprom.BL_LoadVCP = false;
				ft_eeprom.BL_LoadD2XX = true; // D2XX loaded if (bcd bit 7 is low)
			}

			if ((short) ((buffer[0] & 2048) >> 11) == 1) // channel C mode
			{
				ft_eeprom.AH_LoadVCP = true; // D2XX loaded if (bcd bit 11 is low)
				ft_eeprom.AH_LoadD2XX = false;
			} 
			else 
			{
				ft_eeprom.AH_LoadVCP = false;
				ft_eeprom.AH_LoadD2XX = true; // D2XX loaded if (bcd bit 11 is low)
			}

			if ((short) ((buffer[0] & 32768) >> 15) == 1) // channel D mode
			{
				ft_eeprom.BH_LoadVCP = true; // D2XX loaded if (bcd bit 15 is low)
				ft_eeprom.BH_LoadD2XX = false;
			} 
			else 
			{
				ft_eeprom.BH_LoadVCP = false;
				ft_eeprom.BH_LoadD2XX = true; // D2XX loaded if (bcd bit 15 is low)
			}

			/*
			 * Inserting Vendor and Product ID
			 */
			ft_eeprom.VendorId     = (short)buffer[1];
			ft_eeprom.ProductId =(short)buffer[2];

			//bcd code for 4232h is 0x0800, therefore no sense to store anyway
			decodeConfigWord(ft_eeprom, buffer[4]);

			decodeControlWord(ft_eeprom, buffer[5]);

			// RS485 flags are only ever set to true here, never cleared, so they keep the object's
			// defaults.
			if ((buffer[5] & 4096) == 4096) 
			{
				ft_eeprom.AL_LoadRI_RS485 = true; // RS485
			}

			if ((buffer[5] & 8192) == 8192) 
			{
				ft_eeprom.AH_LoadRI_RS485 = true; // RS485
			}

			if ((buffer[5] & 16384) == 16384)
			{
				ft_eeprom.BL_LoadRI_RS485 = true; // RS485
			}

			if ((buffer[5] & 32768) == 32768)
			{
				ft_eeprom.BH_LoadRI_RS485 = true; // RS485
			}

			// ADBUS
			switch((short)(buffer[6] & 0x3)) 
			{ // bit0,1
			case 0: ft_eeprom.AL_DriveCurrent = 0;
			break;
			case 1: ft_eeprom.AL_DriveCurrent = 1;
			break;
			case 2: ft_eeprom.AL_DriveCurrent = 2;
			break;
			case 3: ft_eeprom.AL_DriveCurrent = 3;
			break;
			default:
			}

			if ((short) (buffer[6] & 4) == 4) { // bit2
				ft_eeprom.AL_SlowSlew = true; // Slew Rate Control
			} else {
				ft_eeprom.AL_SlowSlew = false;
			}

			if ((short) (buffer[6] & 8) == 8) { // bit3
				ft_eeprom.AL_SchmittInput = true; // Schmitt Inputs
			} else {
				ft_eeprom.AL_SchmittInput = false;
			}

			// ACBUS
			switch((short)((buffer[6] & 0x30) >> 4)) 
			{// bit4,5
			case 0: ft_eeprom.AH_DriveCurrent = 0;
			break;
			case 1: ft_eeprom.AH_DriveCurrent = 1;
			break;
			case 2: ft_eeprom.AH_DriveCurrent = 2;
			break;
			case 3: ft_eeprom.AH_DriveCurrent = 3;
			break;
			default:
			}

			if ((short) (buffer[6] & 64) == 64) { // bit6
				ft_eeprom.AH_SlowSlew = true; // Slew Rate Control
			} else {
				ft_eeprom.AH_SlowSlew = false;
			}

			if ((short) (buffer[6] & 128) == 128) { // bit7
				ft_eeprom.AH_SchmittInput = true; // Schmitt Inputs
			} else {
				ft_eeprom.AH_SchmittInput = false;
			}

			// BDBUS
			switch( (short)((buffer[6] & 0x300) >> 8))
			{// bit8,9
			case 0: ft_eeprom.BL_DriveCurrent = 0;
			break;
			case 1: ft_eeprom.BL_DriveCurrent = 1;
			break;
			case 2: ft_eeprom.BL_DriveCurrent = 2;
			break;
			case 3: ft_eeprom.BL_DriveCurrent = 3;
			break;
			default:
			}

			if ((short)(buffer[6] & 1024) == 1024) {  // bit10
				ft_eeprom.BL_SlowSlew = true;   // Slew Rate Control
			} else {
				ft_eeprom.BL_SlowSlew = false;
			}

			if ((short)(buffer[6] & 2048) == 2048)  { // bit11
				ft_eeprom.BL_SchmittInput = true;     // Schmitt Inputs
			} else {
				ft_eeprom.BL_SchmittInput = false;
			}

			// BCBUS 
			switch( (short)((buffer[6] & 0x3000) >> 12))
			{// bit12,13
			case 0: ft_eeprom.BH_DriveCurrent = 0;
			break;
			case 1: ft_eeprom.BH_DriveCurrent = 1;
			break;
			case 2: ft_eeprom.BH_DriveCurrent = 2;
			break;
			case 3: ft_eeprom.BH_DriveCurrent = 3;
			break;
			default:
			}

			if ((short)(buffer[6] & 16384) == 16384) {  // bit14
				ft_eeprom.BH_SlowSlew = true;        // Slew Rate Control
			} else {
				ft_eeprom.BH_SlowSlew = false;
			}

			if ((short)(buffer[6] & 32768) == 32768) { // bit15
				ft_eeprom.BH_SchmittInput = true;     // Schmitt Inputs
			} else {
				ft_eeprom.BH_SchmittInput = false;
			}


			// Bits 3-4 of word 11 map back to TPRDRV 0-3, the inverse of the 0/8/16/24 encoding.
			switch((short)((buffer[11] & 24) >> 3))//TPRDRV is in buffer[11], bit3,4
			{
			case 0: ft_eeprom.TPRDRV = 0; break;//0
			case 1: ft_eeprom.TPRDRV = 1; break;//8
			case 2: ft_eeprom.TPRDRV = 2; break;//16
			case 3: ft_eeprom.TPRDRV = 3; break;//24
			default: ft_eeprom.TPRDRV = 0; break;//0
			}


			int A = buffer[7] & 0xFF;

			// For type 0x46, string offsets carry 0x80, which is removed before halving. Other
			// types use the offsets as they are.
			if(this.eepromType == 0x46)      // string offsets carry 0x80 for this EEPROM type
			{
				A -= 0x80;
				ft_eeprom.Manufacturer = decodeString(
						A / 2, buffer);
				ft_eeprom.Product = decodeString(
						((buffer[8] & 0xFF) - 0x80) / 2, buffer);
				ft_eeprom.SerialNumber  = decodeString(
						((buffer[9] & 0xFF) - 0x80) / 2, buffer);
			}
			else
			{
				ft_eeprom.Manufacturer = decodeString(
						A / 2, buffer);
				ft_eeprom.Product = decodeString(
						(buffer[8] & 0xFF) / 2, buffer);
				ft_eeprom.SerialNumber  = decodeString(
						(buffer[9] & 0xFF) / 2, buffer);
			}

		}catch(Exception e)
		{
			// Any exception returns null.
			return null;
		}

		return ft_eeprom;

	}

	@Override
	final int writeUserArea(byte[] data) 
	{
		int offset = 0;
		int len = data.length;

		if(len > this.getUserAreaSize()){
			return(0);
		}

		// Write User Area data word by word
		short offsetUserArea = (short) (this.wordCount - getUserAreaSize() / 2 - 1);

		while( len > offset)
		{
			int value = 0;
			
			// Bytes are packed low byte first, and an odd tail is padded with zero.
			value =  ((int)data[offset++]) & 0xFF;
			value |= (offset < data.length) ? (((int)data[offset++] & 0xFF) << 8) : 0x00;
			if (!writeWord(offsetUserArea++, (short) value))
				return (0);
		}
		return len;
	}

	@Override
	final byte[] readUserArea(int data_length) 
	{

		int data[] = new int[data_length];
		byte[] bdata = new byte[data_length];

		int cnt=0;

		if((data_length == 0) || (data_length > getUserAreaSize())){
			return(null);
		}

		short offsetUserArea = (short) (wordCount - getUserAreaSize() / 2 - 1) ;

		// get User Area data word by word

		while (cnt < data_length) {
			int dummy = offsetUserArea;
			offsetUserArea+=1;
			data[cnt] = readWord((short) dummy);

			// Store data
			if ((cnt + 1) < data_length) {
				// The high byte is stored second, matching writeUserArea's byte order.
				bdata[cnt + 1] = (byte) ((data[cnt] & 0xFF00) >> 8);
			}
			bdata[cnt + 0] = (byte) (data[cnt] & 0xFF);
			cnt += 2;

		}

		return bdata;

	}

}
