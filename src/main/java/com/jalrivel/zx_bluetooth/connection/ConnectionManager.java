package com.jalrivel.zx_bluetooth.connection;

import android.bluetooth.BluetoothDevice;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs the queued Bluetooth tasks one after another on its own thread, keeps the connected device
 * and tells the listener when it becomes busy or idle and when a device is disconnected.
 */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private final LinkedBlockingQueue<Task> queue = new LinkedBlockingQueue<>();
    private volatile ConnectionService.Listener listener;
    private volatile BluetoothDevice connectedDevice;
    private volatile boolean busy = false;
    private Thread worker;

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public void setListener(ConnectionService.Listener listener) {
        this.listener = listener;
    }

    public synchronized void enqueue(Task task) {
        queue.offer(task);
        if (worker == null) {
            worker = new Thread(this::runTasks, "ConnectionManager");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void runTasks() {
        try {
            while (true) {
                Task task = queue.take();
                setBusy(true);
                try {
                    task.run();
                    if (task.getDevice() != null) {
                        connectedDevice = task.getDevice();
                    }
                } catch (RuntimeException e) {
                    // A failing task must not stop the tasks queued after it.
                } finally {
                    setBusy(!queue.isEmpty());
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void setBusy(boolean value) {
        if (busy != value) {
            busy = value;
            ConnectionService.Listener l = listener;
            if (l != null) {
                l.onStateChanged(value ? ConnectionService.STATE_BUSY : ConnectionService.STATE_IDLE);
            }
        }
    }

    public boolean isBusy() {
        return busy;
    }

    public void clearTasks() {
        queue.clear();
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void disconnect(BluetoothDevice device) {
        BluetoothDevice current = connectedDevice;
        if (current != null && (device == null || current.getAddress().equals(device.getAddress()))) {
            connectedDevice = null;
            ConnectionService.Listener l = listener;
            if (l != null) {
                l.onStateChanged(ConnectionService.STATE_DISCONNECTED);
            }
        }
    }
}
