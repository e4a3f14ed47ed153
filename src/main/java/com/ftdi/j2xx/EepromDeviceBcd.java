/*
 * Converts between an FT_EEPROM and a 64-word EEPROM image via CadPoint's word access. writeEeprom
 * starts from the words already stored, so words it does not set keep the values just read, and it
 * takes word 3 from the device's bcdDevice and packs the strings one after another from word 10.
 * readEeprom decodes the same fields. getUserAreaSize gives the free bytes from the length bytes
 * in words 7 to 9, and both user-area methods start at the word computed from it, two bytes per
 * word, low byte first.
 */
package com.ftdi.j2xx;

final class EepromDeviceBcd extends CadPoint
{
	
	/**
	 * The device this instance was created for; each instance keeps its own.
	 */
	private FT_Device device;

	/**
	 * The device is kept so writeEeprom can read its bcdDevice.
	 */
	EepromDeviceBcd(FT_Device d)
	{
		super(d);
		
		device = d;
		
	}

	@Override
	final short writeEeprom(FT_EEPROM ee)
	{

		int data[] = new int[64];
			
		// Only an exact FT_EEPROM is accepted; anything else returns 1.
		if( ee.getClass() != FT_EEPROM.class )
			return 1;

		try
		{
			for(int index=0;index<64;index++)
				data[index] = this.readWord((short) index);

			data[1] = ee.VendorId;
			data[2] = ee.ProductId;
			data[3] = device.mDeviceInfoNode.bcdDevice;
			data[4] = CadPoint.encodeConfigWord(ee);

			int offset = 10;

			offset = encodeString(ee.Manufacturer, data, offset, 0x07, true);
			offset = encodeString(ee.Product, data, offset, 0x08, true);

			if(ee.SerNumEnable)
			{
				offset += encodeString(ee.SerialNumber, data, offset, 0x09, true);
			}

			// Returns 2 without writing when the vendor or product id is zero.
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

		// Free bytes: e.g. 43 used words leave (63 - 43) * 2 = 40.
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
			// Any exception during reading or decoding returns null.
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

		// Returns 0 both when the data does not fit and when a word write fails.
		if(dataLen > iMax)
			return 0;	//	cant fit the data.

		short data16, addr = (short)(63 - this.getUserAreaSize()/2 - 1);
		
		for(i=0; i<dataLen; i+=2, addr++)
		{
			if((i+1)<dataLen)
				data16 = (short) ((data[i+1]&0x00FF)<<8);
			else
				data16 = 0x0000;

			data16 |= (short) (data[i]&0x00FF);

			if(!this.writeWord(addr,data16))
				return 0;
		}
		return dataLen;
	}

	@Override
	final byte[] readUserArea(int size)
	{
		int i = 0;
		byte[] data = new byte[size];
		int usableAreaSize = this.getUserAreaSize();

		// Zero or more than the free size returns null; the array is allocated before this check.
		if(size==0 || size > usableAreaSize)
			return null;

		// Same start word as writeUserArea, so reading starts where writing began.
		short addr = (short)((short)(63 - this.getUserAreaSize()/2 - 1)&0xFFFF);
		
		for(i=0; i<size; i+=2, addr++)
		{
			int	addrData = this.readWord(addr);

			if((i+1)<data.length)
				data[i+1] = (byte) ((addrData&0xFF00)>>8);

			// The low byte goes to the even index, as writeUserArea packs it.
			data[i] = (byte) (addrData&0xFF);

		}

		return data;
	}
	
}
