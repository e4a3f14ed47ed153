/*
 * Converts planar x, y back to latitude and longitude in radians, for a fixed origin at 46° N, 25°
 * E. The ellipsoid comes from the constructor. inverseProject stores its result in fields, so the
 * getters give the last call's result, or 0.0 before any call. An instance holds one result at a
 * time and is not meant for concurrent use.
 */
package com.melvilor.setting.coordsystem;

class ObliqueStereographicInverse
{
	private double	m_longitude;
	private double	m_latitude;
	
	private double	m_a;
	private	double	m_f;

	/**
	 * f is taken as inverse flattening, since inverseProject uses 1 / m_f. For example,
	 * 298.257222101 gives a flattening of about 0.0033528.
	 */
	ObliqueStereographicInverse(double a, double f)
	{
		m_a = a;
		m_f = f;
	}

	public void inverseProject(double x, double y)
	{
		// Reset so a fresh pair of outputs is built on every call.
		m_latitude = 0.0;
		m_longitude = 0.0;

		final double	Xs = 500000.0;
		final double	Ys = 500000.0;

		// latitude of origin (46 deg) and longitude of origin (25 deg), in radians
		final double	fiStRad = 0.8028514559173915;
		final double	laZ0Rad = 0.4363323129985824;

		double	f = 1.0 / m_f;
		double	b = m_a * (1.0 - f);
		// First eccentricity from a and the semi-minor axis b = a(1 − flattening).
		double	eE = Math.sqrt((m_a * m_a - b * b) / (m_a * m_a));

		double	W0 = Math.sqrt(1 - eE * eE * Math.sin(fiStRad) * Math.sin(fiStRad));
		// radius of the conformal sphere, sqrt(M * N)
		double	raZ0 = Math.sqrt(m_a * (1 - eE * eE) / (W0 * W0 * W0) * m_a / W0);
		double	alZ0Rad = Math.sqrt(1 + eE * eE * Math.cos(fiStRad) * Math.cos(fiStRad) * Math.cos(fiStRad) * Math.cos(fiStRad) / (1 - (eE * eE)));
		double	u0Rad = Math.exp(Math.log((1 + Math.sin(fiStRad)) / (1 - Math.sin(fiStRad)) * Math.exp(Math.log((1 - eE * Math.sin(fiStRad)) 
								/ (1 + eE * Math.sin(fiStRad))) * eE)) * alZ0Rad);
		double	ro = (u0Rad - 1) / (u0Rad + 1);
		double	R0 = (alZ0Rad + Math.sin(fiStRad)) * (1 - ro) / ((alZ0Rad - Math.sin(fiStRad)) * (1 + ro));
		double	u = (u0Rad * R0 - 1) / (u0Rad * R0 + 1);
		// conformal latitude of origin
		double	w = Math.atan(u / Math.sqrt(1 - u * u));
		double	k2 = raZ0 * 2 * 0.99975;
		double	dt = Math.tan(Math.PI / 4 - w / 2) * k2;
		double	du = raZ0 * 4 * 0.99975 * Math.tan(w) + dt;
		// Coordinates are taken relative to the fixed 500000, 500000 offsets before the sphere
		// formulas are applied.
		double	utm_x = x - Xs;
		double	utm_y = y - Ys;
		double	tn = Math.atan(utm_y / (du + utm_x));
		double	an = Math.atan(utm_y / (dt - utm_x)) - tn;

		m_longitude = (an + 2 * tn + laZ0Rad - laZ0Rad) / alZ0Rad + laZ0Rad;

		double	fiBirka = w + Math.atan((utm_x - utm_y * Math.tan(an / 2)) / k2) * 2;

		// Isometric latitude on the conformal sphere. The iteration below solves for the
		// ellipsoidal latitude that reproduces it, starting from the spherical estimate.
		double	fiV = Math.log((Math.sin(fiBirka) + 1) / (R0 * (1 - Math.sin(fiBirka)))) * 0.5 / alZ0Rad;
		m_latitude = Math.atan(Math.exp(fiV)) * 2 - Math.PI / 2;
	
		//Iteration for ellipsoid
		int	i = 0;
		double	delta = 100;
		// delta is the latitude change in arc-seconds. The loop stops once a step moves less than
		// 1e-6″, or after 50 steps whether or not it has converged.
		while((delta > 1.0E-6) && (i < 50))
		{
			i = i + 1;
			double fi = m_latitude;
			double q = Math.log(Math.tan(fi / 2 + Math.PI / 4) * Math.exp((eE / 2) * Math.log((1 - eE * Math.sin(fi)) / 
							(1 + eE * Math.sin(fi)))));
			m_latitude = fi - (q - fiV) * Math.cos(fi) * (1 - eE * eE * Math.sin(fi) * Math.sin(fi)) / (1 - eE * eE);

			delta = Math.abs(m_latitude * 180.0 * 60.0 * 60.0 / Math.PI - fi * 180.0 * 60.0 * 60.0 / Math.PI);
		}
	}

	/**
	 * Returned in radians, as computed by the last inverseProject call.
	 */
	public double getLatitude()
	{
		return m_latitude;
	}

	public double getLongitude()
	{
		return m_longitude;
	}

};
