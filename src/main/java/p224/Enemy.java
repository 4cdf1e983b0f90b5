package p224;

/**
 * Last scan of the target; bearing is relative, absoluteBearing from north.
 */
class Enemy{
	  String name;
	  public double bearing;					// bearing of enemy
	  public double absoluteBearing;
	  public double heading;					// heading of enemy
	  public double speed;
	  public double oldSpeed;
	  public double health;			        // energy of enemy
	  public double x,y;						// position of enemy
	  public double distance;					// distance from enemey
	  public long scanTime;	
}
