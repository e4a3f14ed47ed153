/*
 * Opens a Bluetooth RFCOMM socket to one device, hands incoming bytes to a RawDataListener, writes
 * outgoing bytes, and reports each change through a ConnectionListener. setDeviceInfo must store
 * "name|address" before connect(), which starts ConnectThread; that thread creates and connects
 * the socket, opens its streams and starts ReadThread. Both threads synchronize on the static
 * LOCK, so the reader only starts reading once ConnectThread's run has returned, and a later
 * attempt waits while a reader holds the lock. send writes to the stream ConnectThread opened, and
 * disconnect interrupts both threads, closes socket and streams and clears them.
 */
package com.belretec.blue;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.belretec.device.CommDevice;
import com.belretec.device.ConnectionListener;
import com.belretec.device.ConnectionTypes;
import com.belretec.device.RawDataListener;
import com.belretec.manage.LogWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BlueConnection extends CommDevice {
    public BluetoothAdapter adapter=BluetoothAdapter.getDefaultAdapter();
    /**
     * Set when ConnectThread creates the socket and reset to null by any failed step and by
     * disconnect, so ConnectThread leaves it non-null only when connect() succeeded.
     */
    public BluetoothSocket socket=null;
    public String name="";
    /**
     * Filled together with name by setDeviceInfo; an empty address makes connect() fail at once
     * and getDeviceInfo return null.
     */
    public String address="";
    public ReadThread readThread=null;
    public ConnectThread connectThread=null;
    /**
     * Both streams come from the connected socket and stay null until then; send and ReadThread
     * treat null as not connected.
     */
    public InputStream inputStream=null;
    public OutputStream outputStream=null;
    public BlueState state;
    public ConnectionListener listener=null;
    public RawDataListener receiver=null;
    public static final Object LOCK=new Object();
    /**
     * Reads into one 1024-byte buffer, and the same array is passed to onData every time and
     * refilled by the next read, so the receiver must use or copy the first numBytes bytes before
     * returning.
     */
    public class ReadThread extends Thread{
        @Override
        public void run(){
            synchronized(getLock()){
                byte[] buffer = new byte[1024];
                // The interrupt flag is tested only here, between reads.
                while(!isInterrupted()){
                    try {
                        // With no stream the loop falls through to the break and the thread ends
                        // without notifying anyone.
                        if(getInputStream()!=null) {
                            int numBytes = getInputStream().read(buffer);
                            // A positive count is delivered and reading goes on; read never
                            // returns more than the buffer length, and -1 at end of stream or 0
                            // goes to the else branch.
                            if(numBytes>0&&numBytes<=1024){
                                if (getReceiver() != null)
                                    getReceiver().onData(numBytes, buffer);
                                continue;
                            }

                            else{
                                // End of stream reports onClosed once, then the loop breaks and
                                // the thread ends.
                                if(BlueConnection.this.getListener()!=null){
                                    BlueConnection.this.getListener().onClosed();
                                }


                            }
                        }
                    } catch (IOException e1) {
                        // A read failure also reports onClosed and ends the thread; the log line
                        // sits inside the listener check, so it is skipped when no listener is
                        // set.
                        if(BlueConnection.this.getListener()!=null){
                            BlueConnection.this.getListener().onClosed();
                            Log.i("Show","Connect faile");

                        }


                        return;
                    }
                    // no stream or the read ended: stop reading
                    break;
                }
            }
        }
    }
    /**
     * One connection attempt; with a listener set it reports CONNECT_SUCCEED, CONNECT_FAILLD when
     * the socket cannot be made or connected, SEND_DATE_FAIL when its streams cannot be opened,
     * or, for any other exception, disconnect's reports followed by EXCEPTION.
     */
    public class ConnectThread extends Thread {
        /**
         * Resolved when the thread is created, so setDeviceInfo must have set the address before.
         */
        public BluetoothDevice device = adapter.getRemoteDevice(getAddress());


        @Override
        @SuppressLint("MissingPermission")
        public void run() {
            // Holding LOCK for the whole attempt keeps it from overlapping another attempt or a
            // running reader.
            synchronized(getLock()){
                try{
                    try{
                        // serial port profile UUID
                        socket=device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                    }catch(IOException e1){
                        Log.i("exce:","e1:"+e1.toString());
                        socket=null;
                    }


                    // A null socket here means creating it failed; that is reported as
                    // CONNECT_FAILLD in the final else.
                    if(socket!=null){
                        long startTime = System.currentTimeMillis();
                        // A local reference, so the close below targets the socket being connected
                        // even if another thread clears the field meanwhile.
                        BluetoothSocket connecting=socket;
                        try{
                            // Discovery is cancelled first because an ongoing discovery slows down
                            // connect().
                            adapter.cancelDiscovery();
                            connecting.connect();
                        }catch(IOException e3){
                            try{
                                connecting.close();
                            }catch(IOException e4) {
                                Log.i("exce:", "e3:" + e4.toString());
                                e4.printStackTrace();
                            }

                            // Clearing the field sends control to the CONNECT_FAILLD branch below.
                            socket=null;

                            // a quick failure is held back to about 7 seconds in total
                            try{
                                long currentTime=System.currentTimeMillis();
                                long elapsedTime=currentTime-startTime;

                                // A failure after 1500 ms sleeps 5500 ms, ending near 7000 ms; a
                                // failure after 6000 ms or more gets no extra wait.
                                if (elapsedTime < (6000)){
                                    sleep(7000 - elapsedTime);
                                }
                            }
                            catch(InterruptedException e4) {
                                // An interrupt, such as the one disconnect sends, cuts the wait
                                // short, and the failure is still reported.
                                Log.i("exce:","e4:"+e4.toString());
                                e4.printStackTrace();
                            }


                        }




                        if(socket!=null) {
                            try {
                                inputStream=socket.getInputStream();
                                outputStream=socket.getOutputStream();
                                // The reader starts while LOCK is still held, so the success
                                // report below reaches the listener before any data is read.
                                readThread = new ReadThread();
                                readThread.start();

                                if(getListener()!=null){
                                    getListener().onConnectionChanged(true);
                                    getListener().onStateChanged(BlueConnection.this.getState().BLUE_STATE_CONNECT_SUCCEED);

                                }
                            }catch(IOException e5) {
                                // A failure to open the streams is reported as SEND_DATE_FAIL, not
                                // CONNECT_FAILLD.
                                try {
                                    if(socket!=null)
                                        socket.close();
                                }catch(IOException e6) {
                                    Log.i("exce:","e6:"+e6.toString());
                                    e6.printStackTrace();
                                }

                                socket=null;
                                e5.printStackTrace();
                                Log.i("exce:","e5:"+e5.toString());
                                if(getListener()!=null){
                                    getListener().onConnectionChanged(false);
                                    getListener().onStateChanged(BlueConnection.this.getState().BLUE_STATE_SEND_DATE_FAIL);
                                }

                                return;
                            }
                        }else{
                            if(getListener()!=null){
                                getListener().onConnectionChanged(false);
                                getListener().onStateChanged(BlueConnection.this.getState().BLUE_STATE_CONNECT_FAILLD);
                            }

                        }
                    }
                    else{
                        if(getListener()!=null){
                            getListener().onConnectionChanged(false);
                            getListener().onStateChanged(BlueConnection.this.getState().BLUE_STATE_CONNECT_FAILLD);
                        }

                    }
                }  catch(Exception e7) {
                    // Any other exception, such as a SecurityException when a Bluetooth permission
                    // is missing, tears down through disconnect, which itself reports
                    // DISCONNECT_SUCCEED, before EXCEPTION is reported.
                    Log.i("exce","e7"+e7.toString());
                    BlueConnection.this.disconnect();
                    if(BlueConnection.this.getListener()!=null){
                        BlueConnection.this.getListener().onStateChanged(BlueConnection.this.getState().BLUE_STATE_EXCEPTION);
                    }
                }

            }
        }
    }
    private Object getLock(){
        return LOCK;
    }
    public String getAddress(){
        return address;
    }
    /**
     * The BlueState constants are static, so getState().X gives the same constant whatever state
     * holds.
     */
    private BlueState getState(){
        return state;
    }
    private InputStream getInputStream(){
        return inputStream;
    }
    private OutputStream getOutputStream(){
        return outputStream;
    }
    private ConnectionListener getListener(){
        return listener;
    }
    private RawDataListener getReceiver(){
        return receiver;
    }
    @Override
    public void connect(){
        if(getAddress().length()==0){
            this.listener.onConnectionChanged(false);
            this.listener.onStateChanged(getState().BLUE_ADDRESS_FAILE);
        }
        else{
            connectThread=new ConnectThread();
            connectThread.start();
        }

    }

    @Override
    public void disconnect(){
        // ReadThread notices the interrupt only when it next checks between reads.
        if(readThread!=null) {
            readThread.interrupt();
            readThread = null;
        }
        if(connectThread!=null){
            connectThread.interrupt();
            connectThread = null;
        }
        if(socket!=null){
            try {
                // The socket is closed before its streams; an exception at any step skips the rest
                // of this try, and finally still clears all three fields.
                socket.close();
                if(inputStream!=null)
                    inputStream.close();
                if(outputStream!=null) {
                    outputStream.flush();
                    outputStream.close();
                }

                inputStream = null;
                outputStream = null;
                socket=null;
            } catch(IOException e) {
                e.printStackTrace();
            }catch (Exception ex){

            } finally {
                inputStream = null;
                outputStream = null;
                socket=null;
            }
        }
        if(getListener()!=null){
            getListener().onConnectionChanged(false);
            getListener().onStateChanged(getState().BLUE_STATE_DISCONNECT_SUCCEED);
        }

    }
    @Override
    public ConnectionTypes.ConnectionType getType(){
        return ConnectionTypes.ConnectionType.BLUETOOTH;
    }
    @Override
    public boolean setDeviceInfo(String devinfo){
        String[] bluetoothinfo=devinfo.split("\\|");
        if(bluetoothinfo.length==2){
            name=bluetoothinfo[0];
            address=bluetoothinfo[1];
            return true;

        }
        else{
            return false;
        }
    }
    /**
     * The inverse of setDeviceInfo: gives back "name|address" once an address is set.
     */
    public String getDeviceInfo(){
        if(getAddress().length()==0){
            return null;
        }
        else{
            return String.format("%s|%s", name, address);
        }
    }
    @Override
    public String[] listDevices(){
        return null;
    }
    @Override
    public int getStatus(){
        return -1;
    }
    @Override
    public boolean isReady(int status){
        return false;
    }
    @Override
    public boolean send(int i, byte[] data){
        if(getOutputStream()==null){
            if(getListener()!=null){
                getListener().onSendStateChanged(SendState.SEND_STATE_NULL);
            }

            return false;
        }

        if(data==null) {
            disconnect();
            if(getListener()!=null){
                getListener().onSendStateChanged(SendState.SEND_STATE_NULL);
            }

            return false;
        }
        try {
            getOutputStream().write(data,0,i);
            // The log gets the same first i bytes, only after the write returned without error.
            LogWriter.writeBytes("command_send.txt", "",data,i);
            if(getListener()!=null){
                getListener().onSendStateChanged(SendState.SEND_STATE_TXD);
            }

        } catch(IOException e) {
            if(getListener()!=null){
                getListener().onSendStateChanged(SendState.SEND_STATE_TXD_FAIL);
            }

            return false;
        }

        // Returns false after a write error; that failure is also reported through
        // onSendState.
        return true;

    }
    @Override
    public void setListener(ConnectionListener listener){
        this.listener=listener;
    }
    @Override
    public void setReceiver(RawDataListener receiver){
        this.receiver=receiver;
    }
    @Override
    public void clearReceiver(){
        this.receiver=null;
    }


}
