/*
 * Converts between an FT_EEPROM_232H and the chip's EEPROM image of wordCount words. writeEeprom
 * encodes the mode and FT1248 flags into word 0, adds the header, config and control words, and
 * puts drive current, slew and Schmitt settings for both buses into word 6. It packs ten 4-bit
 * CBus settings into words 12 to 14 and the strings from word 0x50, then writes the image unless
 * chipType is 70 or an id is zero. readEeprom decodes the same positions, or returns a fresh
 * object when readDisabled is set. The user area is sized from word 9.
 */
package com.ftdi.j2xx;

final class EepromFt232h extends CadPoint
{
	EepromFt232h(FT_Device device) throws D2xxManager.D2xxException
	{
		super(device);
		// Runs before any other method with 0x0F; a D2xxException from it stops construction.
		this.readEepromType((byte)0x0F);
	}

	@Override
	final short writeEeprom(FT_EEPROM ee)
	{
		int data[] = new int[this.wordCount];
			
		if( ee.getClass() != FT_EEPROM_232H.class )
			return 1;

		FT_EEPROM_232H ee232h = (FT_EEPROM_232H)ee;
		
		try
		{
			// word 0

			if(ee232h.FIFO)
				data[0] |= (short)(0x01);
			else if(ee232h.FIFOTarget)
				data[0] |= (short)(0x02);
			else if(ee232h.FastSerial)
				data[0] |= (short)(0x04);
			
			// The mode bits above are exclusive: FIFO beats FIFO target, which beats fast serial.
			// FT1248 is bit 3 on its own, and VCP here is bit 4.
			if(ee232h.FT1248)
				data[0] |= (short)(0x08);
			
			if(ee232h.LoadVCP)
				data[0] |= (short)(0x10);
	
			if(ee232h.FT1248ClockPolarity)
				data[0] |= (short)(0x100);
			
			if(ee232h.FT1248LSB)
				data[0] |= (short)(0x200);
		
			if(ee232h.FT1248FlowControl)
				data[0] |= (short)(0x400);
		
			if(ee232h.PowerSaveEnable)
				data[0] |= 0x8000;

			
			data[1] = ee232h.VendorId;
			data[2] = ee232h.ProductId;
	
			data[3] = 0x0900;
	
			data[4] = encodeConfigWord(ee232h);
		
			// word 5
			data[5] = encodeControlWord(ee232h);

			byte adbusDriveCurrent = ee232h.AL_DriveCurrent;
			// A drive current of -1 is written as 0; other values are ORed in unmasked, e.g. 2
			// with slow slew gives 0x06.
			adbusDriveCurrent = adbusDriveCurrent == -1 ? (byte) 0x00 : adbusDriveCurrent;
			data[6] |= adbusDriveCurrent;

			if(ee232h.AL_SlowSlew)
				data[6] |= (short)(0x04);

			if(ee232h.AL_SchmittInput)
				data[6] |= (short)(0x08);

			byte acbusDriveCurrent = ee232h.BL_DriveCurrent;
			acbusDriveCurrent = acbusDriveCurrent == -1 ? (byte) 0x00 : acbusDriveCurrent;
			// The ACBUS settings use the same bits shifted into the high byte, e.g. 2 gives
			// 0x0200.
			data[6] |= (short) (acbusDriveCurrent<<8);

			if(ee232h.BL_SlowSlew)
				data[6] |= (short)(0x400);

			if(ee232h.BL_SchmittInput)
				data[6] |= (short)(0x800);

			int offset = 0x50;

			offset = encodeString(ee232h.Manufacturer, data, offset, 0x07, false);
			offset = encodeString(ee232h.Product, data, offset, 0x08, false);

			if(ee232h.SerNumEnable)
			{
				offset = encodeString(ee232h.SerialNumber, data, offset, 0x09, false);
			}

			data[0x0A] = 0x00;
			data[0x0B] = 0x00;
			data[0x0C] = 0x00;
			// Four 4-bit CBus values per word, lowest first: CBus0 = 1 and CBus1 = 2 give 0x0021;
			// a value over 15 spills into the next nibble.
			data[0x0C] = ee232h.CBus0|(ee232h.CBus1<<4)|(ee232h.CBus2<<8)|(ee232h.CBus3<<12);
			data[0x0D] = 0x00;
			data[0x0D] = ee232h.CBus4|(ee232h.CBus5<<4)|(ee232h.CBus6<<8)|(ee232h.CBus7<<12);
			data[0x0E] = 0x00;
			data[0x0E] = (short)(ee232h.CBus8|(ee232h.CBus9<<4));
			data[0x0F] = this.chipType;
			data[0x45] = 0x48;

			// With chip type 70 the image is built but 1 is returned and nothing is written.
			if(this.chipType == 70)
				return 1;

			if( (data[1] == 0) || (data[2] == 0) )
				return 2;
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
		int cwp = (acwp&0xFF)/2+1;
		cwp += ((acwp&0xFF00)>>8)/2+1;
		// Each byte of word 9 is halved and given one extra word: 0x1234 gives 27 + 10 = 37 words,
		// so (wordCount - 37) * 2 free bytes.
		return (this.wordCount-cwp)*2;
	}	
	
	@Override
	final FT_EEPROM readEeprom()
	{
		FT_EEPROM ee;
		int data[];

		ee = (FT_EEPROM) new FT_EEPROM_232H();
		data = new int[this.wordCount];
		int index;

		// When reading is disabled, the new object is returned without touching the EEPROM.
		if( this.readDisabled )
			return ee;

		try
		{
			for(index=0;index<this.wordCount;index++) data[index] = this.readWord((short) index);

			((FT_EEPROM_232H)ee).UART = false;

			// The mode is the low four bits; 8, 4, 2 and 1 select one flag, and every other value,
			// such as 3, falls to UART.
			short usbMode = (short)(data[0] & 0x000f);
			
			switch(usbMode)
			{
				case 8:	//	ft1248
					((FT_EEPROM_232H)ee).FT1248 = true;
					break;
				case 4:	//	fast serial
					((FT_EEPROM_232H)ee).FastSerial = true;
					break;
				case 2:	//	fifo
					((FT_EEPROM_232H)ee).FIFOTarget = true;
					break;
				case 1:	//	fifo
					((FT_EEPROM_232H)ee).FIFO = true;
					break;
				case 0:	// 	uart
				default:
					((FT_EEPROM_232H)ee).UART = true;
					break;
			}


			// Bit 4 chooses the driver; exactly one of LoadVCP and LoadD2XX ends up true.
			if( (data[0] & 0x0010) > 0 )
			{
				((FT_EEPROM_232H)ee).LoadVCP = true;
				((FT_EEPROM_232H)ee).LoadD2XX = false;
			}
			else
			{
				((FT_EEPROM_232H)ee).LoadVCP = false;
				((FT_EEPROM_232H)ee).LoadD2XX = true;
			}

			if( (data[0] & 0x0100) > 0 )
				((FT_EEPROM_232H)ee).FT1248ClockPolarity = true;
			else
				((FT_EEPROM_232H)ee).FT1248ClockPolarity = false;
				
				
			if( (data[0] & 0x0200) > 0 )
				((FT_EEPROM_232H)ee).FT1248LSB = true;
			else
				((FT_EEPROM_232H)ee).FT1248LSB = false;

			if( (data[0] & 0x0400) > 0 )
				((FT_EEPROM_232H)ee).FT1248FlowControl = true;
			else
				((FT_EEPROM_232H)ee).FT1248FlowControl = false;

			// PowerSaveEnable is only set true here, never cleared.
			if( (data[0] & 0x8000) > 0 )
				((FT_EEPROM_232H)ee).PowerSaveEnable = true;

			((FT_EEPROM_232H)ee).VendorId = (short)data[1];
			((FT_EEPROM_232H)ee).ProductId = (short)data[2];

			decodeConfigWord(ee, data[4]);
			decodeControlWord(ee, data[5]);

			// Two bits give 0 to 3, each covered by a case, so the switch stores the field value
			// as is.
			int adbusDriveCurrent = (data[6] & 0x0003);
			switch(adbusDriveCurrent)
			{
			case 0:
				((FT_EEPROM_232H)ee).AL_DriveCurrent = 0;
				break;
			case 1:
				((FT_EEPROM_232H)ee).AL_DriveCurrent	= 1;
				break;
			case 2:
				((FT_EEPROM_232H)ee).AL_DriveCurrent	= 2;
				break;
			case 3:
				((FT_EEPROM_232H)ee).AL_DriveCurrent	= 3;
				break;
			}

			if( (data[6] & 0x0004) > 0 )
				((FT_EEPROM_232H)ee).AL_SlowSlew = true;
			else
				((FT_EEPROM_232H)ee).AL_SlowSlew = false;

			if( (data[6] & 0x0008) > 0 )
				((FT_EEPROM_232H)ee).AL_SchmittInput = true;
			else
				((FT_EEPROM_232H)ee).AL_SchmittInput = false;

			short acbusDriveCurrent = (short)((data[6] & 0x0300)>>8);
			switch(acbusDriveCurrent)
			{
			case 0:
				((FT_EEPROM_232H)ee).BL_DriveCurrent	= 0;
				break;
			case 1:
				((FT_EEPROM_232H)ee).BL_DriveCurrent	= 1;
				break;
			case 2:
				((FT_EEPROM_232H)ee).BL_DriveCurrent	= 2;
				break;
			case 3:
				((FT_EEPROM_232H)ee).BL_DriveCurrent	= 3;
				break;
			}

			if( (data[6] & 0x0400) > 0 )
				((FT_EEPROM_232H)ee).BL_SlowSlew = true;
			else
				((FT_EEPROM_232H)ee).BL_SlowSlew = false;

			if( (data[6] & 0x0800) > 0 )
				((FT_EEPROM_232H)ee).BL_SchmittInput = true;
			else
				((FT_EEPROM_232H)ee).BL_SchmittInput = false;

			((FT_EEPROM_232H)ee).CBus0 = (byte) (short) ((data[0x0C] >> 0) & (short)0xF);
			((FT_EEPROM_232H)ee).CBus1 = (byte) (short) ((data[0x0C] >> 4) & (short)0xF);
			((FT_EEPROM_232H)ee).CBus2 = (byte) (short) ((data[0x0C] >> 8) & (short)0xF);
			((FT_EEPROM_232H)ee).CBus3 = (byte) (short) ((data[0x0C] >> 12) & (short)0xF);
			((FT_EEPROM_232H)ee).CBus4 = (byte) (short) ((data[0x0D] >> 0) & (short)0xF);
			((FT_EEPROM_232H)ee).CBus5 = (byte) (short) ((data[0x0D] >> 4) & (short)0xF);
			((FT_EEPROM_232H)ee).CBus6 = (byte) (short) ((data[0x0D] >> 8) & (short)0xF);
			((FT_EEPROM_232H)ee).CBus7 = (byte) (short) ((data[0x0D] >> 12) & (short)0xF);
			((FT_EEPROM_232H)ee).CBus8 = (byte) (short) ((data[0x0E] >> 0) & (short)0xF);
			((FT_EEPROM_232H)ee).CBus9 = (byte) (short) ((data[0x0E] >> 4) & (short)0xF);
			
			// String positions are byte addresses in the low bytes of words 7 to 9, halved to word
			// indexes with no 0x80 adjustment.
			int cb = data[7] & 0x00FF;
			((FT_EEPROM_232H)ee).Manufacturer = decodeString(cb/2, data);
			((FT_EEPROM_232H)ee).Product = decodeString(((data[8]&0x00FF)/2), data);
			((FT_EEPROM_232H)ee).SerialNumber = decodeString(((data[9]&0x00FF)/2), data);

		}
		catch(Exception e)
		{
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

		// Returns 0 if the data is too long or a word write fails; a 5-byte array fills three
		// words, the last with high byte 0.
		if(dataLen > iMax)
			return 0;	//	cant fit the data.

		// The start word is wordCount - free bytes / 2 - 1, the same as in readUserArea.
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

		// The array is allocated before this check, which returns null for zero or oversize
		// requests.
		if(size==0 || size > this.getUserAreaSize())
			return null;

		short addr = (short)(this.wordCount - this.getUserAreaSize()/2 - 1);
		
		for(i=0; i<size; i+=2, addr++)
		{
			int addrData = this.readWord(addr);

			// On an odd size the last word gives only its low byte.
			if((i+1)<data.length)
				data[i+1] = (byte) ((addrData&0xFF00)>>8);

			data[i] = (byte) (addrData&0xFF);

		}
		return data;
	}

}
