/*
 * Gives a 245R device the same 80-word EEPROM codec and user-area access as the 232R variant.
 * writeEeprom merges an FT_EEPROM_245R into the current word image and rewrites it, and readEeprom
 * turns the image back into flags, IDs, CBUS values and strings. getUserAreaSize supplies the
 * bound and the start word that writeUserArea and readUserArea share.
 */
package com.ftdi.j2xx;

final class EepromAccess245R extends CadPoint{

	/**
	 * Set by the constructor; each instance keeps its own device.
	 */
	private FT_Device device;

	EepromAccess245R(FT_Device ftDevice) {
		super(ftDevice);
		device = ftDevice;
	}

	/**
	 * Writes one word by vendor request 0x91, with the value as wValue, the address as wIndex, no
	 * data and a timeout of 0. This happens while the latency timer is raised to 0x77, and the
	 * timer is put back afterwards. Returns false for addresses of 0x400 or more, or for any
	 * nonzero transfer result.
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
		device.setLatencyTimer((byte) 0x77);

		if (device.getConnection().controlTransfer(64, 0x91, v, i, null, 0, 0) == 0) 
			status = true;

		// Set back the old latency timer
		device.setLatencyTimer(tempLatencyTimer);
		return (status);
	}

	/**
	 * Halving drops the remainder of odd string lengths, so a high byte of 0x0B counts as 5 words.
	 * With high bytes 0x08, 0x10 and 0x08: UA_END = 63 - 4 - 8 - 1 - 4 = 46, so the area is (46 -
	 * 14 + 1) * 2 = 66 bytes.
	 */
	@Override
	final int getUserAreaSize() 
	{
		/* high bytes of the string descriptor words 7, 8 and 9 */
		int A = (readWord((short) 7) & 0xFF00) >> 8;
		int B = (readWord((short) 8) & 0xFF00) >> 8;
		int C = (readWord((short) 9) & 0xFF00) >> 8;

		/*END of UA */
		int UA_END = (0x3F - (A / 2) - (B / 2) - 1 - (C / 2));

		return ((UA_END - 14 + 1) * 2);
	}

	@Override
	final short writeEeprom(FT_EEPROM eepromData) 
	{
		// The exact-class test rejects any class other than FT_EEPROM_245R, subclasses included,
		// with 1 before the device is read.
		if(eepromData.getClass() != FT_EEPROM_245R.class)
			return 1;

		int[] buffer = new int[80];
		FT_EEPROM_245R ft_eeprom = (FT_EEPROM_245R)eepromData;

		try{
			for(short i=0;i<80;i++)
			{
				buffer[i] = (int)(readWord(i));
			}

			int n = 0;

			/*
			 * Inserting VendorID and ProductID.
			 */
			buffer[1] = ft_eeprom.VendorId;
			buffer[2] = ft_eeprom.ProductId;

			// 65280 is 0xFF00, so the high byte of word 0 is kept and the low byte is rebuilt from
			// the three flags.
			buffer[0] &= 65280;

			if (ft_eeprom.LoadVCP == true)
			{
				n = n | 0x08;
			}
			if (ft_eeprom.HighIO == true)
			{
				n = n | 0x04;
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

			// Bits 8 to 15 of word 5 carry the eight inversion flags, ORed over the result of
			// encodeControlWord.
			if (ft_eeprom.InvertTXD == true)
			{
				buffer[5] |= (0x01 << 8);
			}
			if (ft_eeprom.InvertRXD == true)
			{
				buffer[5] |= (0x01 << 9);
			}
			if (ft_eeprom.InvertRTS == true)
			{
				buffer[5] |= (0x01 << 10);
			}
			if (ft_eeprom.InvertCTS == true)
			{
				buffer[5] |= (0x01 << 11);
			}
			if (ft_eeprom.InvertDTR == true)
			{
				buffer[5] |= (0x01 << 12);
			}
			if (ft_eeprom.InvertDSR == true)
			{
				buffer[5] |= (0x01 << 13);
			}
			if (ft_eeprom.InvertDCD == true)
			{
				buffer[5] |= (0x01 << 14);
			}
			if (ft_eeprom.InvertRI == true)
			{
				buffer[5] |= (0x01 << 15);
			}

			/*
			 * CBUS Config.
			 */
			buffer[10] = (int)ft_eeprom.CBus0 | (int)ft_eeprom.CBus1 << 4 | (int)ft_eeprom.CBus2 << 8 | (int)ft_eeprom.CBus3 << 12;
			buffer[11] = (int)ft_eeprom.CBus4;

			int UA_start;

			/*
			 * Sending string descriptors to the buffer with constant offsets.
			 */
			UA_start = encodeString(ft_eeprom.Manufacturer, buffer, 12, 7, true);
			// The Manufacturer string starts at word 12, and each encodeString result, which is
			// the next free word, becomes the start of the following string.
			UA_start = encodeString(ft_eeprom.Product, buffer, UA_start, 8, true);

			if (ft_eeprom.SerNumEnable==true)
			{
				encodeString(ft_eeprom.SerialNumber, buffer, UA_start, 9, true);
			}

			/*
			 * Check if vendor ID and ProductID are set.
			 */
			if ((buffer[1] == 0x0000) || (buffer[2] == 0x0000))
			{
				// Returns 2 before anything is written, so the device keeps its old contents when
				// either ID is zero.
				return (2);
			}


			/* Set EEprom latencyTimer value will be reset to what it was after eeprom is programed */
			byte tempLatencyTimer = device.getLatencyTimer();

			/* Temporarily raise the latency timer */
			device.setLatencyTimer((byte) 0x77);

			try {
				// The finally block restores the latency timer even when writeWords throws; the
				// outer catch then prints the trace and returns 1.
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

	@Override
	final FT_EEPROM readEeprom()
	{
		// Returns null on any exception. Otherwise every flag below is set explicitly to true or
		// false from the words read.
		FT_EEPROM_245R ft_eeprom = new FT_EEPROM_245R();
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

			if ((buffer[5] & (0x01 << 11)) == (0x01 << 11)) {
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

			// The low byte of word 7, 8 or 9, less 0x80 and halved, gives each string's word
			// index; for example, 0x98 maps to word 12.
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
	 * Stores the bytes little-endian, two per word, starting at word 0x3F - size/2 - 1, which is
	 * word 29 for a 66-byte area; an odd final byte gets a zero high byte. Returns data.length on
	 * success, or 0 if data is too long or any writeWord fails, and words written before such a
	 * failure stay written.
	 */
	@Override
	final int writeUserArea(byte[]  data) 
	{
		int len = data.length;
		int offset = 0;

		if (len > getUserAreaSize()) {
			return (0);
		}

		// Write User Area data word by word.
		short offsetUserArea = (short) (0x3F - getUserAreaSize() / 2 - 1);

		while (len > offset) {
			int value;
			
			value =  ((int)data[offset++]) & 0xFF;
			value |= (offset < data.length) ? (((int)data[offset++] & 0xFF) << 8) : 0x00;
	
			// A failed word write reports nothing written.
			if (!writeWord(offsetUserArea++, (short) (value))) {
				return (0);
			}
		}

		return (len);
	}

	/**
	 * Returns null when data_length is 0 or exceeds the area. Otherwise it reads one word per two
	 * bytes, so a length of 5 reads three words and drops the last high byte.
	 */
	@Override
	final byte[] readUserArea(int data_length) 
	{

		int data[] = new int[data_length];
		byte[] bdata = new byte[data_length];

		int cnt = 0;

		if (data_length == 0 || data_length > getUserAreaSize()) {
			return (null);
		}

		short offsetUserArea = (short) (0x3F - getUserAreaSize() / 2 - 1);

		// get User Area data word by word
		while (cnt < data_length) {
			int dummy = offsetUserArea;

			// dummy++ passes the current address to readWord, and the incremented copy becomes the
			// next address.
			data[cnt] = readWord((short)dummy++);
			offsetUserArea=(short) dummy;

			// Store data

			if ((cnt + 1) < data_length) {
				// The high byte is stored second here, matching writeUserArea's packing.
				bdata[cnt + 1] = (byte) ((data[cnt] & 0xFF00) >> 8);
			}
			bdata[cnt + 0] = (byte) (data[cnt] & 0xFF);
			cnt += 2;

		}
		return (bdata);
	}

}
