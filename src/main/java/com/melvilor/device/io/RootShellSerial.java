/*
 * Serial GNSS link on a fixed device path and baud rate. Its enable line is switched by writing 1
 * or 0 to a sysfs file through a shell process.
 */
package com.melvilor.device.io;

import com.melvilor.base.StringUtils;
import com.melvilor.device.command.DeviceLinkType;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootShellSerial extends GnssSerialIo
{
    public RootShellSerial()
    {
        devicePath = "/dev/ttyS0";
        baudRate = 115200;
    }

    @Override
    protected void setIoctrEnable(boolean enable)
    {
        // The boolean that runShellCommand returns is not used here.
        RootShellSerial.runShellCommand(StringUtils.format2("echo %d > /sys/class/gnss_rtk/ioctr_en",
                enable ? 1 : 0));
    }

    /**
     * Starts sh, writes the command and then exit to its stdin, and blocks until the process ends.
     * Returns true only for exit code 0, and false for a non-zero code, an IOException or an
     * interrupt.
     */
    private static boolean runShellCommand(String cmd)
    {
        Process process = null;
        DataOutputStream os = null;
        BufferedReader es = null;

        try
        {
            process = Runtime.getRuntime().exec("sh");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes((cmd + "\n"));
            os.writeBytes("exit\n");
            os.flush();

            int exitValue = process.waitFor();

            if (0 != exitValue)
            {
                // Reads stderr to its end into errorMsg before returning false.
                StringBuilder errorMsg = new StringBuilder();
                es = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String line;
                while ((line = es.readLine()) != null)
                {
                    errorMsg.append(line).append("\n");
                }
                return false;
            }

            return true;

        }
        catch (IOException | InterruptedException e)
        {
            e.printStackTrace();
            return false;
        }
        finally
        {
            // The streams are closed and the process destroyed on every path, success included.
            try
            {
                if (os != null)
                {
                    os.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            try
            {
                if (es != null)
                {
                    es.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            if (process != null)
            {
                process.destroy();
            }
        }
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.COM_YAO_YOU_2;
    }
}
