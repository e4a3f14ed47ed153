/*
 * Converts between an FT_EEPROM and a 64-word EEPROM image using the word access inherited from
 * CadPoint. writeEeprom builds the header and the strings (from word 10) and stores them with one
 * writeWords call, while readEeprom reads every word and decodes the same fields. getUserAreaSize
 * derives the free bytes from the length bytes in words 7 to 9. The user-area methods use that
 * count to place data two bytes per word, low byte first.
 */
package com.ftdi.j2xx;

final class EepromBasic extends CadPoint
{
	EepromBasic(FT_Device device)
	{
		super(device);
	}

	@Override
	final short writeEeprom(FT_EEPROM ee)
	{
		int data[] = new int[64];
			
		// Only an exact FT_EEPROM passes; a subclass gets 1, the same code as a failure.
		if( ee.getClass() != FT_EEPROM.class )
			return 1;

		try
		{
			data[1] = ee.VendorId;
			data[2] = ee.ProductId;
			data[3] = 0x0200;
			data[4] = CadPoint.encodeConfigWord(ee);

			int offset = 10;

			offset = encodeString(ee.Manufacturer, data, offset, 0x07, true);
			// Extra advance on top of encodeString's returned offset; the serial number below uses
			// += on that return instead.
			offset += ee.Manufacturer.length() + 2;

			offset = encodeString(ee.Product, data, offset, 0x08, true);
			offset += ee.Product.length() + 2;

			if(ee.SerNumEnable)
			{
				offset += encodeString(ee.SerialNumber, data, offset, 0x09, true);
				offset += ee.SerialNumber.length() + 2;
			}

			// A zero vendor or product id returns 2 and nothing is written.
			if( (data[1] == 0) || (data[2] == 0) )
			{
				return 2;
			} 
			else
			{
				this.writeWords(data, 63);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();

			// Any exception, such as a null string reaching length(), ends here with 1.
			return 1;
		}

		return 0;
	}

	@Override
	final int getUserAreaSize()
	{
		// words taken by the header and the string descriptors
		int size = 0;
		int bytesUsed = 0;

		bytesUsed = (this.readWord((short) 7)&0xFF00)>>8;

		size += bytesUsed/2 + 10;

		bytesUsed = (this.readWord((short) 8)&0xFF00)>>8;

		size += bytesUsed/2 + 1;

		bytesUsed = (this.readWord((short) 9)&0xFF00)>>8;

		size += bytesUsed/2;

		// Example: length bytes 26, 20 and 18 give 23 + 11 + 9 = 43 words, so (63 - 43) * 2 = 40
		// bytes.
		return (63-size)*2;
	}
	
	@Override
	final FT_EEPROM readEeprom()
	{
		FT_EEPROM ee;
		int data[];

		ee = new FT_EEPROM();
		data = new int[64];
		int index;

		try
		{
			for(index=0;index<64;index++)
				data[index] = this.readWord((short) index);

			ee.VendorId = (short)data[1];
			ee.ProductId = (short)data[2];

			decodeConfigWord(ee,data[4]);

			int cb = 10;

			ee.Manufacturer = decodeString(cb, data);
			cb += ee.Manufacturer.length() + 1;

			ee.Product = decodeString(cb, data);
			cb += ee.Product.length() + 1;

			ee.SerialNumber = decodeString(cb, data);

		}
		catch(Exception e)
		{
			// Any failed read or decode yields null rather than a half-filled object.
			ee = null;
		}

		return ee;
	}

	@Override
	final int writeUserArea(byte[] data)
	{
		int i = 0;
		int dataLen = data.length;
		int iMax = this.getUserAreaSize();

		if(dataLen > iMax)
			return 0;	//	cant fit the data.

		// With 40 free bytes this starts at word 63 - 20 - 1 = 42.
		short data16, addr = (short)(63 - this.getUserAreaSize()/2 - 1);
		
		for(i=0; i<dataLen; i+=2, addr++)
		{
			if((i+1)<dataLen)
				data16 = (short) ((data[i+1]&0x00FF)<<8);
			else
				data16 = 0x0000;

			// Masking with 0xFF stops a negative byte from sign-extending over the high byte.
			data16 |= (short) (data[i]&0x00FF);

			if(!this.writeWord(addr,data16))
				return 0;
		}
		return dataLen;
	}

	@Override
	final byte[] readUserArea(int wordCount)
	{
		int i = 0;
		byte data[] = new byte[wordCount];
		int usableAreaSize = this.getUserAreaSize()-1;

		if(wordCount==0 || wordCount > usableAreaSize)
			return null;

		short addr = (short)((short)(63-this.getUserAreaSize()/2)&0xFFFF);

		// i goes up by two on each pass; data[i] is guarded because an odd size leaves no slot for
		// the high byte.
		for(i=0; i<wordCount; addr++)
		{
			int addrData = (int)this.readWord(addr);
			i++;

			if(i<data.length)
				data[i] = (byte) ((addrData&0xFF00)>>8);

			data[i-1] = (byte) (addrData&0xFF);

			i++;
		}

		return data;
	}
}
