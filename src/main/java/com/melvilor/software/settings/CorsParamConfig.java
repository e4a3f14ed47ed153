/*
 * Keeps network correction link settings in one lazily created instance that loads from and saves
 * to ConfigCorsParam.ini under the config directory. loadConfig reads plain keys first. A packed
 * NtripParameter value then overrides host, port and credentials: it is base64-decoded, each byte
 * is rotated, and the result is split into five comma fields. encryptMode bits decide which of
 * those fields are base64-decoded again. saveConfig reverses this, packing only when bit 0x02 or
 * 0x04 is set. getAvailableConnectModes lists the modes allowed for the app, device and work mode,
 * and the mode getters fall back to plain NTRIP when the stored mode is not in that list.
 */
package com.melvilor.software.settings;

import android.util.Base64;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripServerList;
import com.melvilor.project.ProjectManager;

import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.NtripConfig;
import app.device.config.RtcmNodeType;
import app.device.config.WorkMode2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class CorsParamConfig extends NtripConfig
{
    /**
     * Shared instance, created and loaded by getInstance on first use.
     */
    private static CorsParamConfig     instance          = null;
    
    /**
     * Cached result of getChannelMask; a negative value means it has not been computed yet.
     */
    private int                        channelMask       = -1;
    
    //网络差分数据链格式
    private DataLinkType               dataLinkType      = DataLinkType.ExtendSource;
    
    //NTRIP链路自动连接
    private boolean                    autoConnect       = true;

    //辅助数据链路
    private boolean                    assistDataLink    = false;
    
    /**
     * Only loaded, saved and returned masked by getNetworkEncrypt; nothing in this class acts on
     * its value.
     */
    private int                        networkEncrypt    = 1;

    //1:	密码已经BASE64编码
    //2:	用户名已经BASE64编码
    //4:	服务器地址已经BASE64编码
    private int                        encryptMode       = 1;

    //Base模式, 连接NTRIP参数
    private NtripConnectType           baseConnectMode   = NtripConnectType.CORS_CONNECT_MODE_NTRIP;
    /**
     * Base-mode NTRIP endpoint settings, kept apart from the inherited host, port and credential
     * fields; only basePassword is base64-encoded on disk.
     */
    private String                     baseIp            = "";
    private int                        basePort          = 6060;
    private String                     baseUser          = "";
    private String                     basePassword      = "";

    /**
     * One property store reused by both loadConfig and saveConfig.
     */
    private PropertyFile               iniFile           = new PropertyFile();

    /**
     * Lazily creates the single instance and fills it from the default file; a failed load still
     * leaves the instance in place with its field defaults, so callers always get an object.
     */
    public static CorsParamConfig getInstance()
    {
        if (CorsParamConfig.instance == null)
        {
            CorsParamConfig.instance = new CorsParamConfig();
            CorsParamConfig.instance.loadDefault();
        }

        return CorsParamConfig.instance;
    }

    public boolean loadDefault()
    {
        // The file name is fixed and only the directory comes from ProjectManager, so loadDefault
        // and saveDefault always target the same file.
        String configFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigCorsParam.ini";

        return loadConfig(configFileName);
    }

    /**
     * Returns false only when the file cannot be loaded; values that are missing or fail to decode
     * fall back to whatever PropertyFile or the catch blocks yield, and the method still returns
     * true.
     */
    public boolean loadConfig( String configFileName )
    {
        if (!this.iniFile.load(configFileName))
        {
            // On a missing file, only these two app ids get a preset link type and mode; every
            // other field, and every other app, keeps its current values.
            if( AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP )
            {
            	dataLinkType = DataLinkType.ExtendSource;
                mode         = NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA;
            }
            else if( AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_KPL )
            {
            	dataLinkType = DataLinkType.ExtendSource;
                mode         = NtripConnectType.CORS_CONNECT_MODE_KPL;
            }

            return false;
        }

        // Mode and link type are stored as integer codes and mapped back through the enum
        // factories.
        this.dataLinkType       = DataLinkType.fromCode( this.iniFile.getInt("[DataLinkType]") );
        this.mode               = NtripConnectType.fromIndex(this.iniFile.getInt("[ConnectMode]"));
        // Both encryption settings default to 0x01 when the key is absent, matching the field
        // initialisers.
        this.encryptMode        = this.iniFile.getIntOr("[EncryptPassword]", 0x01);
        this.networkEncrypt     = this.iniFile.getIntOr("[NetworkNtripEncrypt]", 0x01);
        
        // Plain per-field keys; these are the values used unless a packed NtripParameter record is
        // present.
        String ntripHost        = this.iniFile.getString("[NtripIP]");
        int    ntripPort        = this.iniFile.getInt("[NtripPort]");
        String ntripUser        = this.iniFile.getString("[NtripUser]");
        String ntripPassword    = this.iniFile.getString("[NtripPassword]");
        String ntripMountPoint  = this.iniFile.getString("[NtripMountPoint]");

        String ntripParameter  = this.iniFile.getString("[NtripParameter]");
        // A non-empty packed record overrides all five plain values read above; saveConfig blanks
        // those plain keys whenever it writes the packed form.
        if( !ntripParameter.isEmpty() )
        {
            //字符串反混淆算法
            try
            {
                // If base64 decoding throws, the exception is swallowed and the raw string is
                // split as it stands.
                byte[] base64InputBytes = Base64.decode(ntripParameter, Base64.NO_WRAP);
                byte[] base64OutputBytes = new byte[base64InputBytes.length];
                int    offset = 0;

                for( int i = 0; i < base64InputBytes.length; ++i )
                {
                    // The rotation amount cycles 1,2,3,4,5,1,2,3,4 over each block of nine bytes:
                    // i=7 gives 7%9=7, then 7%5=2, so 3; i=9 restarts at 1.
                    offset = (i % 9) % 5 + 1;
                    
                    int v = base64InputBytes[i] & 0xFF;
                    // Rotates the byte left by offset, the inverse of the right rotation in
                    // saveConfig. For stored 0xA0 at i=0 (offset 1): (0xA0<<1)&0xFF=0x40 OR
                    // 0xA0>>7=0x01, giving 0x41.
                    base64OutputBytes[i] = (byte)( ( v << offset ) & 0xFF | ( v >> (8 - offset) ) );
                }
                ntripParameter = new String(base64OutputBytes);
            }
            catch (Exception e)
            {
            }
            
            //解析参数
            DelimitedRecord delimitedRecord = new DelimitedRecord();
            // Field order must match the format string in saveConfig: host, port, the mountpoint
            // field, the user field, then secret.
            delimitedRecord.split(ntripParameter, ",", true);
            
            ntripHost       = delimitedRecord.getString(0);
            ntripPort       = delimitedRecord.getInt(1);
            ntripUser       = delimitedRecord.getString(2);
            ntripPassword   = delimitedRecord.getString(3);
            ntripMountPoint = delimitedRecord.getString(4);
        }
        
        //检查网络参数编码格式
        if( 0x04 == (this.encryptMode & 0x04) )
        {
        	// Cleared first, so a failed decode leaves an empty host rather than the previous one.
        	this.host           = "";

        	try
        	{
        		byte[] base64InputBytes = Base64.decode(ntripHost, Base64.NO_WRAP);
        		this.host = new String(base64InputBytes);
        	}
        	catch (Exception e)
        	{
            }
        }
        else
        {
        	this.host       = ntripHost; 
        }

        // The port is never encoded in either storage form.
        this.port           = ntripPort;

        //检查网络参数编码格式
        if( 0x02 == (this.encryptMode & 0x02) )
        {
        	// Bit 0x02 governs the value read from the NtripUser slot into the mountpoint field,
        	// which setUser, setUserName and getUser use.
        	this.mountpoint     = "";

        	try
        	{
        		byte[] base64InputBytes = Base64.decode(ntripUser, Base64.NO_WRAP);
        		this.mountpoint = new String(base64InputBytes);
        	}
        	catch (Exception e)
        	{
            }
        }
        else
        {
        	this.mountpoint = ntripUser;
        }

        //检查网络参数编码格式
        if( 0x01 == (this.encryptMode & 0x01) )
        {
        	// Bit 0x01 governs the value read from the NtripPassword slot into the user field,
        	// which setPassword and getPassword use.
        	this.user = "";

        	try
        	{
        		byte[] base64InputBytes = Base64.decode(ntripPassword, Base64.NO_WRAP);
        		this.user = new String(base64InputBytes);
            }
            catch (Exception e)
            {
            }
        }
        else
        {
        	this.user = ntripPassword;
        }

        // The mount point value is never encoded and lands in secret, the field behind
        // getMountPoint.
        this.secret         = ntripMountPoint;

        this.nodeType       = RtcmNodeType.fromCode(this.iniFile.getInt("[DataType]"));
        this.coordSystem    = CoordinateSystem.fromCode(this.iniFile.getInt("[SystemType]"));
        // These values are read as-is; missing keys yield whatever PropertyFile returns by
        // default.
        this.autoConnect    = this.iniFile.getBoolean("[AutoConnect]");
        this.assistDataLink = this.iniFile.getBoolean("[AssistDataLink]");
        

        // Base settings are always stored as plain keys, never in the packed record.
        this.baseConnectMode    = NtripConnectType.fromIndex( this.iniFile.getInt("[BaseConnectMode]") );
        this.baseIp             = this.iniFile.getString("[NtripBaseIP]");
        this.basePort           = this.iniFile.getInt("[NtripBasePort]");
        this.baseUser           = this.iniFile.getString("[NtripBaseUser]");
        
        try
        {
	        // The base password is always base64 on disk; a decode failure sets it to empty.
	        String  base64EncodePassword    = this.iniFile.getString("[NtripBasePassword]");
	        byte[] base64InputBytes = Base64.decode(base64EncodePassword, Base64.NO_WRAP);
	        this.basePassword = new String(base64InputBytes);
        }
        catch (Exception e)
        {
            this.basePassword = "";
        }

        return true;
    }

    public boolean saveDefault()
    {
        String configFileName = ProjectManager.getInstance().getConfigDir() + "/ConfigCorsParam.ini";

        return saveConfig(configFileName);
    }

    /**
     * Writes every key to the property store, then saves the file; returns the result of that
     * final save.
     */
    public boolean saveConfig( String configFileName )
    {
    	byte[] bytesMessage = null;
        
        // Uses the raw encryptMode, not the channel-masked value returned by getEncryptMode.
        this.iniFile.putInt("[DataLinkType]", this.dataLinkType.getCode() );
        this.iniFile.putInt("[ConnectMode]", this.mode.getIndex());
        this.iniFile.putInt("[EncryptPassword]", this.encryptMode );
        this.iniFile.putInt("[NetworkNtripEncrypt]", this.networkEncrypt );
        
        //检查网络参数编码格式
        if( 0 != (this.encryptMode & 0x06) )
	    {
            // Builds the five-field record in the order loadConfig splits it. Fields whose bit is
            // clear are quoted if they contain a comma, while secret is written unquoted. For
            // example, encryptMode 0x04 base64-encodes only host.
            String strMessage = TextFormat.format2( "%s,%d,%s,%s,%s", 
            		( 0x04 == (this.encryptMode & 0x04) ) ? Base64.encodeToString(this.host.getBytes(), Base64.NO_WRAP) : TextFormat.quoteIfContains(this.host, ","), 
            		this.port, 
            		( 0x02 == (this.encryptMode & 0x02) ) ? Base64.encodeToString(this.mountpoint.getBytes(), Base64.NO_WRAP) : TextFormat.quoteIfContains(this.mountpoint, ","), 
            		( 0x01 == (this.encryptMode & 0x01) ) ? Base64.encodeToString(this.user.getBytes(), Base64.NO_WRAP) : TextFormat.quoteIfContains(this.user, ","), 
            		this.secret);
            
            try
            {
            	// Every Java platform supports UTF-8, so this catch should not run; were
            	// bytesMessage null, the plain-key branch below would be used.
            	bytesMessage = strMessage.getBytes("UTF-8");
            }
            catch (UnsupportedEncodingException e1)
            {
            	bytesMessage = null;
            }
	    }
        
        // bytesMessage is non-null only when bit 0x02 or 0x04 is set. For example, encryptMode 1
        // gives 1&6=0, so the plain-key branch runs.
        if( null != bytesMessage )
        {
	        byte[] bytesObfuscationMessage = new byte[bytesMessage.length];
	        int    offset = 0;
            // 字符串混淆算法
	        for(int i = 0; i < bytesMessage.length; ++i)
	        {
	        	// Same 1-to-5 cycle as in loadConfig, so both sides use the same amount at each
	        	// index.
	        	offset = ( i % 9 ) % 5 + 1;
		        
	        	int v = bytesMessage[i] & 0xFF;
	        	// Rotates right by offset. For 0x41 at i=0: (0x41<<7)&0xFF=0x80 OR 0x41>>1=0x20,
	        	// giving 0xA0, which loadConfig rotates back.
	        	bytesObfuscationMessage[i] = (byte)( ( v << (8 - offset) ) & 0xFF | ( v >> offset ) );
	        }
	        
	        this.iniFile.putString("[NtripParameter]", Base64.encodeToString(bytesObfuscationMessage, Base64.NO_WRAP) );	        
            // Plain keys are blanked because loadConfig takes all five values from the packed
            // record whenever it is non-empty; NtripPort is not rewritten in this branch.
            this.iniFile.putString("[NtripIP]", "");
            this.iniFile.putString("[NtripUser]", "");
            this.iniFile.putString("[NtripPassword]", "");
            this.iniFile.putString("[NtripMountPoint]", "" );
        }
        else
        {
        	// Clearing the packed record is what makes loadConfig fall back to the plain keys
        	// written below.
        	this.iniFile.putString("[NtripParameter]", "" );

        	// Each field is base64-encoded only when its own encryptMode bit is set, the same test
        	// loadConfig uses to decode.
        	this.iniFile.putString("[NtripIP]",( 0x04 == (this.encryptMode & 0x04) ) ? Base64.encodeToString(this.host.getBytes(), Base64.NO_WRAP) : this.host );
        	this.iniFile.putInt("[NtripPort]",this.port);
        	this.iniFile.putString("[NtripUser]",( 0x02 == (this.encryptMode & 0x02) ) ? Base64.encodeToString(this.mountpoint.getBytes(), Base64.NO_WRAP) : this.mountpoint);
        	this.iniFile.putString("[NtripPassword]",( 0x01 == (this.encryptMode & 0x01) ) ? Base64.encodeToString(this.user.getBytes(), Base64.NO_WRAP) : this.user );
        	this.iniFile.putString("[NtripMountPoint]",this.secret );
        }
        
        this.iniFile.putInt("[DataType]", this.nodeType.getCode() );
        this.iniFile.putInt("[SystemType]",this.coordSystem.getCode());
        this.iniFile.putBoolean("[AutoConnect]", this.autoConnect);
        this.iniFile.putBoolean("[AssistDataLink]", this.assistDataLink);

        //Base参数
        this.iniFile.putInt("[BaseConnectMode]", this.baseConnectMode.getIndex() );
        this.iniFile.putString("[NtripBaseIP]", this.baseIp );
        this.iniFile.putInt("[NtripBasePort]", this.basePort );
        this.iniFile.putString("[NtripBaseUser]", this.baseUser );
        
        // Always encoded, matching the unconditional decode in loadConfig.
        String  base64EncodePassword    = Base64.encodeToString(this.basePassword.getBytes(), Base64.NO_WRAP);
        this.iniFile.putString("[NtripBasePassword]", base64EncodePassword );

        return this.iniFile.save(configFileName);
    }

    public void setAssistDataLink( boolean b )
    {
        this.assistDataLink = b;
    }

    public void setAutoConnect( boolean b )
    {
        this.autoConnect = b;
    }
    
    public void setBaseIp(String ip)
    {
        this.baseIp = ip;
    }
    
    public void setBaseConnectMode( NtripConnectType type )
    {
        this.baseConnectMode = type;
    }

    public void setBasePassword(String password)
    {
        this.basePassword = password;
    }

    public void setBasePort(int port)
    {
        this.basePort = port;
    }

    /**
     * Writes the mountpoint field, the same one setUserName writes and getUser reads.
     */
    public void setUser( String user )
    {
        this.mountpoint = user;
    }

    public void setDataLinkType( DataLinkType type )
    {
    	this.dataLinkType = type;
    }
    
    public void setDataType( RtcmNodeType nodeType )
    {
        this.nodeType = nodeType;
    }

    public void setIp(String ip)
    {
        this.host = ip;
    }
    
    public void setConnectMode( NtripConnectType type )
    {
        this.mode = type;
    }
    
    /**
     * Stores into secret, which getMountPoint returns and which is never encoded on save.
     */
    public void setMountPoint( String mountPoint )
    {
        this.secret = mountPoint;
    }
    
    public void setNetworkEncrypt( int value )
    {
    	this.networkEncrypt = value;
    }
    
    public void setEncryptMode( int value )
    {
    	this.encryptMode = value;
    }
    
    /**
     * Stores into the user field, which getPassword returns and saveConfig encodes under bit 0x01.
     */
    public void setPassword( String password )
    {
        this.user = password;
    }
    
    public void setPort( int port )
    {
        this.port = port;
    }
    
    public void setSystemType( CoordinateSystem system )
    {
        this.coordSystem = system;
    }
    
    public void setUserName( String userName )
    {
        this.mountpoint = userName;
    }
    
    /**
     * Returns the stored mode when getAvailableConnectModes allows it for the work mode; otherwise
     * returns CORS_CONNECT_MODE_NTRIP.
     */
    @Override
    public NtripConnectType getModeForRole( WorkMode2 tempWorkMode )
    {
    	ArrayList<NtripConnectType> listConnectMode = getAvailableConnectModes( tempWorkMode );
    	if( !listConnectMode.contains( this.mode ) )
    	{
    		return NtripConnectType.CORS_CONNECT_MODE_NTRIP;
    	}
    	
    	return this.mode;
    }
    
    /**
     * Builds a fresh list on each call from the current app id, device command type, height-only
     * state and NTRIP server count; callers see modes in the order they are added.
     */
    public ArrayList<NtripConnectType> getAvailableConnectModes( WorkMode2 tempWorkMode )
    {
        ArrayList<NtripConnectType> list = new ArrayList<NtripConnectType>();

        // Plain NTRIP is offered only when the device is height-only or at least one NTRIP server
        // is configured, so the list can be empty.
        if( DeviceCommandBase.getInstance().isHeightOnly() || NtripServerList.getInstance().getServerCount() > 0 )
        {
            list.add(NtripConnectType.CORS_CONNECT_MODE_NTRIP);
        }
        
        // The Base role stops here, so the Base list holds at most plain NTRIP and
        // getBaseConnectMode returns CORS_CONNECT_MODE_NTRIP in every case.
        if (tempWorkMode == WorkMode2.Base )
        {
            return list;
        }
        
        // A QXWZ command type returns right after its cloud modes, skipping every vendor branch
        // below.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QXWZ )
        {
        	if( AppUtils.isCloudServiceEnabled() )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_QIANXUN);
                
                if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP )
                {
                    list.add(NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP);
				}
            }
            
            return list;
        }
        
        // Vendor-specific NTRIP modes are added whether or not cloud service is enabled.
        if (AppUtils.getAppId().isTersus() )
        {
            list.add(NtripConnectType.CORS_CONNECT_MODE_TERSUS_NET);
        }
        else if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV )
        {
            list.add(NtripConnectType.CORS_CONNECT_MODE_NTRIP_ALLYNAV);
        }
        
        // With cloud service on, the first matching app branch adds its cloud modes. For example,
        // a Tersus app not using QXWZ commands, with a configured server, gets NTRIP, TERSUS_NET
        // and CMCC_TERSUS.
        if( AppUtils.isCloudServiceEnabled() )
        {
            if (AppUtils.getAppId().isTersus() )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_CMCC_TERSUS);
            }
            else if( AppUtils.getAppId().isAllynav() )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_CMCC_ALLY_NAV);
            }
            else if( AppUtils.getAppId().isDiMap() )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_CMCC_ALPHA);

                if( DeviceCommandBase.getInstance().isHeightOnly() )
                {
                    list.add(NtripConnectType.CORS_CONNECT_MODE_TCP);
                    list.add(NtripConnectType.CORS_CONNECT_MODE_HUACE);
                }
            }
            else if( AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_CMCC_FIX);
            }
            else if( AppUtils.getAppId().isSurmap() )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_CMCC_FIX);
                list.add(NtripConnectType.CORS_CONNECT_MODE_TCP);
            }
            else if( AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALREZA_KPL )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_KPL);
            }
            else if( AppUtils.getAppId() == AppId.APP_ID_SURVEY_QUECTEL && DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_QUECTEL);
            }
            else if( AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP )
            {
                if( DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX )
                {
                    list.add(NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA);
                }
                list.add(NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP);
            }
            else if( AppUtils.getAppId().isJalreZaFamily() )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_CMCC_JALREZA);
            }
            else if( AppUtils.getAppId() == AppId.APP_ID_MINI_SURVEY_JIEBO )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_NTRIP_JIEBO);
            }
            else if( ( AppUtils.getAppId() == AppId.APP_ID_SURVEY_JALRIVEL
            		|| AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY ) && DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX )
            {
                list.add(NtripConnectType.CORS_CONNECT_MODE_KPL);
            }
            else
            {
                // Fallback for apps not matched above; the two checks are independent, so both can
                // add modes.
                if( AppUtils.getAppId().isSingularPadFamily() && DeviceCommandBase.getInstance().isIndependent() )
                {
                    list.add(NtripConnectType.CORS_CONNECT_MODE_CMCC_SINGULAR);
                }
                
                if( DeviceCommandBase.getInstance().isHeightOnly() )
                {
                    list.add(NtripConnectType.CORS_CONNECT_MODE_TCP);
                    list.add(NtripConnectType.CORS_CONNECT_MODE_HUACE);
                }
            }
        }
        else if( DeviceCommandBase.getInstance().isHeightOnly() )
        {
            // With cloud service off, only height-only devices gain TCP and HUACE beyond the
            // vendor modes.
            list.add(NtripConnectType.CORS_CONNECT_MODE_TCP);
            list.add(NtripConnectType.CORS_CONNECT_MODE_HUACE);
        }
        
        return list;
    }
    
    /**
     * Same fallback as getModeForRole, checked against the Base list.
     */
    public NtripConnectType getBaseConnectMode()
    {
    	ArrayList<NtripConnectType> listConnectMode = getAvailableConnectModes( WorkMode2.Base );
    	if( !listConnectMode.contains( this.baseConnectMode ) )
    	{
    		return NtripConnectType.CORS_CONNECT_MODE_NTRIP;
    	}
    	
        return this.baseConnectMode;
    }

    public String getBaseIp()
    {
        return this.baseIp;
    }
    
    public String getBasePassword()
    {
        return this.basePassword;
    }

    public int getBasePort()
    {
        return this.basePort;
    }

    public String getBaseUser()
    {
        return this.baseUser;
    }

    public DataLinkType  getDataLinkType()
    {
    	return this.dataLinkType;
    }
    
    public RtcmNodeType getDataType()
    {
        return this.nodeType;
    }

    public String getIp()
    {
        return this.host;
    }

    public String getMountPoint()
    {
        return this.secret;
    }
    
    /**
     * Masks the stored value with getChannelMask; for example, 0x05 under mask 0x03 returns 0x01.
     */
    public int getNetworkEncrypt()
    {
    	return this.networkEncrypt & this.getChannelMask();
    }
    
    /**
     * Masked like getNetworkEncrypt, so the result can differ from the value saveConfig writes and
     * uses.
     */
    public int getEncryptMode()
    {
    	return this.encryptMode & this.getChannelMask();
    }

    public String getPassword()
    {
        return this.user;

    }

    public int getPort()
    {
        return this.port;
    }
    
    /**
     * Computed from the app id on the first call and cached in channelMask.
     */
    public int getChannelMask()
    {
        if (this.channelMask < 0)
        {
        	this.channelMask = (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_APEK_SURVEY) ? 0x03 : 0x0F;
        }
        
        return this.channelMask;
    }

    public CoordinateSystem getSystemType()
    {
        return this.coordSystem;
    }

    public String getUser()
    {
        return this.mountpoint;

    }

    public boolean isAssistDataLink()
    {
        return this.assistDataLink;
    }

    public boolean isAutoConnect()
    {
        return this.autoConnect;
    }

    /**
     * getConnectType and getConnectMode are plain aliases of getModeForRole.
     */
    public NtripConnectType getConnectType( WorkMode2 tempWorkMode )
    {
        return getModeForRole( tempWorkMode );
    }

    public NtripConnectType getConnectMode( WorkMode2 tempWorkMode )
    {
        return getModeForRole( tempWorkMode );
    }
}
