/*
 * Turns a position into a heading in degrees, taking its source from the stakeout reference
 * setting: the direction of travel between RTK fixes, the receiver's tilt azimuth or heading, the
 * bearing from the station point, or the negated device compass. For travel headings the instance
 * keeps a short history of timed fixes. getHeading and getTrackHeading read and prune the same
 * trackPoints list, under age limits of 30 s and 60 s. Bearings come from atan2(dNorthing,
 * dEasting), so 0 is east, angles grow counterclockwise and results are wrapped to [0, 360). reset
 * drops all history.
 */
package com.melvilor.device.location;

import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TpsOrientationSetup;

import java.util.ArrayList;

import app.cad.element.PointEntity;

public class HeadingCalculator
{
	/**
	 * Static, so one compass reading is shared by every instance; the PDA compass mode returns its
	 * negation.
	 */
	static public double pdaCompass = 0.0;

	static public double pdaAzimuth = 0.0;

	public double getPdaAzimuth()
	{
		return pdaAzimuth;
	}

	public double getReversePdaCompass()
	{
		return -pdaCompass;
	}

	/**
	 * Returns 0.0 when no mode matches, when no reference point exists yet, or when the move
	 * branch throws.
	 */
	public double getHeading(double dEasting, double dNorthing)
	{
		double dHeading = 0.0;
		switch (StakeoutConfig.getInstance().getStakeoutReference())
		{
		case TYPE_RTK_MOVE:
			try
			{
				long nTimeNow = System.currentTimeMillis();
				
				TrackPoint  trackPoint = new TrackPoint();
				trackPoint.timestamp = nTimeNow;
				trackPoint.easting = dEasting;
				trackPoint.northing = dNorthing;
				
				// A jump of more than 0.05 in summed |dE|+|dN| from the first fix of the current
				// cluster ends that cluster.
				if(this.recentPoints.size() > 0 && (Math.abs(dEasting - this.recentPoints.get(0).easting) + Math.abs(dNorthing - this.recentPoints.get(0).northing) > 0.05))
				{
					// If the cluster lasted at least 3000 ms the receiver stood still there, so
					// its mean becomes the stationary reference.
					if((nTimeNow - this.recentPoints.get(0).timestamp) >= 3000)
					{
						//first point in still position.
						this.stationaryPoint = new TrackPoint();
						this.stationaryPoint.timestamp = nTimeNow;
						
						//calculate average coordinate as first point in still position.
						for(int i = 0; i < this.recentPoints.size(); ++i)
						{
							// Each fix adds its share of the mean; e.g. two fixes at easting 10.00
							// and 10.02 give 5.00 + 5.01 = 10.01.
							this.stationaryPoint.easting += (this.recentPoints.get(i)).easting / this.recentPoints.size();
							this.stationaryPoint.northing += (this.recentPoints.get(i)).northing / this.recentPoints.size();
						}
					}
					
					// The next cluster starts from the current fix.
					this.recentPoints.clear();
				}
				
				this.recentPoints.add(trackPoint);

				
				TrackPoint  stationPoint = null;
				
				//remove old point in still position.
				if(this.stationaryPoint != null && (nTimeNow - this.stationaryPoint.timestamp) > 30000)
				{
					this.stationaryPoint = null;
				}
				
				//remove old trace point in still position.
				while(this.trackPoints.size() > 0 && (nTimeNow - this.trackPoints.get(0).timestamp) > 30000)
				{
					// Here fixes older than 30 s are dropped, while getTrackHeading keeps them for
					// up to 60 s.
					this.trackPoints.remove(0);
				}

				this.trackPoints.add(trackPoint);
				
				boolean bMoved = false;
				// Walks back from the newest earlier fix to the first one more than 1.0 away; if
				// none is that far, stationPoint ends as the oldest fix, and with a single fix it
				// stays null.
				for(int i = this.trackPoints.size() - 2; i >=0 ; --i)
				{
					stationPoint = (this.trackPoints.get(i));

					double dLength = Math.abs(stationPoint.easting - dEasting) + Math.abs(stationPoint.northing - dNorthing);
					if(dLength > 1.0)
					{
						bMoved = true;
						break;
					}
				}
				
				//use first point in still position.
				if(this.stationaryPoint != null && (!bMoved || stationPoint.timestamp <= this.stationaryPoint.timestamp))
				{
					// Reached when nothing moved far enough, or when the far fix is no newer than
					// the stationary mean; !bMoved is tested first, so a null stationPoint is
					// never dereferenced.
					stationPoint = this.stationaryPoint;
				}

				if(stationPoint != null)
				{
					// E.g. a fix 2 south of the reference gives atan2(-2, 0) = -90, wrapped to
					// 270.
					dHeading = Math.atan2(dNorthing - stationPoint.northing, dEasting - stationPoint.easting) * 180.0 / Math.PI;
					
					if(dHeading < 0.0)
					{
						dHeading += 360.0;
					}
				}
				
				break;
			}
			catch (Exception e)
			{
			}
			break;
		case TYPE_RTK_TILT_AZIMUTH:
			// Reversed by adding 180 degrees; unlike the bearing branches, no wrap into [0, 360)
			// follows.
			dHeading = LocationManager2.getInstance().getTiltAzimuth() + 180.0;
			break;
		case TYPE_RTK_TILT_HEADING:
			// Receiver heading shifted by -90 degrees, also left unwrapped.
			dHeading = LocationManager2.getInstance().getHeading() - 90.0;
			break;
		case TYPE_STATION_POINT:
			PointEntity stationPoint = TpsOrientationSetup.getInstance().stationPoint;
			// Bearing from the station point to the fix, with the point's x taken against northing
			// and y against easting.
			dHeading = Math.atan2(dNorthing - stationPoint.x, dEasting - stationPoint.y) * 180.0 / Math.PI;
			
			if(dHeading < 0.0)
			{
				dHeading += 360.0;
			}
			
			break;
		case TYPE_PDA_COMPASS:
			// Same value that getReversePdaCompass returns.
			dHeading = -pdaCompass;
			break;
		default:
			break;		
		}
	
		return dHeading;
	}
	
	/**
	 * Fixes within 0.05 of the first one in the list; the list restarts on each larger jump.
	 */
	private ArrayList<TrackPoint> recentPoints = new ArrayList<HeadingCalculator.TrackPoint>();
	
	/**
	 * Mean of the last cluster that lasted at least 3 s, timestamped when it ended; null when
	 * there is none or after 30 s.
	 */
	private TrackPoint stationaryPoint = null;
	
	/**
	 * Timed fixes shared by getHeading and getTrackHeading, each pruning them by its own rules.
	 */
	private ArrayList<TrackPoint> trackPoints = new ArrayList<HeadingCalculator.TrackPoint>();
	
	/**
	 * Heading of travel from the newest stored fix more than 1.0 away to the given position;
	 * returns 0.0 until such history exists or if anything throws.
	 */
	public double getTrackHeading(double dEasting, double dNorthing)
	{
		try
		{
			long nTimeNow = System.currentTimeMillis();
			
			while(this.trackPoints.size() > 0 && (nTimeNow - this.trackPoints.get(0).timestamp) > 60000)
			{
				this.trackPoints.remove(0);
			}
			
			TrackPoint  lastPoint = null;
			if(this.trackPoints.size() > 0)
			{
				lastPoint = this.trackPoints.get(this.trackPoints.size() - 1);
				double dLength = Math.abs(lastPoint.easting - dEasting) + Math.abs(lastPoint.northing - dNorthing);
				// A fix within 0.05 of the last stored one only refreshes that point's time, so
				// standing still does not grow the list.
				if(dLength < 0.05)
				{
					lastPoint.timestamp = nTimeNow;
				}
				else
				{
					lastPoint = null;
				}
			}
			
			if(lastPoint == null)
			{
				lastPoint = new TrackPoint();
				lastPoint.timestamp = nTimeNow;
				lastPoint.easting = dEasting;
				lastPoint.northing = dNorthing;
				
				this.trackPoints.add(lastPoint);
			}
			
			//second last point in moving(first point in still after moved).
			TrackPoint  previousPoint = null;
			for(int i = this.trackPoints.size() - 2; i >=0 ; --i)
			{
				previousPoint = (this.trackPoints.get(i));

				double dLength = Math.abs(previousPoint.easting - dEasting) + Math.abs(previousPoint.northing - dNorthing);
				if(dLength > 1.0)
				{
					// Everything older than the far point is dropped, walking downward so removals
					// don't shift indexes still to visit. E.g. stored A(0,0), B(0.5,0), current
					// (2,0): B is 1.5 away, A is removed and the heading is 0.
					for(int k = i - 1; k >=0 ; --k)
					{
						this.trackPoints.remove(k);
					}
					
					break;
				}
			}

			double dHeading = 0.0;
			// Without a far point previousPoint is the oldest stored fix (null when only one is
			// stored), so a short drift still yields a heading.
			if(previousPoint != null)
			{
				dHeading = Math.atan2(dNorthing - previousPoint.northing, dEasting - previousPoint.easting) * 180.0 / Math.PI;
				
				if(dHeading < 0.0)
				{
					dHeading += 360.0;
				}
			}
			
			return dHeading;
		} catch (Exception e)
		{
		}

		return 0.0;
	}

	/**
	 * Clears all history so the next call starts fresh.
	 */
	public void reset()
	{
		this.recentPoints.clear();
		this.stationaryPoint = null;
		this.trackPoints.clear();
	}
	
	/**
	 * One timed fix in projected coordinates; timestamp is in milliseconds from
	 * System.currentTimeMillis.
	 */
	class TrackPoint
	{
		public long   timestamp = 0;
		
		public double easting = 0.0;
		
		public double northing = 0.0;
	}
}
