/*
 * Sends company data to a server over the ProtocolClient text channel and handles the two reply
 * messages that come back. uploadData builds a pipe-delimited payload of product name, app type
 * and data. Each reply is split on '|': field 0 is a result code, and on success field 1 is stored
 * as the contact remark in the settings and saved. The outcome goes to onUploadResult, which is
 * empty here and can be overridden by a subclass.
 */
package com.melvilor.cloud;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.network.MessageCode;
import com.melvilor.network.ProtocolClient;
import com.melvilor.network.ResultCode;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;

public class CompanyCloudTask extends ProtocolClient
{
    @Override
    protected boolean onMessage(MessageCode messageCode, String strContents)
    {
        switch (messageCode)
        {
            case CODE_MESS_COMPANY_UPLOAD_BACK:
            {
                DelimitedRecord recordParam = new DelimitedRecord();
                // split takes a regular expression, so the pipe is escaped; an unescaped "|" would
                // be an alternation that matches the empty string.
                recordParam.split(strContents, "\\|");

                ResultCode rs = ResultCode.fromCode(recordParam.getInt(0));
                
                // 上传成功
                if (rs == ResultCode.SUCCESS) 
                {
                    String linkman = recordParam.getString(1);
                    SoftwareSettings.getInstance().setSoftwareContactRemark(linkman);
                    SoftwareSettings.getInstance().saveConfig();
                    
                    // Code 2 tells onUploadResult the call succeeded, and code 1 tells it the call
                    // failed.
                    onUploadResult(2);
                }
                else
                {
                    onUploadResult(1);
                }
                
                break;
            }

            case CODE_MESS_COMPANY_DOWNLOAD_BACK:
            {
                DelimitedRecord recordParam = new DelimitedRecord();
                recordParam.split(strContents, "\\|");

                ResultCode rs = ResultCode.fromCode(recordParam.getInt(0));
                
                // 下载成功
                if (rs == ResultCode.SUCCESS) 
                {
                    String linkman = recordParam.getString(1);
                    SoftwareSettings.getInstance().setSoftwareContactRemark(linkman);
                    SoftwareSettings.getInstance().saveConfig();
                    
                    // A successful download also reports 2 through onUploadResult, while a failed
                    // download reports nothing at all.
                    onUploadResult(2);
                }
                
                break;
            }
            
            default:
                break;
        }
        
        // Returns false for every message code, including the two handled above.
        return false;
    }
    
    public void uploadData(final String encodedData)
    {
        String strProductName = SoftwareLicense.getInstance().getProductName();
        int nSN = AppUtils.getInstance().getAppType();
        String strUploadData = encodedData;

        // Example: product "X", app type 3 and data "abc" produce the payload "X|3|abc".
        sendText(MessageCode.CODE_MESS_COMPANY_UPLOAD,
        		 TextFormat.format2("%s|%d|%s",
        		 strProductName,
        		 nSN,
        		 strUploadData));
    }
    
    
    protected void onUploadResult(int code)
    {
        
    }
}
