/*
 * Reads and writes the 80-word configuration EEPROM of a 232R device and its user area.
 * writeEeprom loads every word, overlays the fields of an FT_EEPROM_232R and writes all 80 back,
 * while readEeprom decodes the same bit layout into a new object. The user-area methods work out
 * the free space from the string lengths in words 7 to 9 and move two bytes per word through
 * writeWord and readWord.
 */
package com.ftdi.j2xx;

final class EepromAccess232R extends CadPoint {
	/**
	 * Per instance, so each instance keeps the device it was constructed with.
	 */
	private FT_Device device;

	EepromAccess232R(FT_Device ftDev){
		super(ftDev);
		device=ftDev;
	}

	/**
	 * Sends vendor request 0x91 with the value in wValue and the word address in wIndex, no data
	 * stage and a timeout of 0, and counts a transfer result of 0 as success. Addresses of 0x400
	 * and up are refused before the latency timer is changed.
	 */
	@Override
	final boolean writeWord(short address, short value) 
	{
		boolean status = false;
		int v = value & 0xFFFF;
		int i = address & 0xFFFF;

		if (address >= 0x400)
		{
			return (false);
		}

		byte tempLatencyTimer = device.getLatencyTimer();

		// Temporarily raise the latency timer
		device.setLatencyTimer((byte)0x77);

		if (device.getConnection().controlTransfer(64, 0x91, v, i, null, 0, 0) == 0)
			status = true;

		// Set back the old latency timer
		device.setLatencyTimer(tempLatencyTimer);
		return (status);
	}

	/**
	 * Halves the string lengths held in the high bytes of words 7, 8 and 9 into word counts and
	 * takes them off the end of a 64-word region. With high bytes 0x10, 0x20 and 0x10: UA_END = 63
	 * - 8 - 16 - 1 - 8 = 30, which gives (30 - 14 + 1) * 2 = 34 bytes.
	 */
	@Override
	final int getUserAreaSize() 
	{
		/* high bytes of the string descriptor words 7, 8 and 9 */
		int A = (readWord((short) 7) & 0xFF00) >> 8;
		int B = (readWord((short) 8) & 0xFF00) >> 8;
		int C = (readWord((short) 9) & 0xFF00) >> 8;

		/* END of UA */
		int UA_END = 0x3F - (A/2) - (B/2)  - 1  - (C/2);

		return  ((UA_END - 14 + 1) * 2);
	}

	@Override
	final short writeEeprom(FT_EEPROM eepromData) 
	{
		// Returns 1 for another EEPROM class or for any exception, 2 for a zero vendor or product
		// ID, and 0 once all 80 words are written.
		if(eepromData.getClass() != FT_EEPROM_232R.class)
			return 1;

		int[] buffer = new int [80];
		FT_EEPROM_232R ft_eeprom = (FT_EEPROM_232R)eepromData;

		try{

			for(short i=0;i<80;i++)
			{
				buffer[i] = (readWord(i));
			}

			int n = 0;

			/*
			 * Inserting VendorID and ProductID.
			 */
			buffer[1] = ft_eeprom.VendorId;
			buffer[2] = ft_eeprom.ProductId;

			// Only the low byte of word 0 is rebuilt from the flags, and the high byte stays as
			// read; HighIO together with LoadVCP gives 0x0C.
			buffer[0] &= 0xFF00;
			if (ft_eeprom.HighIO == true)
			{
				n = n | 0x04;
			}
			if (ft_eeprom.LoadVCP == true)
			{
				n = n | 0x08;
			}
			if (ft_eeprom.ExternalOscillator == true)
			{
				n = n | 0x02;
			}
			buffer[0] |= n;

			buffer[3] = 0x0600;

			buffer[4] = encodeConfigWord(eepromData);

			/*
			 * Control word and inversion flags.
			 */
			buffer[5] = encodeControlWord(eepromData);

			if (ft_eeprom.InvertTXD == true)
			{
				buffer[5] |= (0x01<<8);
			}
			if (ft_eeprom.InvertRXD == true)
			{
				buffer[5] |= (0x01<<9);
			}
			if (ft_eeprom.InvertRTS == true)
			{
				buffer[5] |= (0x01<<10);
			}
			if (ft_eeprom.InvertCTS == true)
			{
				buffer[5] |= (0x01<<11);
			}
			if (ft_eeprom.InvertDTR == true)
			{
				buffer[5] |= (0x01<<12);
			}
			if (ft_eeprom.InvertDSR == true)
			{
				buffer[5] |= (0x01<<13);
			}
			if (ft_eeprom.InvertDCD == true)
			{
				buffer[5] |= (0x01<<14);
			}
			if (ft_eeprom.InvertRI == true)
			{
				buffer[5] |= (0x01<<15);
			}

			/*
			 * CBUS Config.
			 */
			buffer[10] = (int)ft_eeprom.CBus0 | (int)ft_eeprom.CBus1 << 4 | (int)ft_eeprom.CBus2 << 8 | (int)ft_eeprom.CBus3 << 12;
			// Word 10 holds CBUS 0 to 3 as nibbles, lowest first, so the values 1, 2, 3 and 4 pack
			// to 0x4321. CBUS 4 fills word 11 on its own.
			buffer[11] = (int)ft_eeprom.CBus4;

			int UA_start;

			/*
			 * Sending string descriptors to the buffer with constant offsets.
			 */
			UA_start = encodeString(ft_eeprom.Manufacturer, buffer, 12, 7, true);
			// encodeString returns the next free word, so each string starts where the previous
			// one ended, beginning at word 12.
			UA_start = encodeString(ft_eeprom.Product, buffer, UA_start, 8, true);

			if (ft_eeprom.SerNumEnable==true)
			{
				encodeString(ft_eeprom.SerialNumber, buffer, UA_start, 9, true);
			}

			/*
			 * Check if vendor ID and ProductID are set.
			 */
			if ((buffer[1] == 0x0000) || (buffer[2] == 0x0000) )
			{
				// This check runs before any word is written, so a zero ID leaves the device
				// unchanged.
				return (2);
			}

			/* Set EEprom latencyTimer value will be reset to what it was after eeprom is programed */
			byte tempLatencyTimer = device.getLatencyTimer();

			/* Temporarily raise the latency timer */
			device.setLatencyTimer((byte)0x77);

			try {
				writeWords(buffer, 80);
			} finally {
				/* Set back the old latency timer */
				device.setLatencyTimer(tempLatencyTimer);
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 1;
		}
		return 0;
	}

	/**
	 * Any exception while reading or decoding gives null rather than a partly filled object.
	 */
	@Override
	final FT_EEPROM readEeprom()
	{
		FT_EEPROM_232R ft_eeprom = new FT_EEPROM_232R();
		int[] buffer = new int[80];
		try{

			for(short i=0;i<80;i++)
			{
				buffer[i] = (readWord(i));
			}

			if ((buffer[0] & (0x01 << 2)) == (0x01 << 2)) {
				ft_eeprom.HighIO = true;
			} else {
				ft_eeprom.HighIO = false;
			}

			if ((buffer[0] & (0x01 << 3)) == (0x01 << 3)) {
				ft_eeprom.LoadVCP = true;
			} else {
				ft_eeprom.LoadVCP = false;
			}

			if ((buffer[0] & (0x01 << 1)) == (0x01 << 1)) {
				ft_eeprom.ExternalOscillator = true;
			} else {
				ft_eeprom.ExternalOscillator = false;
			}


			ft_eeprom.VendorId = (short)buffer[1];
			ft_eeprom.ProductId = (short)buffer[2];
			decodeConfigWord(ft_eeprom, buffer[4]);

			decodeControlWord(ft_eeprom, buffer[5]);

			if ((buffer[5] & (0x01 << 8)) == (0x01 << 8)) {
				ft_eeprom.InvertTXD = true;
			} else {
				ft_eeprom.InvertTXD = false;
			}

			if ((buffer[5] & (0x01 << 9)) == (0x01 << 9)) {
				ft_eeprom.InvertRXD = true;
			} else {
				ft_eeprom.InvertRXD = false;
			}

			if ((buffer[5] & (0x01 << 10)) == (0x01 << 10)) {
				ft_eeprom.InvertRTS = true;
			} else {
				ft_eeprom.InvertRTS = false;
			}

			if ((buffer[5] & (0x01 << 11)) == (0x01 << 11))  {
				ft_eeprom.InvertCTS = true;
			} else {
				ft_eeprom.InvertCTS = false;
			}

			if ((buffer[5] & (0x01 << 12)) == (0x01 << 12)) {
				ft_eeprom.InvertDTR = true;
			} else {
				ft_eeprom.InvertDTR = false;
			}

			if ((buffer[5] & (0x01 << 13)) == (0x01 << 13)) {
				ft_eeprom.InvertDSR = true;
			} else {
				ft_eeprom.InvertDSR = false;
			}

			if ((buffer[5] & (0x01 << 14)) == (0x01 << 14)) {
				ft_eeprom.InvertDCD = true;
			} else {
				ft_eeprom.InvertDCD = false;
			}

			if ((buffer[5] & (0x01 << 15)) == (0x01 << 15)) {
				ft_eeprom.InvertRI = true;
			} else {
				ft_eeprom.InvertRI = false;
			}

			ft_eeprom.CBus0  = (byte) ((buffer[10] & (int)(0x000F)));
			ft_eeprom.CBus1  = (byte) ((buffer[10] & (int)(0x00F0)) >> 4);
			ft_eeprom.CBus2  = (byte) ((buffer[10] & (int)(0x0F00)) >> 8);
			ft_eeprom.CBus3  = (byte) ((buffer[10] & (int)(0xF000)) >> 12);
			ft_eeprom.CBus4  = (byte) (buffer[11] & (int)(0x00FF)); 


			// Each string position is the low byte of word 7, 8 or 9, less 0x80 and then halved;
			// for example, 0x9A gives (0x9A - 0x80) / 2 = word 13.
			ft_eeprom.Manufacturer = decodeString(( (buffer[7] & (0xFF)) - 0x80) / 2 , buffer);
			ft_eeprom.Product = decodeString(( (buffer[8] & (0xFF)) - 0x80) / 2 , buffer);
			ft_eeprom.SerialNumber  = decodeString(( (buffer[9] & (0xFF)) - 0x80) / 2 , buffer);

		}
		catch(Exception e)
		{
			return null;
		}
		return ft_eeprom;

	}

	/**
	 * Packs the bytes two per word, low byte first, starting at word 0x3F - size/2 - 1, which is
	 * 45 for a 34-byte area. Bytes 0x12, 0x34 and 0x56 become 0x3412 and 0x0056. Returns
	 * data.length, or 0 when data exceeds the area or a word write fails; any words written before
	 * that failure stay written.
	 */
	@Override
	final int writeUserArea(byte[] data) 
	{
		int len = data.length;
		int offset = 0;

		if (len > getUserAreaSize())
		{
			return (0);
		}

		// Write User Area data word by word.
		short offsetUserArea = (short) (0x3F - getUserAreaSize() / 2 - 1);

		while(len > offset)
		{
			int value;

			value =  ((int)data[offset++]) & 0xFF;
			value |= (offset < data.length) ? (((int)data[offset++] & 0xFF) << 8) : 0x00;

			// A failed writeWord ends the write and 0 is reported.
			if (!writeWord(offsetUserArea++, (short) value))
				return (0);
		}

		return (len);
	}

	/**
	 * Returns null for a length of 0 or one above the area size. Otherwise it reads (length + 1) /
	 * 2 words from the start word that writeUserArea uses, and drops the last high byte when the
	 * length is odd.
	 */
	@Override
	final byte[] readUserArea(int length) 
	{
		int data[] = new int[length];
		byte[] bdata = new byte[length];
		int cnt = 0;

		if ( length == 0 || length > getUserAreaSize())
		{
			return (null);
		}

		short offsetUserArea = (short) (0x3F - getUserAreaSize() / 2 - 1) ;

		// get User Area data word by word.

		while(cnt < length)
		{
			int dummy = offsetUserArea;
			offsetUserArea+=1;
			data[cnt] = (int)readWord((short) dummy);

			// Store data

			if ((cnt + 1) < length)
			{
				// Byte order matches writeUserArea: the low byte goes first.
				bdata[cnt + 1] = (byte) ((data[cnt] & 0xFF00) >> 8);
			}
			bdata[cnt + 0] = (byte) (data[cnt] & 0xFF);
			cnt += 2;

		} 

		return (bdata);
	}

}
