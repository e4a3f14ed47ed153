/*
 * Holds, for each survey or stakeout work mode, how a point's target height is chosen and what
 * offset is added to it, and turns that choice into a number in calcStakeHeight. One shared
 * instance keeps these settings in a project-level ini file through load and save. The per-mode
 * getters and setters read and write the same fields, with railway sharing the road fields and
 * catch point sharing the object fields. calcStakeHeight also owns two caches, a triangle surface
 * in triangleCalc and a cross-section in sectionItem, and rebuilds them only when the selected
 * file, template or height changes. draw renders that loaded surface, and getSectionItem and
 * getSectionStakeResult expose the last section results.
 */
package com.melvilor.software.settings;

import android.graphics.Canvas;

import com.melvilor.base.PropertyFile;
import com.melvilor.lineroadlib.tagCrossSectionItem;
import com.melvilor.lineroadlib.tagSectionStakeResult;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.section.CrossSectionTemplate;
import com.melvilor.survey.triangle.StakeTriangleLayer;
import com.melvilor.survey.triangle.TriangleNet;
import app.map.view.MapViewport;

public class TargetHeightConfig
{
	/**
	 * Created lazily by getInstance, which does not call load, so settings stay at their field
	 * defaults until a caller calls load.
	 */
	private static TargetHeightConfig instance;
	
	/**
	 * Target type per mode as calcStakeHeight uses it: 0 takes the measured height hSt, 1 the
	 * stored new height, 2 the design height from a triangle surface file, and 3 the design height
	 * from a cross-section template (line and curve only). Values with no matching case fall to
	 * default branches that keep hSt.
	 */
	private int		referenceTargetType 		= 0;
	private int		lineTargetType 				= 0;
	private int		curveTargetType 			= 0;
	private int		roadTargetType 				= 0;
	private int		objectTargetType 			= 0;
	private int		crossSectionTargetType 		= 0;
	/**
	 * Set by setTargetType and cleared by reset; the triangle branch of calcStakeHeight does not
	 * read it.
	 */
	private int		triangleTargetType 			= 0;

	/**
	 * Fixed heights returned for target type 1, before the mode's offset is added.
	 */
	private double	referenceNewHeight 			= 0.0;
	private double	lineNewHeight 				= 0.0;
	private double	curveNewHeight 				= 0.0;
	private double	roadNewHeight 				= 0.0;
	private double	objectNewHeight 			= 0.0;
	private double	crossSectionNewHeight 		= 0.0;
	
	/**
	 * Surface names copied into the TriangleNet handed to triangleCalc when a type 2 target loads
	 * a surface.
	 */
	private String	referenceTriangleName		= "";
	private String	lineTriangleName			= "";
	private String	curveTriangleName			= "";
	private String	roadTriangleName			= "";
	private String	objectTriangleName			= "";
	
	/**
	 * Surface file paths for type 2; an empty path makes calcStakeHeight fall back to hSt and
	 * makes getTargetType report 0.
	 */
	private String	referenceTriangleFile		= "";
	private String	lineTriangleFile			= "";
	private String	curveTriangleFile			= "";
	private String	roadTriangleFile			= "";
	private String	objectTriangleFile			= "";

	/**
	 * Cross-section template names for type 3, passed to sectionCalc.parseFrom.
	 */
	private String	lineSectionItemName			= "";
	private String	curveSectionItemName		= "";

	/**
	 * Offsets added to the chosen height. For example, in line mode with type 1, lineNewHeight
	 * 100.0 and lineHeightDiff 0.5 give 100.5.
	 */
	private double	referenceHeightDiff 		= 0.0;
	private double	lineHeightDiff 				= 0.0;
	private double	curveHeightDiff 			= 0.0;
	private double	roadHeightDiff 				= 0.0;
	private double	objectHeightDiff 			= 0.0;
	private double	triangleHeightDiff 			= 0.0;
	private double	crossSectionHeightDiff 		= 0.0;
	
	/**
	 * Offset that calcStakeHeight uses for work modes that have no case of their own.
	 */
	private double	otherHeightDiff 			= 0.0;

	/**
	 * When true, draw returns without drawing; stored under [HideTriangles].
	 */
	private boolean	hideTriangles				= false;

    /**
     * Cache keys: the file currently loaded into triangleCalc and the template currently parsed
     * into sectionCalc. Comparing the selected value against them avoids reloading on every call,
     * and an empty loadedTriangleFile means no surface is loaded.
     */
    private String	loadedTriangleFile			= "";
    private String	loadedSectionItemName		= "";
    
    /**
     * The parsed template, the cross-section built from it, and the result object that
     * calcStakeResult fills. The result object is created once and refilled, so callers holding it
     * see it change on later calls.
     */
    private CrossSectionTemplate			sectionCalc = new CrossSectionTemplate();
    private tagCrossSectionItem				sectionItem = null;
    private tagSectionStakeResult			sectionStakeResult = null;
    
    /**
     * Holds the type 2 surface and draws it; it is cleared whenever a calculation ends on a target
     * that is not a surface.
     */
    private StakeTriangleLayer 		triangleCalc	= new StakeTriangleLayer();
    
    private PropertyFile iniFile	= new PropertyFile();

	public static TargetHeightConfig getInstance()
	{
		if (instance == null)
		{
			instance = new TargetHeightConfig();
		}
		return instance;
	}
    
	/**
	 * Returns the cached cross-section only while getTargetType reports 3 for this mode, so line
	 * or curve with an empty template name yields null. The item is the one last built by
	 * calcStakeHeight and is null before the first build or when buildCrossSection returned null.
	 */
	public tagCrossSectionItem getSectionItem(WorkMode2 workMode )
	{
		if (getTargetType(workMode) != 3)
		{
			return null;
		}
		return sectionItem;
	}

	/**
	 * Calls calcStakeHeight with H and X both 0.0, so a type 3 target is evaluated on a
	 * cross-section built for height 0.0 at X 0.0.
	 */
	public double getStakeHeight(WorkMode2 workMode, double north, double east, double hSt)
	{
		return calcStakeHeight(workMode, north, east, 0.0, 0.0, hSt);
	}

	/**
	 * Picks a base height (dh_section) and an offset (dh) for the mode, returns their sum, and
	 * keeps the triangleCalc and sectionItem caches in step. Every branch except a type 2 surface
	 * leaves bNeedUnloadSurface true, so the surface is dropped after any other call and reloaded
	 * by the next type 2 call. Example: survey mode, type 1, referenceNewHeight 50.0 and
	 * referenceHeightDiff -0.2 return 49.8.
	 */
	public double calcStakeHeight(WorkMode2 workMode, double north, double east, double H, double X,
			double hSt)
	{
		// These defaults, no offset and the measured height, are what inner default branches and a
		// null section build return.
		double dh			= 0.0;
		double dh_section	= hSt;
		
		boolean bNeedUnloadSurface = true;
		
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			switch (this.lineTargetType)
			{
			case 0:
				bNeedUnloadSurface	= true;
				dh_section			= hSt;
				break;
			case 1:
				bNeedUnloadSurface	= true;
				dh_section			= this.lineNewHeight;
				break;
			case 2:
				bNeedUnloadSurface	= false;
				// The surface is rebuilt only when the selected file differs from the loaded one;
				// after the rebuild the key matches and later calls reuse triangleCalc.
				if (!this.loadedTriangleFile.equals(this.lineTriangleFile))
				{
					this.loadedTriangleFile = this.lineTriangleFile;

					TriangleNet ltm1 = new TriangleNet();
					ltm1.surfaceName = this.lineTriangleName;
					ltm1.filePath = this.lineTriangleFile;
					this.triangleCalc.setStakeSource(ltm1);
				}
				// With no file selected, hSt is used instead of a surface lookup at (north, east).
				dh_section = this.lineTriangleFile.isEmpty() ? hSt : triangleCalc.getDesignHeight(north, east);
				break;
			case 3:
				bNeedUnloadSurface	= true;
				// A new template name is parsed once, and the built section is nulled so that it
				// is rebuilt below.
				if (!this.loadedSectionItemName.equals(lineSectionItemName))
				{
					this.loadedSectionItemName = this.lineSectionItemName;
					
					this.sectionCalc.parseFrom(this.loadedSectionItemName);
					this.sectionItem = null;
				}
				// Rebuild when there is no section or its height differs from H by more than
				// 0.0001. For H 12.3, a section of height 12.30005 is reused and one of height
				// 12.301 is rebuilt.
				if (this.sectionItem == null || Math.abs(this.sectionItem.getHeight() - H) > 0.0001)
				{
					this.sectionItem = this.sectionCalc.buildCrossSection(0.0, false, 0.0, H);
				}

				// If building yields null, dh_section keeps hSt.
				if (this.sectionItem != null)
				{
					if (this.sectionStakeResult == null)
					{
						this.sectionStakeResult = new tagSectionStakeResult();
					}
					// Fills the shared result in place from X and hSt; the design height is then
					// read back from it.
					this.sectionItem.calcStakeResult(X, hSt, this.sectionStakeResult);
					
					dh_section = this.sectionStakeResult.getDesignHeight();
				}
				break;
			default:
				break;
			}
			
			// The line offset is added for every target type, including type 0.
			dh = this.lineHeightDiff;
			break;
		// Runs the same steps as line mode with the curve fields. Line and curve share
		// sectionCalc, sectionItem and loadedSectionItemName, so alternating between modes with
		// different template names reparses the template each time.
		case WORK_MODE_STAKEOUT_CURVE:
			switch (this.curveTargetType)
			{
			case 0:
				bNeedUnloadSurface	= true;
				dh_section			= hSt;
				break;
			case 1:
				bNeedUnloadSurface	= true;
				dh_section			= this.curveNewHeight;
				break;
			case 2:
				bNeedUnloadSurface	= false;
				// triangleCalc is shared by all modes, so switching to a mode with a different
				// file reloads the surface.
				if (!this.loadedTriangleFile.equals(this.curveTriangleFile))
				{
					this.loadedTriangleFile = this.curveTriangleFile;

					TriangleNet ltm1 = new TriangleNet();
					ltm1.surfaceName = this.curveTriangleName;
					ltm1.filePath = this.curveTriangleFile;
					this.triangleCalc.setStakeSource(ltm1);
				}
				dh_section = this.curveTriangleFile.isEmpty() ? hSt : triangleCalc.getDesignHeight(north, east);
				break;
			case 3:
				bNeedUnloadSurface	= true;
				if (!this.loadedSectionItemName.equals(curveSectionItemName))
				{
					this.loadedSectionItemName = this.curveSectionItemName;
					
					this.sectionCalc.parseFrom(this.loadedSectionItemName);
					this.sectionItem = null;
				}
				if (this.sectionItem == null || Math.abs(this.sectionItem.getHeight() - H) > 0.0001)
				{
					this.sectionItem = this.sectionCalc.buildCrossSection(0.0, false, 0.0, H);
				}

				if (this.sectionItem != null)
				{
					if (this.sectionStakeResult == null)
					{
						this.sectionStakeResult = new tagSectionStakeResult();
					}
					this.sectionItem.calcStakeResult(X, hSt, this.sectionStakeResult);
					
					dh_section = this.sectionStakeResult.getDesignHeight();
				}
				break;
			default:
				break;
			}

			dh = this.curveHeightDiff;
			break;
		// Road and railway share the road fields and have no type 3 case, so type 3 falls to
		// default and keeps hSt.
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			switch (this.roadTargetType)
			{
			case 0:
				bNeedUnloadSurface	= true;
				dh_section			= hSt;
				break;
			case 1:
				bNeedUnloadSurface	= true;
				dh_section			= this.roadNewHeight;
				break;
			case 2:
				bNeedUnloadSurface	= false;
				if (!this.loadedTriangleFile.equals(this.roadTriangleFile))
				{
					this.loadedTriangleFile = this.roadTriangleFile;

					TriangleNet ltm1 = new TriangleNet();
					ltm1.surfaceName = this.roadTriangleName;
					ltm1.filePath = this.roadTriangleFile;
					this.triangleCalc.setStakeSource(ltm1);
				}
				dh_section = this.roadTriangleFile.isEmpty() ? hSt : triangleCalc.getDesignHeight(north, east);
				break;
			default:
				break;
			}
			dh = this.roadHeightDiff;
			break;
		// Object and catch-point modes share the object fields and offer the same types 0 to 2 as
		// road.
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			switch (this.objectTargetType)
			{
			case 0:
				bNeedUnloadSurface	= true;
				dh_section			= hSt;
				break;
			case 1:
				bNeedUnloadSurface	= true;
				dh_section			= this.objectNewHeight;
				break;
			case 2:
				bNeedUnloadSurface	= false;
				if (!this.loadedTriangleFile.equals(this.objectTriangleFile))
				{
					this.loadedTriangleFile = this.objectTriangleFile;

					TriangleNet ltm2 = new TriangleNet();
					ltm2.surfaceName = this.objectTriangleName;
					ltm2.filePath = this.objectTriangleFile;
					this.triangleCalc.setStakeSource(ltm2);
				}
				dh_section = this.objectTriangleFile.isEmpty() ? hSt : triangleCalc.getDesignHeight(north, east);
				break;
			default:
				break;
			}
			
			dh = this.objectHeightDiff;
			break;

		case WORK_MODE_STAKEOUT_SLOPE:
			// Only type 1 is handled here; every other value uses the measured height. The slope
			// height difference is added in both cases.
			switch (this.crossSectionTargetType)
			{
			case 1:
				bNeedUnloadSurface	= true;
				dh_section			= this.crossSectionNewHeight;
				dh					= this.crossSectionHeightDiff;
				break;

			default:
				bNeedUnloadSurface	= true;
				dh_section			= hSt;
				dh					= this.crossSectionHeightDiff;
				break;
			}
			break;
		// Triangle mode always returns hSt plus triangleHeightDiff, whatever triangleTargetType
		// holds.
		case WORK_MODE_STAKEOUT_TRIANGLE:
			bNeedUnloadSurface	= true;
			dh_section			= hSt;
			dh					= this.triangleHeightDiff;
			break;
			
		case WORK_MODE_SURVEY:
			// the height difference only applies to a new height or a triangle surface
			switch (this.referenceTargetType)
			{
			case 0:
				bNeedUnloadSurface	= true;
				dh_section			= hSt;
				break;
			case 1:
				bNeedUnloadSurface	= true;
				dh_section			= this.referenceNewHeight;
				dh					= this.referenceHeightDiff;
				break;
			case 2:
				bNeedUnloadSurface	= false;
				if (!this.loadedTriangleFile.equals(this.referenceTriangleFile))
				{
					this.loadedTriangleFile = this.referenceTriangleFile;

					TriangleNet ltm1 = new TriangleNet();
					ltm1.surfaceName = this.referenceTriangleName;
					ltm1.filePath = this.referenceTriangleFile;
					this.triangleCalc.setStakeSource(ltm1);
				}
				dh_section = this.referenceTriangleFile.isEmpty() ? hSt : triangleCalc.getDesignHeight(north, east);
				// The survey offset is applied to a surface height only when a file is selected;
				// with no file the result is hSt alone.
				dh = this.referenceTriangleFile.isEmpty() ? 0.0 : this.referenceHeightDiff;
				break;
			default:
				break;
			}
			break;
		// Modes with no case of their own return hSt plus otherHeightDiff.
		default:
			bNeedUnloadSurface	= true;
			dh_section			= hSt;
			dh					= this.otherHeightDiff;
			break;
		}

		// Clearing here stops draw from rendering a surface the current mode no longer uses, and
		// emptying the key forces the next type 2 call to reload.
		if (bNeedUnloadSurface)
		{
			this.triangleCalc.clear();
			this.loadedTriangleFile = "";
		}
		
		return dh_section + dh;
	}
	
	/**
	 * Returns the shared result filled by the last type 3 calculation, or null before the first
	 * one. It is the same object each time.
	 */
	public tagSectionStakeResult getSectionStakeResult()
	{
		return this.sectionStakeResult;
	}
	
	/**
	 * Reads the offset stored for the mode, with railway mapped to road and catch point to object.
	 * Modes without a case give 0.0.
	 */
	public double getHeightDiff(WorkMode2 workMode)
	{
		double heightDiff = 0.0;
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			heightDiff = this.lineHeightDiff;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			heightDiff = this.curveHeightDiff;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			heightDiff = this.roadHeightDiff;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			heightDiff = this.objectHeightDiff;
			break;
		
		case WORK_MODE_SURVEY:
			heightDiff = this.referenceHeightDiff;
			break;

		case WORK_MODE_STAKEOUT_SLOPE:
			heightDiff = this.crossSectionHeightDiff;
			break;
			
		case WORK_MODE_STAKEOUT_TRIANGLE:
			heightDiff = this.triangleHeightDiff;
			break;
			
		default:
			break;
		}
		return heightDiff;
	}
	
	/**
	 * Reports the effective target type: type 2 without a triangle file, or type 3 without a
	 * template name, is reported as 0. For example, lineTargetType 2 with an empty
	 * lineTriangleFile returns 0. Slope returns its stored value unchanged, and unlisted modes
	 * give 0.
	 */
	public int getTargetType(WorkMode2 workMode)
	{
		int targetType = 0;
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			targetType = this.lineTargetType;
			if (targetType == 2 && this.lineTriangleFile.isEmpty())
				targetType = 0;
			if (targetType == 3 && this.lineSectionItemName.isEmpty())
				targetType = 0;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			targetType = this.curveTargetType;
			if (targetType == 2 && this.curveTriangleFile.isEmpty())
				targetType = 0;
			if (targetType == 3 && this.curveSectionItemName.isEmpty())
				targetType = 0;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			targetType = this.roadTargetType;
			if (targetType == 2 && this.roadTriangleFile.isEmpty())
				targetType = 0;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			targetType = this.objectTargetType;
			if (targetType == 2 && this.objectTriangleFile.isEmpty())
				targetType = 0;
			break;
		
		case WORK_MODE_SURVEY:
			targetType = this.referenceTargetType;
			if (targetType == 2 && this.referenceTriangleFile.isEmpty())
				targetType = 0;
			break;

		case WORK_MODE_STAKEOUT_SLOPE:
			targetType = this.crossSectionTargetType;
			break;
			
		default:
			break;
		}
		return targetType;
	}
	
	/**
	 * Returns the stored type 1 height; triangle mode and unlisted modes give 0.0.
	 */
	public double getNewHeight(WorkMode2 workMode)
	{
		double newHeight = 0.0;
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			newHeight = this.lineNewHeight;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			newHeight = this.curveNewHeight;
			break;

		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			newHeight = this.roadNewHeight;
			break;

		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			newHeight = this.objectNewHeight;
			break;
			
		case WORK_MODE_SURVEY:
			newHeight = this.referenceNewHeight;
			break;

		case WORK_MODE_STAKEOUT_SLOPE:
			newHeight = this.crossSectionNewHeight;
			break;
			
		default:
			break;
		}
		return newHeight;
	}
	
	/**
	 * Only line and curve keep a template name; other modes give an empty string.
	 */
	public String getSectionItemName(WorkMode2 workMode )
	{
		String name = "";
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			name = this.lineSectionItemName;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			name = this.curveSectionItemName;
			break;

		default:
			break;
		}
		return name;
	}

	/**
	 * Survey, line, curve, road or railway, and object or catch point each have a file; other
	 * modes give an empty string.
	 */
	public String getTriangleFile(WorkMode2 workMode )
	{
		String fileName = "";
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			fileName = this.lineTriangleFile;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			fileName = this.curveTriangleFile;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			fileName = this.roadTriangleFile;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			fileName = this.objectTriangleFile;
			break;
		
		case WORK_MODE_SURVEY:
			fileName = this.referenceTriangleFile;
			break;

		default:
			break;
		}
		return fileName;
	}
	
	public String getTriangleName(WorkMode2 workMode )
	{
		String name = "";
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			name = this.lineTriangleName;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			name = this.curveTriangleName;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			name = this.roadTriangleName;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			name = this.objectTriangleName;
			break;
		
		case WORK_MODE_SURVEY:
			name = this.referenceTriangleName;
			break;

		default:
			break;
		}
		return name;
	}
	
	/**
	 * Sets target types and offsets to 0 and hideTriangles to false. New heights, surface names,
	 * surface files and template names keep their values.
	 */
	public void reset()
	{		
		this.referenceTargetType	= 0;
		
		this.lineTargetType			= 0;
		this.curveTargetType		= 0;
		
		this.roadTargetType			= 0;
		this.objectTargetType		= 0;
		this.crossSectionTargetType	= 0;
		this.triangleTargetType		= 0;
		
		this.referenceHeightDiff	= 0.0;
		this.lineHeightDiff			= 0.0;
		this.curveHeightDiff		= 0.0;
		this.roadHeightDiff			= 0.0;
		this.objectHeightDiff		= 0.0;
		this.triangleHeightDiff		= 0.0;
		this.crossSectionHeightDiff	= 0.0;

		this.otherHeightDiff		= 0.0;

		hideTriangles				= false;
	}
	
	public boolean isHideTriangles()
	{
		return hideTriangles;
	}

	/**
	 * Resets first, then reads every key from ConfigTargetHeight.ini in the project config
	 * directory. If the file cannot be loaded, it returns false and the reset values stay in
	 * place.
	 */
	public boolean load()
	{
		reset();

	    String fileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigTargetHeight.ini";
		if (!iniFile.load(fileName))
		
		{
			return false;
		}
		
		// The version is read but not compared.
		iniFile.getString("[Version]");

		this.referenceTargetType	= iniFile.getInt("[ReferenceTargetType]");
		this.lineTargetType			= iniFile.getInt("[LineStakeTargetType]");
		this.curveTargetType		= iniFile.getInt("[CurveStakeTargetType]");
		this.roadTargetType			= iniFile.getInt("[RoadStakeTargetType]");
		this.objectTargetType		= iniFile.getInt("[ObjectStakeTargetType]");

		this.referenceNewHeight		= iniFile.getDouble("[ReferenceNewHeight]");
		this.lineNewHeight			= iniFile.getDouble("[LineStakeNewHeight]");
		this.curveNewHeight			= iniFile.getDouble("[CurveStakeNewHeight]");
		this.roadNewHeight			= iniFile.getDouble("[RoadStakeNewHeight]");
		this.objectNewHeight		= iniFile.getDouble("[ObjectStakeNewHeight]");

		this.crossSectionNewHeight	= iniFile.getDouble("[CrossSectionStakeNewHeight]");
		
		this.referenceTriangleName	= iniFile.getString("[ReferenceTriangleName]");
		this.lineTriangleName		= iniFile.getString("[LineStakeTriangleName]");
		this.curveTriangleName		= iniFile.getString("[CurveStakeTriangleName]");
		this.roadTriangleName		= iniFile.getString("[RoadStakeTriangleName]");
		this.objectTriangleName		= iniFile.getString("[ObjectStakeTriangleName]");

		this.referenceTriangleFile	= iniFile.getString("[ReferenceTriangleFile]");
		this.lineTriangleFile		= iniFile.getString("[LineStakeTriangleFile]");
		this.curveTriangleFile		= iniFile.getString("[CurveStakeTriangleFile]");
		this.roadTriangleFile		= iniFile.getString("[RoadStakeTriangleFile]");
		this.objectTriangleFile		= iniFile.getString("[ObjectStakeTriangleFile]");
		
		this.hideTriangles			= iniFile.getBoolean("[HideTriangles]");

		this.lineSectionItemName	= iniFile.getString("[LineStakeSectionItem]");
		this.curveSectionItemName	= iniFile.getString("[CurveStakeSectionItem]");

		this.referenceHeightDiff	= iniFile.getDouble("[ReferenceHeightDiff]");
		this.lineHeightDiff			= iniFile.getDouble("[LineStakeHeightDiff]");
		this.curveHeightDiff		= iniFile.getDouble("[CurveStakeHeightDiff]");
		this.roadHeightDiff			= iniFile.getDouble("[RoadStakeHeightDiff]");
		this.objectHeightDiff		= iniFile.getDouble("[ObjectStakeHeightDiff]");
		this.crossSectionHeightDiff	= iniFile.getDouble("[CrossSectionStakeHeightDiff]");
		this.triangleHeightDiff		= iniFile.getDouble("[TriangleStakeHeightDiff]");
		
		this.otherHeightDiff		= iniFile.getDouble("[OtherStakeHeightDiff]");

		return true;
	}
	
	/**
	 * Draws only when triangles are not hidden and a surface is loaded, which means the last
	 * calcStakeHeight call ended on a type 2 target with a file.
	 */
	public void draw(Canvas canvas, MapViewport mapViewport)
	{
		if (hideTriangles)
		{
			return;
		}
		
		// 绘制当前的三角网模型
		if (!this.loadedTriangleFile.isEmpty())
		{
			this.triangleCalc.drawStakeTriangles(canvas, mapViewport, null, 0.0f);
		}
	}

	/**
	 * Returns the result of iniFile.save.
	 */
	public boolean save()
	{
		// Uses the same path and key names as load, so a setting added to one needs the same key
		// in the other.
		String fileName = ProjectManager.getInstance().getProjectConfigDir() + "/ConfigTargetHeight.ini";
		
		String sVersion = "V1.0.0";
		
		this.iniFile.putString("[Version]", sVersion);

		this.iniFile.putInt("[ReferenceTargetType]", this.referenceTargetType);
		this.iniFile.putInt("[LineStakeTargetType]", this.lineTargetType);
		this.iniFile.putInt("[CurveStakeTargetType]", this.curveTargetType);
		this.iniFile.putInt("[RoadStakeTargetType]", this.roadTargetType);
		this.iniFile.putInt("[ObjectStakeTargetType]", this.objectTargetType);

		this.iniFile.putDouble("[ReferenceNewHeight]", this.referenceNewHeight);
		this.iniFile.putDouble("[LineStakeNewHeight]", this.lineNewHeight);
		this.iniFile.putDouble("[CurveStakeNewHeight]", this.curveNewHeight);
		this.iniFile.putDouble("[RoadStakeNewHeight]", this.roadNewHeight);
		this.iniFile.putDouble("[ObjectStakeNewHeight]", this.objectNewHeight);

		this.iniFile.putDouble("[CrossSectionStakeNewHeight]", this.crossSectionNewHeight);
		
		this.iniFile.putString("[ReferenceTriangleName]", this.referenceTriangleName);
		this.iniFile.putString("[LineStakeTriangleName]", this.lineTriangleName);
		this.iniFile.putString("[CurveStakeTriangleName]", this.curveTriangleName);
		this.iniFile.putString("[RoadStakeTriangleName]", this.roadTriangleName);
		this.iniFile.putString("[ObjectStakeTriangleName]", this.objectTriangleName);

		this.iniFile.putString("[ReferenceTriangleFile]", this.referenceTriangleFile);
		this.iniFile.putString("[LineStakeTriangleFile]", this.lineTriangleFile);
		this.iniFile.putString("[CurveStakeTriangleFile]", this.curveTriangleFile);
		this.iniFile.putString("[RoadStakeTriangleFile]", this.roadTriangleFile);
		this.iniFile.putString("[ObjectStakeTriangleFile]", this.objectTriangleFile);

		this.iniFile.putBoolean("[HideTriangles]", this.hideTriangles);

		this.iniFile.putString("[LineStakeSectionItem]", this.lineSectionItemName);
		this.iniFile.putString("[CurveStakeSectionItem]", this.curveSectionItemName);
		
		this.iniFile.putDouble("[ReferenceHeightDiff]", this.referenceHeightDiff);
		this.iniFile.putDouble("[LineStakeHeightDiff]", this.lineHeightDiff);
		this.iniFile.putDouble("[CurveStakeHeightDiff]", this.curveHeightDiff);
		this.iniFile.putDouble("[RoadStakeHeightDiff]", this.roadHeightDiff);
		this.iniFile.putDouble("[ObjectStakeHeightDiff]", this.objectHeightDiff);
		this.iniFile.putDouble("[TriangleStakeHeightDiff]", this.triangleHeightDiff);
		this.iniFile.putDouble("[CrossSectionStakeHeightDiff]", this.crossSectionHeightDiff);

		this.iniFile.putDouble("[OtherStakeHeightDiff]", this.otherHeightDiff);

	
		return this.iniFile.save(fileName);
	}
	
	public void setHideTriangles(boolean bValue)
	{
		hideTriangles = bValue;
	}
	
	/**
	 * Setters follow the getters' mode mapping: railway writes the road fields and catch point the
	 * object fields. Modes without a case are ignored.
	 */
	public void setHeightDiff(WorkMode2 workMode, double value)
	{
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			this.lineHeightDiff = value;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			this.curveHeightDiff = value;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			this.roadHeightDiff = value;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			this.objectHeightDiff = value;
			break;
		
		case WORK_MODE_SURVEY:
			this.referenceHeightDiff = value;
			break;

		case WORK_MODE_STAKEOUT_SLOPE:
			this.crossSectionHeightDiff = value;
			break;
			
		case WORK_MODE_STAKEOUT_TRIANGLE:
			this.triangleHeightDiff = value;
			break;

		default:
			break;
		}
	}
	
	/**
	 * A new type takes effect on the next calcStakeHeight call; nothing is loaded or cleared here.
	 */
	public void setTargetType(WorkMode2 workMode, int type)
	{
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			this.lineTargetType = type;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			this.curveTargetType = type;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			this.roadTargetType  = type;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			this.objectTargetType  = type;
			break;
		
		case WORK_MODE_SURVEY:
			this.referenceTargetType  = type;
			break;
		
		case WORK_MODE_STAKEOUT_SLOPE:
			this.crossSectionTargetType = type;
			break;
			
		case WORK_MODE_STAKEOUT_TRIANGLE:
			this.triangleTargetType = type;
			break;

		default:
			break;
		}
	}
	
	/**
	 * There is no triangle-mode case, since that mode always uses hSt.
	 */
	public void setNewHeight(WorkMode2 workMode, double height)
	{
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			this.lineNewHeight = height;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			this.curveNewHeight = height;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			this.roadNewHeight = height;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			this.objectNewHeight = height;
			break;
		
		case WORK_MODE_SURVEY:
			this.referenceNewHeight = height;
			break;

		case WORK_MODE_STAKEOUT_SLOPE:
			this.crossSectionNewHeight = height;
			break;
        default:
        	break;
		}
	}
	
	/**
	 * A changed name no longer matches loadedSectionItemName, so the next type 3 calculation in
	 * that mode reparses the template.
	 */
	public void setSectionItemName(WorkMode2 workMode, String itemName)
	{
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			this.lineSectionItemName = itemName;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			this.curveSectionItemName = itemName;
			break;

		default:
			break;
		}
	}

	/**
	 * A new path differs from loadedTriangleFile, so the next type 2 calculation loads it. The
	 * name from setTriangleName is copied only at that load.
	 */
	public void setTriangleFile(WorkMode2 workMode, String fileName)
	{
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			this.lineTriangleFile = fileName;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			this.curveTriangleFile = fileName;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			this.roadTriangleFile = fileName;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			this.objectTriangleFile = fileName;
			break;
		
		case WORK_MODE_SURVEY:
			this.referenceTriangleFile = fileName;
			break;

		default:
			break;
		}
	}
	
	public void setTriangleName(WorkMode2 workMode, String name)
	{
		switch (workMode)
		{
		case WORK_MODE_STAKEOUT_LINE:
			this.lineTriangleName = name;
			break;
		case WORK_MODE_STAKEOUT_CURVE:
			this.curveTriangleName = name;
			break;
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
			this.roadTriangleName = name;
			break;
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT:
			this.objectTriangleName = name;
			break;
		
		case WORK_MODE_SURVEY:
			this.referenceTriangleName = name;
			break;

		default:
			break;
		}
	}
}
