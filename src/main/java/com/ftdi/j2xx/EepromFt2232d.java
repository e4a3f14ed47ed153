/*
 * Converts between an FT_EEPROM_2232D and the EEPROM image of a two-port chip, sized by the
 * inherited fields wordCount and chipType. writeEeprom encodes each port's mode, driver and
 * high-IO flags into word 0 (port A in the low byte, port B in the high byte). It then adds the
 * header, config and control words and the strings, and passes the image to writeWords; readEeprom
 * reverses this. Where the strings are placed depends on whether chipType is 70. The user area is
 * sized from word 9 and filled two bytes per word, low byte first.
 */
package com.ftdi.j2xx;

final class EepromFt2232d extends CadPoint
{
	EepromFt2232d(FT_Device device) throws D2xxManager.D2xxException
	{
		super(device);
		// Runs in the constructor, before any other method, with the argument 0x0A; a
		// D2xxException from it stops construction.
		this.readEepromType((byte)0x0A);
	}

	@Override
	final short writeEeprom(FT_EEPROM ee)
	{
		int data[] = new int[this.wordCount];
		int offset;

		if( ee.getClass() != FT_EEPROM_2232D.class )
			return 1;

		FT_EEPROM_2232D ee2232d = (FT_EEPROM_2232D)ee;
		
		try
		{
			// word 0
			data[0] = 0x00;

			// The port A mode is exclusive: FIFO wins over FIFO target, fast serial writes 0x04,
			// and UART leaves the mode bits clear.
			if(ee2232d.A_FIFO)
				data[0] |= (short)(0x01);
			else if(ee2232d.A_FIFOTarget)
				data[0] |= (short)(0x02);
			else if(ee2232d.A_FastSerial)
				data[0] |= (short)(0x04);

			// High IO is bit 4 and the VCP driver is bit 3; port B below uses the same bits
			// shifted up by 8.
			if(ee2232d.A_HighIO)
				data[0] |= (short)(0x10);

			if(ee2232d.A_LoadVCP)
				data[0] |= (short)(0x08);

			if(ee2232d.B_FIFO)
				data[0] |= (short)(0x100);
			else if(ee2232d.B_FIFOTarget)
				data[0] |= (short)(0x200);
			else if(ee2232d.B_FastSerial)
				data[0] |= (short)(0x400);

			if(ee2232d.B_HighIO)
				data[0] |= (short)(0x1000);

			if(ee2232d.B_LoadVCP)
				data[0] |= (short)(0x800);


			data[1] = ee2232d.VendorId;
			data[2] = ee2232d.ProductId;

			data[3] = (short)0x0500;

			data[4] = encodeConfigWord(ee);

			// The control word (chip options) goes in word 5; word 3 keeps its earlier value.
			data[5] = encodeControlWord(ee);

			// String data normally starts at word 0x4B; chip type 70 starts it at word 0x0B and
			// passes skipSize to encodeString.
			offset = 0x4b;

			boolean skipSize = false;

			if(this.chipType == 70)
			{
				offset = 0x0b;

				skipSize = true;
			}

			offset = encodeString(ee2232d.Manufacturer, data, offset, 0x07, skipSize);
			offset = encodeString(ee2232d.Product, data, offset, 0x08, skipSize);

			if(ee2232d.SerNumEnable)
			{
				offset = encodeString(ee2232d.SerialNumber, data, offset, 0x09, skipSize);
			}

			// Set after the strings, so word 10 ends up holding the chip type.
			data[10] = this.chipType;

			if( (data[1] == 0) || (data[2] == 0) )
			{
				return 2;
			} 
			else
			{
				this.writeWords(data, this.wordCount);
				return 0;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();

			return 1;
		}
	}

	@Override
	final int getUserAreaSize() 
	{
		int acwp = this.readWord((short) 0x9);
		// Both bytes of word 9 are halved, e.g. 0x1234 gives 0x34/2 +
		// 0x12/2 = 26 + 9 = 35.
		int cwp = (acwp&0x00FF)/2 + ((acwp&0xFF00)>>8)/2;
		// E.g. with wordCount 128 and cwp 35 this gives (128 - 1 - 35) * 2 = 184 bytes.
		return (this.wordCount-1-cwp)*2;
	}	

	@Override
	final FT_EEPROM readEeprom()
	{
		FT_EEPROM ee;
		int data[];

		ee = (FT_EEPROM) new FT_EEPROM_2232D();
		data = new int[this.wordCount];
		int index;
		
		try
		{
			for(index=0;index<this.wordCount;index++)
			{
				data[index] = this.readWord((short) index);
			}

			// Only the values 0, 1, 2 and 4 set a flag; any other value, such as 3, leaves every
			// port A mode flag as the new object has it.
			int usbMode = (short)(data[0] & 0x07);
			
			switch(usbMode)
			{
			case 4:	//	fast serial
				((FT_EEPROM_2232D)ee).A_FastSerial = true;
				break;
			case 2:	//	fifo
				((FT_EEPROM_2232D)ee).A_FIFOTarget = true;
				break;
			case 1:	//	fifo
				((FT_EEPROM_2232D)ee).A_FIFO = true;
				break;
			case 0:	// 	uart
				((FT_EEPROM_2232D)ee).A_UART = true;
			}

			// Bit 3 picks the driver, so exactly one of LoadVCP and LoadD2XX is set true.
			short dataA = (short)((data[0] & 0x0008)>>3);
			if(dataA==1)
				((FT_EEPROM_2232D)ee).A_LoadVCP = true;
			else
				((FT_EEPROM_2232D)ee).A_LoadD2XX = true;

			dataA = (short)((data[0] & 0x0010)>>4);
			if(dataA==1)
				((FT_EEPROM_2232D)ee).A_HighIO = true;

			// Port B's mode sits in bits 8 to 10 and is read the same way as port A.
			usbMode = (short)((data[0] & 0x0700)>>8);

			switch(usbMode)
			{
			case 4:	//	fast serial
				((FT_EEPROM_2232D)ee).B_FastSerial = true;
				break;
			case 2:	//	fifo
				((FT_EEPROM_2232D)ee).B_FIFOTarget = true;
				break;
			case 1:	//	fifo
				((FT_EEPROM_2232D)ee).B_FIFO = true;
				break;
			case 0:	// 	uart
				((FT_EEPROM_2232D)ee).B_UART = true;
			}

			dataA = (short)((data[0] & 0x0800)>>11);
			if(dataA==1)
				((FT_EEPROM_2232D)ee).B_LoadVCP = true;
			else
				((FT_EEPROM_2232D)ee).B_LoadD2XX = true;

			dataA = (short)((data[0] & 0x1000)>>12);
			if(dataA==1)
				((FT_EEPROM_2232D)ee).B_HighIO = true;

			((FT_EEPROM_2232D)ee).VendorId = (short)data[1];
			((FT_EEPROM_2232D)ee).ProductId = (short)data[2];

			decodeConfigWord(ee,data[4]);

			// Words 7 to 9 hold string byte addresses in their low byte; halving gives a word
			// index.
			int cb = data[7]&0x00FF;

			if(this.chipType==70)
			{
				// For chip type 70, 0x80 is taken off first, e.g. 0x9A becomes 0x1A = 26 bytes,
				// word 13; otherwise 0x9A is word 77.
				cb = cb - 0x80;
				ee.Manufacturer = decodeString(cb/2, data);

				cb = data[8]&0x00FF;
				cb = cb - 0x80;
				ee.Product = decodeString(cb/2, data);

				cb = data[9]&0x00FF;
				cb = cb - 0x80;
				ee.SerialNumber = decodeString(cb/2, data);
			}
			else
			{
				ee.Manufacturer = decodeString(cb/2, data);
				ee.Product = decodeString(((data[8]&0x00FF)/2), data);
				ee.SerialNumber = decodeString(((data[9]&0x00FF)/2), data);
			}

		}
		catch(Exception e)
		{
			// Any exception makes the method return null.
			ee = null;
		}

		return ee;
	}

	@Override
	final int writeUserArea(byte[] data)
	{
		int	i = 0;
		int dataLen = data.length;
		int iMax = this.getUserAreaSize();

		// Returns 0 when the data is too large or a word write fails.
		if(dataLen > iMax)
			return 0;	//	cant fit the data.

		// User data starts at wordCount - free bytes / 2 - 1, the same word readUserArea uses.
		short data16, addr = (short)(this.wordCount - this.getUserAreaSize()/2 - 1);

		for(i=0; i<dataLen; i+=2, addr++)
		{
			if((i+1)<dataLen)
				data16 = (short) ((data[i+1]&0x00FF)<<8);
			else
				data16 = 0x0000;

			data16 |= (short) (data[i]&0x00FF);

			if(!writeWord(addr,data16))
				return 0;
		}
		return dataLen;
	}

	@Override
	final byte[] readUserArea(int size)
	{
		int	i = 0;
		byte[] data = new byte[size];

		// The array is allocated before this check; zero or oversize requests return null.
		if(size==0 || size > this.getUserAreaSize())
			return null;

		short addr = (short)(this.wordCount - this.getUserAreaSize()/2 - 1);
		
		for(i=0; i<size; i+=2, addr++)
		{
			int addrData = this.readWord(addr);

			if((i+1)<data.length)
				data[i+1] = (byte) ((addrData&0xFF00)>>8);

			// The low byte is stored first here, which matches the order writeUserArea
			// packs.
			data[i] = (byte) (addrData&0xFF);
		}
		return data;
	}
	
}
