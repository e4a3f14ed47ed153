/*
 * Drives a gate chip at I2C address 0xE2 on port 1 through a one-byte mask. Callers pass flags
 * from the IIC_*_GATE set; each flag is mapped through the static I2cGate* variables to the chip's
 * bit, the result is merged into I2cGateState, and the whole byte is written. I2CGateInit must run
 * first because it sets those mappings, which stay 0 until then, so open and close change no bits.
 * I2cGateState belongs to each instance and mirrors only that instance's writes, so it matches the
 * chip only when every write goes through the same instance.
 */
package com.rentalix.core.driver.iic;

import com.rentalix.core.device.Common;
import com.rentalix.core.jni.IICDriver;
import com.rentalix.service.core.fram.DataTypeConvert;

public class IICGate {
 	public final static int I2C_GATE_ADDR = 0xE2;
 	public final static int I2C_GATE_PORT = 1;
 	
 	private final static String TAG = "Gate";
 	
 	/**
 	 * The last byte this instance sent: 0xFF after init and 0 after closeAll.
 	 */
 	int I2cGateState = 0;
 	public final static int IIC_ANG_GATE = 0x01;
 	public final static int IIC_SEN_GATE = 0x02;
 	public final static int IIC_EDM_GATE = 0x04;
 	public final static int IIC_TILT_GATE = 0x08;
 	public final static int IIC_AIM_GATE = 0x10;
 	public final static int IIC_SF_GATE = 0x20;
 	
 	/**
 	 * Static and shared by all instances, and set only by I2CGateInit; I2cGateSf is set to 0
 	 * there, so the SF flag changes no bit.
 	 */
 	public static int I2cGateAng;
 	public static int I2cGateSen;
 	public static int I2cGateEdm;
 	public static int I2cGateTilt;
 	public static int I2cGateAim;
 	public static int I2cGateSf;
 	
  	private final static int ANG_GATE = 0x20;
  	private final static int SEN_GATE = 0x08;
  	private final static int EDM_GATE = 0x02;
  	private final static int TILT_GATE = 0x10;
  	private final static int AIM_GATE = 0x01;
  	private final static int SF_GATE = 0x04;
  
  	//122机器各个门控的数据位置
  	private final static int ANG_GATE_122 = 0x01;
  	private final static int SEN_GATE_122 = 0x02;
  	private final static int EDM_GATE_122 = 0x20;
  	private final static int TILT_GATE_122 = 0x10;
  	private final static int AIM_GATE_122 = 0x40;

 	 
  	/**
  	 * I2CGateInit assigns these bit values: ANG 0x01, SEN as TP 0x08, EDM 0x10, AIM as PS_ATR 0x20
  	 * and TILT 0x80.
  	 */
  	private final static int M18M_GATE_ANG = 0x01;
  	private final static int M18M_GATE_TP = 0x08;
  	private final static int M18M_GATE_EDM = 0x10;
  	private final static int M18M_GATE_PS_ATR = 0x20;
  	private final static int M18M_GATE_SERVO = 0x40;
  	private final static int M18M_GATE_TILT = 0x80;

    private IICDriver iicDriver;
    public IICGate(IICDriver iicDriver) {
        this.iicDriver = iicDriver;

    }
    /**
     * Sets the flag-to-bit mapping, pulses gpio 103, then writes 0xFF so that every gate is open.
     */
    public void I2CGateInit() {
 			I2cGateAng = IIC_ANG_GATE;
 			I2cGateSen = 0x08;
 			I2cGateEdm = 0x10;
 			I2cGateTilt = 0x80;
 			I2cGateAim = 0x20;
 			I2cGateSf = 0;

  		// Set before any write is tried, so the mirror reads all open whatever the writes return.
  		I2cGateState = 0xFF;
		// pulse the gate control line: high, low, high
		iicDriver.setgpio(103, 1, 1);
		// Each level is held for 100 ms before the next step.
		Common.delayTimeIgnoreInterrupt(100);
		iicDriver.setgpio(103, 1, 0);
		Common.delayTimeIgnoreInterrupt(100);
		iicDriver.setgpio(103, 1, 1);
		Common.delayTimeIgnoreInterrupt(100);
		//Gate open all
  		int tryCounter = 0;
 		// One byte of this array is sent, to register 0 with a sub-address length of 0.
 		byte[] data = DataTypeConvert.int8uToBytes(I2cGateState);
 		// Retries with no pause between tries until WriteI2C returns 1 or 100 tries have failed;
 		// the method returns nothing in either case.
 		while ((tryCounter < 100) && (1 != iicDriver.WriteI2C(I2C_GATE_PORT, I2C_GATE_ADDR, 0,0,data, 1, 100))) {
			tryCounter++;
  		}
	}
    /**
     * Drives the same gpio 103 line low; I2cGateState is left as it was.
     */
    public void I2CGateReset(){

            //Gate off
            iicDriver.setgpio(103, 1, 0);
    }
    /**
     * Drives gpio 103 high again; I2cGateState is left as it was.
     */
    public void I2CGateSet(){
            //Gate on
            iicDriver.setgpio(103, 1, 1);
    }
    public void I2CGateCloseAll() {
        // Writes 0 to the chip and clears I2cGateState, so the next open or close starts from no
        // gates open.
        I2cGateState = 0;
        iicDriver.WriteI2C(I2C_GATE_PORT, I2C_GATE_ADDR, 0, 0, DataTypeConvert.int8uToBytes(0), 1, 100);
    }
    /**
     * Example: after init the state is 0xFF; I2CGateClose(IIC_SEN_GATE | IIC_EDM_GATE), which is
     * 0x06, maps to 0x08 | 0x10 = 0x18, and the state becomes 0xFF & ~0x18 = 0xE7, which is
     * written.
     */
    public void I2CGateClose(int gates) {
 		
  		int tmpGateState = 0;
  		 
		// Each test checks one flag of gates and adds that gate's chip bit, so several gates can
		// be changed in one write; flags outside the six are ignored.
		if((gates & IIC_ANG_GATE)==IIC_ANG_GATE){
 			tmpGateState  |=I2cGateAng;
 		}
 
  		
  		if((gates & IIC_SEN_GATE)==IIC_SEN_GATE){
	 		tmpGateState |=I2cGateSen;
 		}
  		
 		if((gates & IIC_EDM_GATE)==IIC_EDM_GATE){
 			tmpGateState |=I2cGateEdm;
  		}
 		
  		if((gates & IIC_TILT_GATE)==IIC_TILT_GATE){
 			tmpGateState |= I2cGateTilt;
  		}
 		
  		if((gates & IIC_AIM_GATE)==IIC_AIM_GATE){
			tmpGateState |= I2cGateAim;
  		}
 		
  		if((gates & IIC_SF_GATE)==IIC_SF_GATE){
 			tmpGateState |= I2cGateSf;
  		}
  		
  		// The mirror changes before the write, and the write's return value is not checked.
  		I2cGateState &=~tmpGateState;
		iicDriver.WriteI2C(I2C_GATE_PORT,I2C_GATE_ADDR, 0,0,DataTypeConvert.int8uToBytes(I2cGateState),1,100);
  	}
 	/**
 	 * Example: after closeAll the state is 0; I2CGateOpen(IIC_ANG_GATE | IIC_TILT_GATE), which is
 	 * 0x09, maps to 0x01 | 0x80 = 0x81, and 0x81 is written. Opening a gate that is already open
 	 * leaves the byte unchanged but still writes it.
 	 */
 	public void I2CGateOpen(int gates) {
  		
  		int tmpGateState = 0;
  		
 		if((gates & IIC_ANG_GATE)==IIC_ANG_GATE){
 			tmpGateState  |=I2cGateAng;
  		}
  		
  		if((gates & IIC_SEN_GATE)==IIC_SEN_GATE){
	 		tmpGateState |=I2cGateSen;
  		}
 		 
  		if((gates & IIC_EDM_GATE)==IIC_EDM_GATE){
  			tmpGateState |=I2cGateEdm;
   		}
 		
  		if((gates & IIC_TILT_GATE)==IIC_TILT_GATE){
 			tmpGateState |= I2cGateTilt;
  		}
 		
  		if((gates & IIC_AIM_GATE)==IIC_AIM_GATE){
 			tmpGateState |= I2cGateAim;
  		}
 	
 		if((gates & IIC_SF_GATE)==IIC_SF_GATE){
 			tmpGateState |= I2cGateSf;
  		}
 		
 		I2cGateState |=tmpGateState;
		iicDriver.WriteI2C(I2C_GATE_PORT,I2C_GATE_ADDR, 0,0,DataTypeConvert.int8uToBytes(I2cGateState),1,100);
  		
 	}
}
