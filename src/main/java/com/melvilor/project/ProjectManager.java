/*
 * Keeps the app's project state: the program folder, the open project's folder and database, and
 * the recent-project list saved in Config/projectInfo.ini. getInstance builds the single instance,
 * creating the shared folders and reading the list. openProject and createProject then set
 * projectRoot and projectName, open or create the project's SQLite database through
 * ProjectDatabase, reload per-project modules in resetModules and put the project first in the
 * list. Entries flagged isValid act as favorites, kept together behind the open project.
 * Per-project path getters derive from getProjectFolder, so they follow whichever project is
 * current.
 */
package com.melvilor.project;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaScannerConnection;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoCallback;
import com.melvilor.layer.LayerManager;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.ProjectBackup;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.CadStakeoutConfig;
import com.melvilor.project.config.CurveStakeoutConfig;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.config.LineStakeoutConfig;
import com.melvilor.project.config.MapConvertConfig;
import com.melvilor.project.config.PilingStakeoutConfig;
import com.melvilor.project.config.PointStakeoutConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.config.RailwayStakeoutConfig;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.config.SurveyRange;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.DisplayConfigManager;
import com.melvilor.software.settings.GridToGroundConfig;
import com.melvilor.software.settings.OffsetPointCorrectConfig;
import com.melvilor.software.settings.PilingCorrectConfig;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.electric.ElectricStore;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.railway.RailwayStakeout;
import com.melvilor.survey.road.RoadLibraryIndex;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.section.CustomSlopeSectionManager;
import com.melvilor.survey.stakeout.ExcavationLineLibrary;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.triangle.TriangleLibrary;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

/**
 * Extends ProjectSettings, so the job settings read from or written to config.job (database file
 * name, operator, create time, units, coordinate system type) are fields of this same object.
 * reset, loadSettings and saveSettings act on it directly.
 */
public class ProjectManager extends ProjectSettings
{
	/**
	 * Created lazily by getInstance and never replaced afterwards.
	 */
	private static ProjectManager						        instance				= null;

	/**
	 * Set by a successful openProject or createProject and cleared by closeProject. Those two
	 * methods put the open project at index 0 of recentProjects, and the insert helpers start at
	 * index 1 while this is true so that it stays there.
	 */
	private boolean												opened					= false;

	/**
	 * Parent folder of the current project. It is set to the default Project folder in initialize,
	 * replaced by openProject and createProject, and kept by closeProject.
	 */
	private String												projectRoot				= "";

	/**
	 * Folder name of the open project below projectRoot. It is empty after closeProject, so
	 * getProjectFolder then ends with a bare slash.
	 */
	private String												projectName				= "";

    /**
     * Program folder on external storage. Every shared-folder getter appends to it, so it must be
     * set before loadProjectList reads the Config folder.
     */
    private String												baseDir				    = "";
	
	/**
	 * Recent-project list in display order, mirrored in projectInfo.ini. Each entry holds name,
	 * path (the full config.job path), extension (last open time), shortName (create time), folder
	 * (operator) and isValid (favorite flag).
	 */
	private ArrayList<ProjectFileInfo>							recentProjects			= new ArrayList<ProjectFileInfo>();
	
	/**
	 * The first call builds the instance and runs initialize, which creates the folder tree and
	 * reads the recent list; later calls return the same object.
	 */
	public static ProjectManager getInstance()
	{
		if (null == instance)
		{
			instance = new ProjectManager();
			instance.initialize();
		}
		return instance;
	}
	
	private void initialize()
	{
	    // baseDir must be set first: getConfigDir, used by loadProjectList, and every other
	    // shared-folder getter append to it.
	    baseDir = getDefaultDir();

		// Runs while projectRoot is still empty, so the fallback scan in loadProjectList looks in
		// baseDir/Project.
		loadProjectList();
		
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP)
        {
            // For the APP_ID_SURVEY_CLOUD_MAP build only, dev.cfg lives directly in the external
            // storage root rather than under baseDir.
            String  devicesFileName = FileStorageUtils.getExternalStorageRoot() + "/dev.cfg";
            File    devicesFile     = new File(devicesFileName);
            if (!devicesFile.exists())
            {
                // Copy the bundled device list from the assets on first start
                FileStorageUtils.copyAssetsRecursive (AppUtils.context, "dev.cfg", devicesFileName);
            }
        }

		FileStorageUtils.ensureDirectory(baseDir);

		// projectRoot is still empty here, so getProjectDir returns baseDir/Project, and that
		// becomes the default root for projects.
		this.projectRoot    = getProjectDir();

		// The shared folders are created up front so later readers and writers find them; the
		// folder returned by getTrackDir is not created here.
		FileStorageUtils.ensureDirectory(projectRoot);
		FileStorageUtils.ensureDirectory(getConfigDir());
		FileStorageUtils.ensureDirectory(getDebugDir());
		FileStorageUtils.ensureDirectory(getImportDir());
		FileStorageUtils.ensureDirectory(getExportDir());
		FileStorageUtils.ensureDirectory(getMapDir());
		FileStorageUtils.ensureDirectory(getDataDir());
		FileStorageUtils.ensureDirectory(getRoadDir());
		FileStorageUtils.ensureDirectory(getElectricDir());
		FileStorageUtils.ensureDirectory(getGeoidDir());
		FileStorageUtils.ensureDirectory(getInstallationDir());
		FileStorageUtils.ensureDirectory(getCacheDir());
	}

	/**
	 * Returns the live list, not a copy. Changes made by callers reach the list file only when a
	 * later method here calls saveProjectList.
	 */
	public ArrayList<ProjectFileInfo> getProjectList()
	{
		return this.recentProjects;
	}	
	
	/**
	 * Opens the head of the recent list. Returns false when the list is empty or the open fails.
	 */
	public boolean openRecentProject()
	{
		if (this.recentProjects.size() > 0)
		{
			return this.openProject(this.recentProjects.get(0).path);
		}
		
		return false;
	}
	
	/**
	 * Takes the full path of a project's config.job. Example:
	 * /storage/SurveyData/Project/Job1/config.job gives projectRoot /storage/SurveyData/Project
	 * and projectName Job1. If loadSettings fails, it returns false before projectRoot,
	 * projectName, the database or the list are touched.
	 */
	public boolean openProject(String projectSetting)
	{		
		if (!this.loadSettings(projectSetting))
		{
			return false;
		}
		
		// Collapses doubled slashes so that the lastIndexOf splits below, and the case-insensitive
		// path match against list entries, see single separators.
		projectSetting = projectSetting.replace("//", "/");
		
		// Drops the file name, then splits the remaining folder path into its parent and its last
		// segment.
		String path = projectSetting.substring(0, projectSetting.lastIndexOf('/'));
		
		this.projectRoot = path.substring(0, path.lastIndexOf('/'));
		this.projectName = path.substring(path.lastIndexOf('/') + 1);

        // Writes the job header to the data log, using the name just parsed, before any folder or
        // the database is touched.
        writeOpenProjectHeader(getProjectName());
    		
		FileStorageUtils.ensureDirectory(getProjectDataDir());
		FileStorageUtils.ensureDirectory(getProjectConfigDir());
		FileStorageUtils.ensureDirectory(getProjectFilesDir());
        // Also creates the Images folder and its .nomedia marker.
        createNoMediaFile();
		
		// Fall back to the default database name when the configured one is missing
		String databaseName = this.getProjectFolder() + "/" + this.getFileDatabase();
		if (!(new File(databaseName)).exists())
		{
		    databaseName = this.getProjectFolder() + "/" + "surveydata.db";
		}

		ProjectDatabase.getInstance().openDatabase(databaseName);
		
		// Passes the current encryption flag straight back in, so in effect this rewrites
		// config.job and loads coordparam.sys from the new project folder.
		this.applyProjectSettings(this.isCoordinateSystemEncrypted());
		
		// Module configs are reloaded only after projectRoot, projectName and the database point
		// at the new project.
		resetModules();
		
		BaseCorrectConfig.getInstance().load();

		CodeLibraryManager.getInstance().loadUsedKey();

		CoordSystemSetting.getInstance().setSystemType(getCoordSystemType());
		
		CoordSystemSetting.getInstance().startAdjustment();
		
		// Captured before opened is set. When no project was open, there is no previous head to
		// move.
		ProjectFileInfo recentFirst = (this.opened && this.recentProjects.size() > 0) ? this.recentProjects.get(0) : null;
		this.opened = true;
		
		// The lookup uses the normalized path and ignores case.
		ProjectFileInfo item = findProjectEntry(projectSetting);
		if (item != null)
		{
			// Reopening the project that is already at the head returns here. Its stored open
			// time, create time and operator stay unchanged, and the list file is not saved.
			if (this.recentProjects.size() > 0 && this.recentProjects.get(0) == item)
			{
				return true;
			}
			
			this.recentProjects.remove(item);
		}
		else
		{
			item = new ProjectFileInfo();
		}

		// A found entry is reused and refreshed: extension records the moment of opening,
		// shortName the create time and folder the operator.
		item.name = this.projectName;
		item.path = projectSetting;
		item.extension = StringUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
		item.shortName = this.getCreateDateTime();
		item.folder = this.getOperator();
		
		// Either branch puts the item at index 0.
		if (this.recentProjects.size() > 0)
		{
			this.recentProjects.add(0, item);		
		}
		else
		{
			this.recentProjects.add(item);
		}
		
		// Move the previously opened project behind the favorites
		if (recentFirst != null && recentFirst != item && !recentFirst.isValid)
		{
			// Only a non-favorite previous head is moved; a favorite one stays at index 1.
			// Example: in [A, F1, F2, B] with F1 and F2 as favorites, opening B gives [B, A, F1,
			// F2]. A is then taken out, i runs past both favorites to 3, which equals the size, so
			// A is appended: [B, F1, F2, A].
			this.recentProjects.remove(recentFirst);
			
			// Starts at 1 to skip the open project at index 0, and stops at the first
			// non-favorite.
			int i = 1;
			while(i < this.recentProjects.size())
			{
				if (!this.recentProjects.get(i).isValid)
				{
					break;
				}
				
				++i;
			}
			
			if (this.recentProjects.size() > i)
			{
				this.recentProjects.add(i, recentFirst);
			}
			else
			{
				this.recentProjects.add(recentFirst);
			}
		}
		
		// Persists the reordered list. Every successful open reaches this except the early return
		// above.
		this.saveProjectList();

		return true;
	}
	
	/**
	 * Despite its name, this switches the open project's database to another file in the same
	 * folder and returns false if that file is already current. It closes the current database,
	 * records the new name in config.job and opens the new file. It then aligns the
	 * coordinate-system name and grid-to-ground text stored in that file with the current
	 * settings.
	 */
	public boolean setProjectName(String databaseName)
	{
		if (this.getFileDatabase().equals(databaseName))
		{
			return false;
		}
		
		// Closed while getFileDatabase still names the old file.
		ProjectDatabase.getInstance().closeDatabase();
		
		this.setFileDatabase(databaseName);

		this.saveJobConfig();
		
		String databasePath = this.getProjectFolder() + "/" + this.getFileDatabase();

        ProjectDatabase.getInstance().openDatabase(databasePath);
		
		tagCoordinateSystemParameter parCoordSystem = CoordSystemSetting.getInstance().buildCoordinateParameter();
		if (parCoordSystem != null)
		{
			String strCoordSystemName = parCoordSystem.toString();
			// If either stored value differs from the current settings, both are rewritten
			// together and the coordinate system is applied again. When both match, nothing is
			// written.
			if (!strCoordSystemName.equals(ProjectDatabase.getInstance().getCoordinateSystemName())
					|| !GridToGroundConfig.getInstance().toString().equals(ProjectDatabase.getInstance().getGridToGround()))
			{
				ProjectDatabase.getInstance().updateCoordSystemName(strCoordSystemName);
				ProjectDatabase.getInstance().updateGridToGround(GridToGroundConfig.getInstance().toString());

				CoordSystemSetting.getInstance().applyCoordSystem();
			}
		}
		
		return true;
	}

    /**
     * Deletes a survey database of the open project, together with its SQLite -journal file and
     * its matching backup in Data, and refuses to delete the current database. Example:
     * surveydata3.db also removes surveydata3.db-journal and Data/backup3.bak. Missing files are
     * skipped and delete results are not checked, so true only means the name was not the current
     * file.
     */
    public boolean deleteProject(String databaseName)
    {
        if (this.getFileDatabase().equals(databaseName))
        {
            return false;
        }

        File file = new File(StringUtils.format2("%s/%s", this.getProjectFolder(), databaseName));
        if (file.exists())
        {
            file.delete();
        }

        file = new File(StringUtils.format2("%s/%s-journal", this.getProjectFolder(), databaseName));
        if (file.exists())
        {
            file.delete();
        }

        file = new File(
                StringUtils.format2("%s/%s", this.getProjectDataDir(), databaseName.replace("surveydata", "backup").replace(".db", ".bak")));
        if (file.exists())
        {
            file.delete();
        }

        return true;
    }
    
    /**
     * Removes every entry whose path matches, ignoring case. Walking backwards keeps the remaining
     * indices valid during removal, and the list is saved after each removal.
     */
    public void removeProjectEntry(String projectPath)
    {
        for (int i = this.recentProjects.size()-1; i >= 0; --i)
        {
            if (this.recentProjects.get(i).path.equalsIgnoreCase(projectPath))
            {
                this.recentProjects.remove(i);
                
                this.saveProjectList();
            }
        }
    }
	
    /**
     * Renames the open project's folder inside projectRoot. Returns false if the target name
     * already exists or the rename fails; after a failed rename the database is reopened under the
     * unchanged name.
     */
    public boolean renameProject(String strProjectName)
    {
        String oldProjectName = this.getProjectName();
        File file = new File(this.getProjectRoot() + "/" + strProjectName);
        if (file.exists())
        {
            return false;
        }

        // The database is closed before the folder is renamed and reopened only after projectName
        // changes, because getProjectFolder is derived from projectName.
        ProjectDatabase.getInstance().closeDatabase();
        if (!(new File(this.getProjectRoot() + "/" + oldProjectName)).renameTo(file))
        {
            ProjectDatabase.getInstance().openDatabase(this.getProjectFolder() + "/" + this.getFileDatabase());
            return false;
        }
        this.projectName = strProjectName;

        String databaseName = this.getProjectFolder() + "/" + this.getFileDatabase();
        ProjectDatabase.getInstance().openDatabase(databaseName);

        // Built from the old name so that the list entry, which was stored with that path, can be
        // found. Only its name, path and open time are updated.
        String projectSetting = this.getProjectRoot() + "/" + oldProjectName + "/" + "config.job";

        // Update the entry of the renamed project in the recent list
        for (int i = this.recentProjects.size()-1; i >= 0; --i)
        {
            if (this.recentProjects.get(i).path.equalsIgnoreCase(projectSetting))
            {
                ProjectFileInfo item = this.recentProjects.get(i);
                
                projectSetting = this.getProjectRoot() + "/" + strProjectName + "/" + "config.job";

                item.name = this.projectName;
                item.path = projectSetting;
                item.extension = StringUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());

                this.saveProjectList();
            }
        }

        return true;
    }
    
	/**
	 * Creates and opens the new project folder strProjectRoot/strProjectName. Returns false if the
	 * folder already exists, or if config.job cannot be written; in the latter case the folder has
	 * been created and the previous project is already closed. For
	 * CoordSystemType.SYSTEM_TYPE_LOCAL, parameter must be non-null because its toString is
	 * stored.
	 */
	public boolean createProject(String strProjectRoot, String strProjectName, String strOperator, String strRemark, String strCreateTime,
			final CoordSystemType type, tagCoordinateSystemParameter parameter)
	{
		if (new File(strProjectRoot + "/" + strProjectName).exists())
		{
			return false;
		}

		FileStorageUtils.ensureDirectory(strProjectRoot + "/" + strProjectName);

        // Taken before closeProject clears opened, so the previously open project can be moved
        // behind the favorites further down.
        ProjectFileInfo recentFirst = (this.opened && this.recentProjects.size() > 0) ? this.recentProjects.get(0) : null;
		
		// closeProject resets all settings to their defaults, so operator, remark and create time
		// are set after it. With opened false, setOperator leaves the recent list alone at this
		// point.
		closeProject();
		
        setOperator(strOperator);
        setRemark(strRemark);
        setCreateDateTime(strCreateTime);

		String projectSetting = strProjectRoot + "/" + strProjectName + "/" + "config.job";

		if (!saveSettings(projectSetting))
		{
			return false;
		}
        
		// opened and both paths are set before anything else, so getProjectFolder and the opened
		// check in setCoordSystemType refer to the new project.
		this.opened = true;
	    this.projectRoot = strProjectRoot;
	    this.projectName = strProjectName;
	    
        FileStorageUtils.ensureDirectory(getProjectDataDir());
        FileStorageUtils.ensureDirectory(getProjectConfigDir());
        FileStorageUtils.ensureDirectory(getProjectFilesDir());
        createNoMediaFile();
        
        String databaseName = this.getProjectFolder() + "/" + this.getFileDatabase();

        // The database file name is whatever getFileDatabase holds after the reset.
        ProjectDatabase.getInstance().createDatabase(databaseName);
        
        CadDataManager.getInstance().clear();
		
		// Saves config.job again, because opened is already true.
		setCoordSystemType(type);
		CoordSystemSetting.getInstance().setCoordSystemFile(this.getProjectFolder() + "/" + "coordparam.sys");

        // The database's file info row gets only the create time here; operator and remark are
        // left empty.
        ProjectDatabase.getInstance().insertFileInfo("", "", strCreateTime);
        
        // Only the local type loads, applies and records the passed parameters; for other types,
        // parameter is not used.
        if (type == CoordSystemType.SYSTEM_TYPE_LOCAL)
        {
            CoordSystemSetting.getInstance().loadParameters(parameter);

            CoordSystemSetting.getInstance().applyParameters();

            ProjectDatabase.getInstance().updateCoordSystemName(parameter.toString());
        }

        ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_CREATE_PROJECT);
        
	    writeNewProjectHeader(strProjectName);
        
        resetModules();

		// The stakeout configs start from their defaults for a new project, after resetModules has
		// loaded them.
		PointStakeoutConfig.getInstance().resetDefaults();
		LineStakeoutConfig.getInstance().resetDefaults();
        CadStakeoutConfig.getInstance().resetDefaults();
		RoadStakeoutConfig.getInstance().resetDefaults();
		RailwayStakeoutConfig.getInstance().resetDefaults();
		CurveStakeoutConfig.getInstance().resetDefaults();
		
		ProjectFileInfo item = new ProjectFileInfo();
		
		item.name = this.projectName;
		item.path = projectSetting;
		item.extension = StringUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
		item.shortName = this.getCreateDateTime();
		item.folder = this.getOperator();
		
        if (this.recentProjects.size() > 0)
        {
            this.recentProjects.add(0, item);        
        }
        else
        {
            this.recentProjects.add(item);
        }
        
        // Move the previously opened project behind the favorites
        if (recentFirst != null && !recentFirst.isValid)
        {
            // Same reordering as in openProject. The new item can never be recentFirst, so no
            // identity check is needed.
            this.recentProjects.remove(recentFirst);
            
            int i = 1;
            while(i < this.recentProjects.size())
            {
                if (!this.recentProjects.get(i).isValid)
                {
                    break;
                }
                
                ++i;
            }
            
            if (this.recentProjects.size() > i)
            {
                this.recentProjects.add(i, recentFirst);
            }
            else
            {
                this.recentProjects.add(recentFirst);
            }
        }

		this.saveProjectList();

		return true;
	}

	/**
	 * Adds another survey database to the open project and makes it current, always returning
	 * true. Example: with surveydata2.db and surveydata5.db in the folder, the names reduce to 2
	 * and 5, index becomes 5 and surveydata6.db is created. Every file name in the folder goes
	 * through GeoMath.parseInt, not only .db files.
	 */
	public boolean createNewSurveyFile(String operator, String remark, String create)
    {
	    // Next database number follows the highest existing surveydataN.db
	    int index = 0;
	    File[] childs = (new File(this.getProjectFolder())).listFiles();
	    if (childs != null)
	    {
	        for (int i=0; i<childs.length;++i)
	        {
	            index = Math.max(index, GeoMath.parseInt(childs[i].getName().replace("surveydata", "").replace(".db", "")));
	        }   
	    }
	    
	    // Written to config.job before the database file is created.
	    this.setFileDatabase(StringUtils.format2("surveydata%d.db", index + 1));
	    
	    this.saveJobConfig();
	    
	    String databaseName = this.getProjectFolder() + "/" + this.getFileDatabase();

	    ProjectBackup.getInstance().writeChangePayload(BackupType.TYPE_BACKUP_CREATE_PROJECT);

	    ProjectDatabase.getInstance().createDatabase(databaseName);
	    
	    CadDataManager.getInstance().clear();
		
		ProjectDatabase.getInstance().insertFileInfo(operator, remark, create);
		
		// The new file gets the current coordinate-system name and grid-to-ground text, so
		// setProjectName later finds them already matching.
		tagCoordinateSystemParameter parameter = CoordSystemSetting.getInstance().buildCoordinateParameter();
		if (parameter != null)
		{
		    ProjectDatabase.getInstance().updateCoordSystemName(parameter.toString());
		    ProjectDatabase.getInstance().updateGridToGround(GridToGroundConfig.getInstance().toString());
		}
	    
	    return true;
    }
	
	public String getDefaultDir()
	{
		// The folder name may come without a leading "/" (its default is "SurveyData").
		return new File(FileStorageUtils.getExternalStorageRoot(), AppUtils.getAppId().getFolderName()).getPath();
	}
	
	/**
	 * The path is rebuilt from projectRoot and projectName, so it follows renames and is only
	 * meaningful while a project is set.
	 */
	public void saveJobConfig()
	{
		this.saveSettings(this.projectRoot + "/" + this.projectName + "/" + "config.job");
	}
	
	public boolean validateCoordSystem(String strProjectName)
	{
		return CoordSystemSetting.getInstance().applyCoordSystemName(strProjectName);
	}
	
	/**
	 * Flips the favorite flag (isValid) of the entry for projectPath and reinserts it. A new
	 * favorite goes to the top of the favorites: index 1 while a project is open, else 0. An entry
	 * that is no longer a favorite goes right after the last favorite. Example: in the open list
	 * [O, F1, F2, X], unfavoriting F1 gives [O, F2, X]; index stops at 2, so the result is [O, F2,
	 * F1, X].
	 */
	public void toggleFavorite(String projectPath)
	{
		ProjectFileInfo item = this.findProjectEntry(projectPath);
		if (item == null)
		{
			return;
		}

		this.recentProjects.remove(item);
		
		item.isValid = !item.isValid;
		
		// The open project keeps the first place
		int index = this.opened ? 1 : 0;
		
		if (!item.isValid)
		{
			while(index < this.recentProjects.size())
			{
				if (!this.recentProjects.get(index).isValid)
				{
					break;
				}
				
				++index;
			}
		}

		if (this.recentProjects.size() > index)
		{
			this.recentProjects.add(index, item);		
		}
		else
		{
			this.recentProjects.add(item);
		}
		
		this.saveProjectList();
	}
	
	/**
	 * Scans from the end, so with duplicate paths the last match wins. The comparison ignores
	 * case, and the result is null when nothing matches.
	 */
	public ProjectFileInfo findProjectEntry(String projectPath)
	{
		for (int i = this.recentProjects.size()-1; i >= 0; --i)
		{
			if (this.recentProjects.get(i).path.equalsIgnoreCase(projectPath))
			{
				return this.recentProjects.get(i);
			}
		}
		return null;
	}

    /**
     * Places item by the same rule as toggleFavorite but without flipping its flag. It does not
     * check for an existing entry with the same path.
     */
    public void insertProjectEntry(ProjectFileInfo item)
    {
        int index = this.opened ? 1 : 0;
        
        if (!item.isValid)
        {
            while(index < this.recentProjects.size())
            {
                if (!this.recentProjects.get(index).isValid)
                {
                    break;
                }
                
                ++index;
            }
        }

        if (this.recentProjects.size() > index)
        {
            this.recentProjects.add(index, item);        
        }
        else
        {
            this.recentProjects.add(item);
        }
        
        this.saveProjectList();
    }
	
    /**
     * Lists the survey databases (.db files) of the open project, each with its info row. Names
     * are sorted as plain strings, so surveydata10.db comes before surveydata2.db. Files whose
     * info row cannot be read are left out; the current database is always listed.
     */
    public ArrayList<ProjectSettings2> listProjectInfos()
    {
        ArrayList<ProjectSettings2> lstProjectSettings = new ArrayList<ProjectSettings2>();
        
        File[] childs = (new File(this.getProjectFolder())).listFiles();
        if (childs == null)
        {
            return lstProjectSettings;
        }
        
        ArrayList<String> items = new ArrayList<String>();
        
        for (int i=0; i<childs.length;++i)
        {
            if (childs[i].getName().endsWith(".db"))
            {
                items.add(childs[i].getName());
            }
        }

        Collections.sort(items, new Comparator<String>()
        {
            @Override
            public int compare(String a, String b)
            {
              return a.compareTo(b);
            }
        });
        
        for (int i=0; i<items.size();++i)
        {
            ProjectSettings2 projectSetting = null;
            
            // The current database is read through the open ProjectDatabase. If it has no info
            // row, one is written with the project's create time.
            if (items.get(i).equals(this.getFileDatabase()))
            {
                projectSetting = ProjectDatabase.getInstance().getFileInfo();
                
                if (projectSetting == null)
                {
                    projectSetting = new ProjectSettings2();
                    projectSetting.title = "";
                    projectSetting.remark = this.getCreateDateTime();
                    ProjectDatabase.getInstance().insertFileInfo(projectSetting.title, "", projectSetting.remark);
                }
            }
            else
            {
                try
                {
                    // Other files are opened directly by path; the names come from the folder
                    // listing just made.
                    SQLiteDatabase database =
                            SQLiteDatabase.openOrCreateDatabase(StringUtils.format2("%s/%s", this.getProjectFolder(), items.get(i)), null);
                    
                    Cursor sqlCursor = null;
                    
                    try
                    {
                        sqlCursor = database.rawQuery(StringUtils.format2("select * from [FileInfoTable]"), null);
                    }
                    catch (Exception e)
                    {
                    }
                    
                    // The last row of FileInfoTable is used: columns 1 to 3 fill title,
                    // description and remark, and column 0 is skipped.
                    if (sqlCursor != null && sqlCursor.moveToLast())
                    {
                        projectSetting = new ProjectSettings2();
                        projectSetting.title = sqlCursor.getString(1);
                        projectSetting.description = sqlCursor.getString(2);
                        projectSetting.remark = sqlCursor.getString(3);
                    }
                    
                    // Guarded separately because sqlCursor stays null when the query threw; the
                    // resulting exception is swallowed so the loop goes on.
                    try
                    {
                        sqlCursor.close();
                    }
                    catch (Exception e)
                    {
                    }
                    
                    database.close();
                }
                catch (Exception e)
                {
                }
                
                // A file without a readable row is not listed.
                if (projectSetting == null)
                {
                    continue;
                }
            }
            
            projectSetting.path = items.get(i);
            lstProjectSettings.add(projectSetting);
        }

        return lstProjectSettings;
    }

	/**
	 * Stores the encryption flag in config.job, then loads the coordinate system from the
	 * project's coordparam.sys.
	 */
	public void applyProjectSettings(boolean isCoordinateSystemEncrypted)
	{
		this.setCoordinateSystemEncrypted(isCoordinateSystemEncrypted);
		this.saveJobConfig();

		CoordSystemSetting.getInstance().loadCoordSystemByName(this.getProjectFolder() + "/" + "coordparam.sys");
	}

	/**
	 * While a project is open, copies the operator into the head entry of the recent list and
	 * saves the list before storing the value in the settings. openProject and createProject make
	 * that head entry the open project.
	 */
	@Override
	public void setOperator(String operator)
	{
	    if (this.isOpened())
	    {
            if (this.recentProjects.size() > 0)
            {
                this.recentProjects.get(0).folder = operator;
            }
            
            this.saveProjectList();
	    }
	    
		super.setOperator(operator);
	}
	
	/**
	 * config.job is rewritten only while a project is open; CoordSystemSetting gets the type in
	 * either case.
	 */
	@Override
	public void setCoordSystemType(CoordSystemType coordinateSystemType)
	{
		super.setCoordSystemType(coordinateSystemType);
		if (this.isOpened())
	    {
		    this.saveJobConfig();
	    }

		CoordSystemSetting.getInstance().setSystemType(coordinateSystemType);
	}

	/**
	 * The database path is built before reset clears the settings. The closed file is then passed
	 * to the Android media scanner. projectRoot and the recent list are kept.
	 */
	public void closeProject()
	{
		String databaseName = this.getProjectFolder() + "/" + this.getFileDatabase();
		
		ProjectDatabase.getInstance().closeDatabase();
		
		MediaScannerConnection.scanFile(AppUtils.context, new String[]{databaseName}, null, null);

		this.opened = false;
		this.projectName = "";
		
		this.reset();
	}
	
	/**
	 * Reads projectInfo.ini, or its .temp file when the main one is missing. Each non-empty line
	 * is decoded with the detected charset and split on commas, and lines with fewer than 4 fields
	 * are skipped. If no entry is loaded, the project folders are scanned instead.
	 */
	private void loadProjectList()
	{		
		recentProjects.clear();
		
		String configFileName = this.getConfigDir() + "/projectInfo.ini";

		if (!(new File(configFileName)).exists())
		{
			configFileName += ".temp";
		}

		ByteBufferReader fileReader = new ByteBufferReader();
		
		if (fileReader.open(configFileName))
		{
			String strEncoding = fileReader.detectCharset("UTF-8");
			
			String line = "";
			
			int     bufferCount = 4096;
            byte[]  pFileBuffer = new byte[bufferCount];
            int     len         = -1;
            DelimitedRecord deliRecord = new DelimitedRecord();
            
            // The loop ends when readLine returns a negative length.
            while ((len = fileReader.readLine(pFileBuffer)) >= 0)
            {   
                try
                {
                    line = new String(Arrays.copyOf(pFileBuffer, len), strEncoding);
                } catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    continue;
                }
                
				if(line.isEmpty())
				{
					continue;
				}

				if (deliRecord.split(line, ",", true) < 4)
				{
					continue;
				}

				ProjectFileInfo item = new ProjectFileInfo();

				// Field order matches saveProjectList: name, path, open time, create time,
				// operator, favorite flag.
				item.name = deliRecord.getString(0);
				item.path = deliRecord.getString(1);
				item.extension = deliRecord.getString(2);
				item.shortName = deliRecord.getString(3);
				item.folder = deliRecord.getString(4);
				item.isValid = deliRecord.getBoolean(5);

				recentProjects.add(item);
			}	
		}

		if (recentProjects.size() <= 0)
		{
			// An empty or missing list falls back to scanning getProjectDir; the scanned list is
			// not saved here.
			ArrayList<ProjectFileInfo> projectList = scanProjectDirectory(this.getProjectDir());
			recentProjects.addAll(projectList);
		}
	}
	
	/**
	 * Rewrites the whole list, one line per entry in list order: quoted name, quoted path, open
	 * time, create time, quoted operator, then 1 or 0 for isValid.
	 */
	private void saveProjectList()
	{
		String configFileName = this.getConfigDir() + "/projectInfo.ini";

        // Write to a temporary file first, then move it over the list file
        SafeFileWriter fileWriter = new SafeFileWriter(configFileName + ".temp");
        
        if (fileWriter.exists())
        {
            fileWriter.deleteFile();
        }
        
        if (fileWriter.openForWrite())
		{
			for (int i = 0; i < this.recentProjects.size(); ++i)
			{
				ProjectFileInfo projectInfo = this.recentProjects.get(i);
				// Name, path and operator are quoted for CSV. A comma in the date or the create
				// time would shift the fields when the list is read back.
				fileWriter.writeString(StringUtils.format2("%s,%s,%s,%s,%s,%d\r\n", StringUtils.quoteForCsv(projectInfo.name), 
				        StringUtils.quoteForCsv(projectInfo.path), 
				        projectInfo.extension, 
				        projectInfo.shortName, 
				        StringUtils.quoteForCsv(projectInfo.folder), 
				        projectInfo.isValid ? 1 : 0));
			}

            // The temp file is moved onto the list name only after all lines are written. If
            // openForWrite fails, the existing list file is left as it was.
            fileWriter.saveAs(configFileName);
		}
	}

	/**
	 * Logs the job header when a project is opened: an app name and version line, then a JB record
	 * with the name cut at its first dot (Job1.bak gives Job1, while a leading dot keeps the whole
	 * name). The JB record goes once through write with a day-first date and once through
	 * writeLine with a month-first date.
	 */
	private void writeOpenProjectHeader(String projectName)
	{
		String strHeader = StringUtils.format2("--%s %s\r\n", AppUtils.getAppName(), AppUtils.getVersionName());
		DataLogger.getInstance().write(strHeader);
		
		strHeader = StringUtils.format2("JB,NM%s,DT%s,TM%s\r\n", 
		        projectName.indexOf('.') > 0 ? projectName.substring(0, projectName.indexOf('.')) : projectName,
                StringUtils.formatDate("dd-MM-yyyy", Calendar.getInstance().getTime()), 
                StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
		DataLogger.getInstance().write(strHeader);
		
        strHeader = StringUtils.format2("JB,NM%s,DT%s,TM%s\r\n", 
                projectName.indexOf('.') > 0 ? projectName.substring(0, projectName.indexOf('.')) : projectName,
                StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), 
                StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        DataLogger.getInstance().writeLine(strHeader);
		
		strHeader = StringUtils.format2("--%s Version %s\r\n", AppUtils.getAppName(), AppUtils.getVersionName());
		DataLogger.getInstance().writeLine(strHeader);
	}
	
    /**
     * Logs the header for a new project. It works like writeOpenProjectHeader but does not cut the
     * name at a dot, and it adds an MO record whose UN field is 1 for meters and 0 for any other
     * length unit.
     */
    private void writeNewProjectHeader(String projectName)
    {
        String strHeader = StringUtils.format2("--%s %s\r\n", AppUtils.getAppName(), AppUtils.getVersionName());
        DataLogger.getInstance().write(strHeader);
        
        strHeader = StringUtils.format2("JB,NM%s,DT%s,TM%s\r\n", 
                projectName,
                StringUtils.formatDate("dd-MM-yyyy", Calendar.getInstance().getTime()), 
                StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        DataLogger.getInstance().write(strHeader);
        
        strHeader = StringUtils.format2("JB,NM%s,DT%s,TM%s\r\n", 
                projectName,
                StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), 
                StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
        DataLogger.getInstance().writeLine(strHeader);
        
        strHeader = StringUtils.format2("MO,AD0,UN%d,SF1.000000,EC0,EO0.0,AU0\r\n", getLengthUnit() == UnitType.UNIT_TYPE_METER ? 1 : 0);
        DataLogger.getInstance().write(strHeader);
        DataLogger.getInstance().writeLine(strHeader);
        
        strHeader = StringUtils.format2("--%s Version %s\r\n", AppUtils.getAppName(), AppUtils.getVersionName());
        DataLogger.getInstance().writeLine(strHeader);
        
        // The receiver line is logged only while the device connection reports SUCCESS.
        if (DeviceConnectionManager.getInstance().getConnectState() == IoCallback.ConnectResult.SUCCESS)
        {
            strHeader = StringUtils.format2("--Gnss Device: Model=%s,Serial=%s, FirmwareVer=%s\r\n",
                                            DeviceCommandBase.getInstance().deviceInfo.model, 
                                            DeviceCommandBase.getInstance().deviceInfo.serial,
                                            DeviceCommandBase.getInstance().deviceInfo.firmwareVersion);
            DataLogger.getInstance().write(strHeader);
        }
        
        // The coordinate parameters and the base report are logged after the header records.
        CoordSystemSetting.getInstance().logParameters();
        
        DeviceConnectionManager.getInstance().writeBaseReport();
        
    }
	
    /**
     * Every per-project folder getter derives from this. With no project open it is projectRoot
     * followed by a lone slash.
     */
    public String getProjectFolder()
    {
    	return this.getProjectRoot() + "/" + this.projectName;
    }

    // Collects all project folders below the given root that contain a config.job
    public ArrayList<ProjectFileInfo> scanProjectDirectory(String projectRoot)
    {
        ArrayList<ProjectFileInfo> lstProjects = new ArrayList<ProjectFileInfo>();
    	
        File[] childs = (new File(projectRoot)).listFiles();
        if (childs == null)
        {
        	return lstProjects;
        }

    	// One settings object is reused for every folder; each loadSettings call fills it before
    	// its values are copied into the entry.
    	ProjectSettings projectSetting = new ProjectSettings();

        for (int i=0; i<childs.length;++i)
        {
        	if (!childs[i].isDirectory())
        	{
        		continue;
        	}
        	
        	String configFileName = StringUtils.format2("%s/%s", childs[i].getPath(), "config.job");
        	if (!projectSetting.loadSettings(configFileName))
        	{
        		continue;
        	}
        	
        	ProjectFileInfo projectInfo = new ProjectFileInfo();
        	projectInfo.path = configFileName;
        	projectInfo.name = childs[i].getName();
        	projectInfo.shortName = projectSetting.getCreateDateTime();
        	projectInfo.folder = projectSetting.getOperator();
        	// No last-open time is known here, so extension also gets the create time.
        	projectInfo.extension = projectSetting.getCreateDateTime();
        	
            // Keep the list ordered by creation time, newest first
            boolean bInserted = false;
            for (int j = 0; j < lstProjects.size(); ++j)
            {
                // Inserts before the first entry with a smaller create-time string. The order is
                // chronological only when the stored format sorts that way, and entries with equal
                // times keep their scan order.
                if (lstProjects.get(j).shortName.compareTo(projectInfo.shortName) < 0)
                {
                    lstProjects.add(j, projectInfo);
                    bInserted = true;
                    break;
                }
            }
            if (!bInserted)
            {
            	lstProjects.add(projectInfo);
            }
        }

        return lstProjects;
    }
    
    public String getProjectConfigDir()
    {
    	return this.getProjectFolder() + "/Config";
    }

    public String getProjectDataDir()
    {
    	return this.getProjectFolder() + "/Data";
    }

    public String getProjectExportDir()
    {
    	return this.getProjectFolder() + "/Export";
    }

    public String getProjectSlamDir()
    {
        return this.getProjectFolder() + "/Slam";
    }

    public String getProjectImagesDir()
    {
        return this.getProjectFolder() + "/Images";
    }

    /** A point's photos are stored as <point id>.jpg (and _2, _3 ...) in the images folder. */
    public String getPointFileName(long pointId)
    {
        // Returns only the decimal id; for example, 42 gives "42". No folder or file suffix is
        // added here.
        return String.valueOf(pointId);
    }

    public String getProjectFilesDir()
    {
        return this.getProjectFolder() + "/Files";
    }

    /**
     * Falls back to baseDir/Project only while projectRoot is empty, as it is during initialize.
     */
    public String getProjectDir()
    {
        String projectPath = getProjectRoot();
        if (projectPath == null || projectPath.length() <= 0)
        {
            projectPath = this.baseDir + "/Project";
        }
        
        return projectPath;
    }
    
    public String getProjectName()
    {
    	return projectName;
    }
    
    public String getProjectRoot()
    {
    	return projectRoot;
    }
    
    public boolean isOpened()
    {
    	return this.opened;
    }
    
    public String getConfigDir()
    {
        return baseDir + "/Config";
    }
    
    public String getImportDir()
    {
        return baseDir + "/Import";
    }

    public String getDataDir()
    {
        return baseDir + "/Data";
    }
	
	public String getElectricDir()
	{
		return baseDir + "/Electric";
	}
	
    public String getInstallationDir()
    {
        return baseDir + "/Installation";
    }
	
	public String getGeoidDir()
	{
		return baseDir + "/Geoid";
	}

    public String getTrackDir()
	{
		return baseDir + "/Track";
	}
	
    public String getRoadDir()
    {
        return baseDir + "/Road";
    }

	public String getMapDir()
	{
		return baseDir + "/Map";
	}

	public String getDebugDir()
	{
		return baseDir + "/Debug";
	}
	
    public String getExportDir()
    {
        return baseDir + "/Export";
    }
    
    public String getCacheDir()
    {
        // The leading dot hides the cache folder in most Android and Unix file listings.
        return baseDir + "/.Cache";
    }

    public String getTempPath()
    {
        // getTempPath, getTempDir and getTempDirectory all return this cache folder.
        return getCacheDir();
    }

    public String getTempDir()
    {
        return getCacheDir();
    }

    public String getExportPath()
    {
        return getExportDir();
    }

    /** The program's folder, which holds Import, Export, Track, ...; file choosers open there. */
    public String getRootPath()
    {
        return baseDir;
    }

    public String getProjectPath()
    {
        return getProjectFolder();
    }

    /** The project's length unit. */
    public UnitType getUnitType()
    {
        // getUnitType, getDistanceUnit, getUnitConverter, getCoordinateUnit and getCoordUnit all
        // return the same length-unit setting.
        return getLengthUnit();
    }

    public UnitType getDistanceUnit()
    {
        return getLengthUnit();
    }

    public UnitType getUnitConverter()
    {
        return getLengthUnit();
    }

    public UnitType getCoordinateUnit()
    {
        return getLengthUnit();
    }

    /** The unit of differences and residuals. */
    public UnitType getDifferenceUnit()
    {
        // getDifferenceUnit and getPrecisionUnit both return the residual unit, not the length
        // unit.
        return getResidualUnit();
    }

    /** The unit of precisions (HRMS/VRMS), shown in the residual unit. */
    public UnitType getPrecisionUnit()
    {
        return getResidualUnit();
    }

    /** The project's latitude/longitude format (the coordinate angle code type). */
    public AngleFormat2 getCodeType()
    {
        // getCodeType, getLatLonCodeType and getLatLonFormat return the same lat/lon format
        // setting.
        return getLatLonFormatType();
    }

    /** The folder holding the project's point photos. */
    public String getImagePath()
    {
        return getProjectImagesDir();
    }

    public String getPhotoDir()
    {
        return getProjectImagesDir();
    }

    public String getPhotoName(long pointId)
    {
        // The photo and image name getters all return the same point-id string from
        // getPointFileName.
        return getPointFileName(pointId);
    }

    public String getImageName(long pointId)
    {
        return getPointFileName(pointId);
    }

    public String getImageBaseName(long pointId)
    {
        return getPointFileName(pointId);
    }

    public String getPointImageName(long pointId)
    {
        return getPointFileName(pointId);
    }

    public UnitType getCoordUnit()
    {
        return getLengthUnit();
    }

    public AngleFormat2 getLatLonCodeType()
    {
        return getLatLonFormatType();
    }

    /** Azimuths are shown in the project's angle format. */
    public AngleFormat2 getAzimuthFormat()
    {
        return getAngleFormatType();
    }

    public double getScaleFactor()
    {
        // Reads the same setting as getLengthScaleFactor; setScaleFactor writes it through
        // setLengthScaleFactor.
        return getLengthScaleFactor();
    }

    public void setScaleFactor(double scaleFactor)
    {
        setLengthScaleFactor(scaleFactor);
    }

    public String getCreateTime()
    {
        return getCreateDateTime();
    }

    public String getOperatorName()
    {
        return getOperator();
    }

    public String getTempDirectory()
    {
        return getCacheDir();
    }

    /** The project's angle format. */
    public AngleFormat2 getAngleFormat()
    {
        return getAngleFormatType();
    }

    public AngleFormat2 getAngleFormatter()
    {
        return getAngleFormatType();
    }

    /** The project's latitude/longitude format. */
    public AngleFormat2 getLatLonFormat()
    {
        return getLatLonFormatType();
    }

    public boolean isProjectOpen()
    {
        // isProjectOpen, isProjectOpened, isProjectLoaded and isOpen all report the opened flag.
        return isOpened();
    }

    public boolean isProjectOpened()
    {
        return isOpened();
    }

    public boolean isProjectLoaded()
    {
        return isOpened();
    }

    public boolean isOpen()
    {
        return isOpened();
    }
    
    /**
     * Reloads module settings in a fixed sequence. Both openProject and createProject call it
     * after the new project's paths and database are set. LineStakeout is reset and RoadStakeState
     * cleared rather than loaded, so their state from the previous project is dropped.
     */
    private void resetModules()
    {
    	// Reload all per-project module settings
    	GridToGroundConfig.getInstance().loadConfig();

		RecordPointConfig.getInstance().load();

		MapConvertConfig.getInstance().loadConfig();

		PointSurveyConfig.getInstance().loadConfig();
		
        CadConfig.getInstance().loadConfig();

		PointStakeoutConfig.getInstance().load();
		
        CadStakeoutConfig.getInstance().load();

        PilingStakeoutConfig.getInstance().load();

		LineStakeoutConfig.getInstance().load();
		
		RoadStakeoutConfig.getInstance().load();
		
		RailwayStakeoutConfig.getInstance().load();
		
		CurveStakeoutConfig.getInstance().loadConfig();
		
		ElectricLineConfig.getInstance().loadConfig();
        
        OffsetPointCorrectConfig.getInstance().loadConfig();
        
        TargetHeightConfig.getInstance().load();
        
        PilingCorrectConfig.getInstance().load();

        ExcavationLineLibrary.getInstance().load();
        
		DisplayConfigManager.getInstance().loadConfig();
		
		CadDrawLibraryManager.getInstance().loadUsedKey();
		
		SurveyRange.getInstance().loadFromFile();
		
		LineStakeout.getInstance().reset();
		
		CurveStakeout.getInstance().loadLibrary();
		
		RoadLibraryIndex.getInstance().loadRecentFiles();
		
		TriangleLibrary.getInstance().loadPaths();
		
		StakeoutLineLayer.getInstance().loadFromProject();
		
		ElectricStore.getInstance().load();
		
		CustomSlopeSectionManager.getInstance().load();
		
		RoadStakeState.getInstance().clear();
		
		RailwayStakeout.getInstance().loadConfig();
		
		TpsAntennaConfig.getInstance().load();
		
		LayerManager.getInstance().loadConfig();
    }
    
    /**
     * Creates the Images folder first, since createNewFile fails when the parent folder is
     * missing. The .nomedia file tells the Android media scanner to skip the point photos; a
     * failure is only printed.
     */
    private void createNoMediaFile()
    {
        FileStorageUtils.ensureDirectory(this.getProjectImagesDir());
        
        File file = new File(this.getProjectImagesDir() + "/.nomedia");
        if (!file.exists())
        {
            try
            {
                file.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
