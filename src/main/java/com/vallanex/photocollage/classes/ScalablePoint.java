/*
 * Stores a point as x and y plus two further doubles, drx and dry. A static factory returns one of
 * 28 preset points chosen by number, and every preset places x and y at 0, 0.5 or 1.
 */
package com.vallanex.photocollage.classes;

public class ScalablePoint {
	/**
	 * All four fields are public and mutable, and each constructor assigns every one of them.
	 */
	public double drx = 1f;
	public double dry = 1f;
	public double x = 0f;
	public double y = 0f;

	public ScalablePoint(double x, double y, double drx, double dry) {
		this.x = x;
		this.y = y;
		this.drx = drx;
		this.dry = dry;
	}

	/**
	 * Float literal arguments, as in case 0 below, pick this overload over the double one because
	 * float is the more specific type; each value is widened to double on assignment.
	 */
	public ScalablePoint(float x, float y, float drx, float dry) {
		this.x = x;
		this.y = y;
		this.drx = drx;
		this.dry = dry;
	}

	/**
	 * Builds a new point on every call, so callers may change the result freely. Any num outside 0
	 * to 27 falls to the default and gives the same point as case 0.
	 */
	static public ScalablePoint getSpecialPoint(int num) {
		ScalablePoint point;
		double sqrt2 = Math.sqrt(2f);
		switch (num) {
		case 0:
			point = new ScalablePoint(0f, 0f, 1f, 1f); 
			break;
		case 1:
			point = new ScalablePoint(1f, 0f, -1f, 1f);
			break;
		case 2:
			point = new ScalablePoint(1f, 1f, -1f, -1f);
			break;
		case 3:
			point = new ScalablePoint(0f, 1f, 1f, -1f);
			break;
			
		case 4:
			// Adding the double sqrt2 makes that argument a double, so these cases use the double
			// constructor; 1 + 0.5 * sqrt2 is about 1.7071.
			point = new ScalablePoint(0f, 0f, 1f + 0.5f * sqrt2, 1f);
			break;
		case 5:
			point = new ScalablePoint(1f, 0f, -1f - 0.5f * sqrt2, 1f);
			break;
		case 6:
			point = new ScalablePoint(0.5f, 0.5f, 0f,  -0.5f * sqrt2);
			break;
			
		case 7:
			point = new ScalablePoint(1f, 0f, -1f, 1f + 0.5f * sqrt2);
			break;
		case 8:
			point = new ScalablePoint(1f, 1f, -1f, -1f - 0.5f * sqrt2);
			break;
		case 9:
			point = new ScalablePoint(0.5f, 0.5f, 0.5f * sqrt2, 0f);
			break;
			
		case 10:
			point = new ScalablePoint(1f, 1f, -1f - 0.5f * sqrt2, -1f);
			break;
		case 11:
			point = new ScalablePoint(0f, 1f, 1f + 0.5f * sqrt2, -1f);
			break;
		case 12:
			point = new ScalablePoint(0.5f, 0.5f, 0f, 0.5f * sqrt2);
			break;
			
		case 13:
			point = new ScalablePoint(0f, 0f, 1f, 1f + 0.5f * sqrt2);
			break;
		case 14:
			point = new ScalablePoint(0f, 1f, 1f, -1f - 0.5f * sqrt2);
			break;
		case 15:
			point = new ScalablePoint(0.5f, 0.5f, -0.5f * sqrt2, 0f);
			break;
			
		case 16:
			point = new ScalablePoint(0.5f, 0f, -0.5f, 1f);
			break;
			
		case 17:
			point = new ScalablePoint(0.5f, 0f, 0.5f, 1f);
			break;
			
			
		case 18:
			point = new ScalablePoint(1f, 0.5f, -1f, -0.5f);
			break;
		case 19:
			point = new ScalablePoint(1f, 0.5f, -1f, 0.5f);
			break;
			
			
		case 20:
			point = new ScalablePoint(0.5f, 1f, 0.5f, -1f);
			break;
		case 21:
			point = new ScalablePoint(0.5f, 1f, -0.5f, -1f);
			break;
			
			
		case 22:
			point = new ScalablePoint(0f, 0.5f, 1f, 0.5f);
			break;
		case 23:
			point = new ScalablePoint(0f, 0.5f, 1f, -0.5f);
			break;
			
			
		case 24:
			point = new ScalablePoint(0.5f, 0.5f, -0.5f, -0.5f);
			break;
		case 25:
			point = new ScalablePoint(0.5f, 0.5f, 0.5f, -0.5f);
			break;
			
		case 26:
			point = new ScalablePoint(0.5f, 0.5f, 0.5f, 0.5f);
			break;
			
		case 27:
			point = new ScalablePoint(0.5f, 0.5f, -0.5f, 0.5f);
			break;
			
			
		default:
			point = new ScalablePoint(0f, 0f, 1f, 1f);
			break;
		}
		
		return point;
	}
	
}
