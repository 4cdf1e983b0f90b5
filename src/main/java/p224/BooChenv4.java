/*
 * A Robocode robot whose run loop moves, sets fire power, aims, fires and logs once per tick, all
 * acting on the one target record that radar scans keep filling in. Bullet hit and miss events
 * scale initPow, which doFirePower divides by target distance, so power follows recent accuracy.
 * The hit, fired and wall counters are static, so all instances of the class share them.
 */
package p224;

import java.awt.Color;
import java.text.DecimalFormat;

import robocode.AdvancedRobot;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.DeathEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;
import robocode.WinEvent;

public class BooChenv4 extends AdvancedRobot{
    Enemy target;
    DecimalFormat fmt = new DecimalFormat("0.0");
    DecimalFormat fmt2 = new DecimalFormat("0");
    final double PI = Math.PI;
    int robotDirection = 1, radarDirection = 1;
    double firePower;
    static int hitWall = 0, enemyClose = 0;
    double initPow=1000.0, nextTime=0.0;
    /**
     * Both start at 1 so the accuracy ratio in doGun never divides by zero.
     */
    static double bulletsHit=1.0, bulletFired=1.0;
 public void run(){ 
	 target = new Enemy();
	 target.distance=10000; //initials the distance from our target as huge
	 setColors(Color.green,Color.red,Color.blue,Color.white,Color.white);
	 setAdjustGunForRobotTurn(true);
	 setAdjustRadarForGunTurn(true);
	 // A full turn sweeps the radar until the first robot is scanned.
	 setTurnRadarRightRadians(2*PI);
	 while(true){
		 doMovement(getX(),getY());
		 doFirePower(); 
		 doGun();
		 doOutPut();
		 execute();
	 }
 }
 public void onScannedRobot(ScannedRobotEvent e){
	 // Reversing on every scan swings the radar back across the robot just seen.
	 radarDirection=-radarDirection;
	 setTurnRadarRightRadians(radarDirection*PI*2);
	 // With distance starting at 10000, the first scan is always taken; after that, only a closer
	 // robot or the same one updates the target.
	 if(e.getDistance()<target.distance || e.getName().equals(target.name)){
		 target.absoluteBearing = getHeadingRadians()+e.getBearingRadians();
		 target.name = e.getName();
		 // Headings run clockwise from north, so sine gives x and cosine gives y.
		 target.x = getX()+Math.sin(target.absoluteBearing)*e.getDistance();
	 	 target.y = getY()+Math.cos(target.absoluteBearing)*e.getDistance();
	 	 target.bearing = e.getBearingRadians();
	 	 target.heading = e.getHeadingRadians();
	 	 target.scanTime = getTime();
		 target.oldSpeed = target.speed;
		 target.speed = e.getVelocity();
	 	 target.distance = e.getDistance();
		 target.health = e.getEnergy();
	 }
 }
 void doFirePower(){
	// With initPow 1000 and distance 200 this gives 1000/600 ≈ 1.67, which stays under the 1.75
	// cap; at 150 it gives 2.22, which is capped to 1.75.
	firePower = initPow/(target.distance*3);
	 if(target.distance>300){
		firePower = 0.1;
	 }else if(target.distance>250){
		firePower = 0.3;
	 }else if(target.distance>125){
		if(firePower>1.75)
			firePower=1.75;
	 }
 }
 void doMovement(double x, double y){
	 //if need to turn from wall or is hitting wall

	 if(x<50 || x>750  ||  y<50 || y>550){	
		 goTo(400, 300);	
	 }


	 // Multiples of 60 are tested first, so tick 120 reverses here, tick 80 takes the 40 branch,
	 // and ticks 20, 100 and 140 fall to the last one.
	 if(getTime()%60==0){
		 robotDirection *= -1;
		 setAhead(robotDirection*300);
		 setTurnRightRadians(target.bearing-PI/2);
	 }else if (getTime()%40==0){
		 if(target.distance>150){
			 goTo(target.x,target.y);
			 setTurnRightRadians(target.bearing-PI/3);
		 }else{
			 // Heads to this point mirrored through our position: with us at (400,300) and the
			 // target at (500,300), it heads to (300,300).
			 goTo(x+(x-target.x),y+(y-target.y));
			 setTurnRightRadians(target.bearing-PI/3);
		 }
	 }else if(getTime()%20==0){
			 robotDirection *= -1;
			 setAhead(robotDirection*300);
			 setTurnRightRadians(target.bearing-PI/2);
	 }
 }
 void doGun(){
	 double gunTurn;
	 double firePower=this.firePower>3?3:this.firePower <0.1?0.1:this.firePower;
	 gunTurn = NormaliseBearing(target.absoluteBearing-getGunHeadingRadians());
	 // A previous speed of zero gives a ratio of 1 rather than dividing by zero.
	 double speedRatio=target.oldSpeed != 0? target.speed/target.oldSpeed:1;
	 if(getTime()%15==0){
		 if(Math.random()<0.5){
			 // Every 15th tick the lead goes randomly to one side; with speed 8, power 1 and
			 // distance 200 it is 8·17^1.1/400 ≈ 0.45 rad.
			 gunTurn+= speedRatio*((target.speed*Math.pow((20-3*firePower),1.1))/(target.distance*2));
		 }else{
			 gunTurn-=speedRatio*((target.speed*Math.pow((20-3*firePower),1.1))/(target.distance*2));
		 }
	 }
	 setTurnGunRightRadians(gunTurn);
	 // setFireBullet returns null when no bullet is fired, so only real shots are counted.
	 if(setFireBullet(this.firePower)!=null)
		 bulletFired++;
	 out.println("Accuracy: " + ((bulletsHit/bulletFired)*15)); 
	 out.println("test");
 }
 void doOutPut(){
	 out.print(fmt2.format(target.distance)+"  ");
	 out.print(fmt2.format(target.health)+"  ");
	 out.print(hitWall+"  ");
	 out.println();
 }
/*Our own goTo method*/
 public void goTo(double x, double y) {
	   double dx,dy,angle;
	   dx = x - (int)getX();
	   dy = y - (int)getY();
	   // atan2(dx,dy) gives the compass angle, clockwise from north.
	   angle = Math.atan2(dx,dy);                
	   setTurnRightRadians(Math.tan(angle-getHeadingRadians()));
	   // The cosine makes the distance negative when the point is behind, so the robot backs up
	   // instead of turning around.
	   setAhead(Math.hypot(dx,dy)*Math.cos(angle-getHeadingRadians()));
	 }
 public void onHitByBullet(HitByBulletEvent event){
	 
 }
 public void onHitWall(HitWallEvent event){
	 hitWall++;
 }
 public void onHitRobot(HitRobotEvent event){
	 
 }
 public void onBulletMissed(BulletMissedEvent e){
	 // A miss lowers initPow, and lowers it faster when it is above 100 and our energy is under
	 // 40.
	 if((initPow>100)&&(getEnergy()<40))
		 initPow/=1.1;
	 else
		 initPow/=1.05;
 }
 public void onBulletHit(BulletHitEvent e){
	 if((initPow<1000)&&(getEnergy()>40))
	 		 initPow*=1.25;
	 	 else
	 		 initPow*=1.1;
	 bulletsHit++;
 }
 public void onWin(WinEvent event){
	
 }
 public void onDeath(DeathEvent event){
	
 }
 public void onRobotDeath(RobotDeathEvent event){
	// Resetting distance lets the next scanned robot of any kind become the target.
	if (event.getName().equals(target.name)) {
	    target.distance = 10000;   
	 }
 }
 /*Normalise bearing to +/- PI radians (+/- 180 degrees)*/
  double NormaliseBearing(double ang) {
    // Only one correction is made, so angles more than one full turn out of range stay out of
    // range.
    if (ang > PI)
        ang -= 2*PI;
    if (ang < -PI)
        ang += 2*PI;
    return ang;
  }

  /*Normalise heading to 0 - 2*PI radians (0 - 360 degrees)*/  
  double NormaliseHeading(double ang) {
    if (ang > 2*PI)
        ang -= 2*PI;
    if (ang < 0)
        ang += 2*PI;
    return ang;
  }
/*getrange to target using pythagorus*/
  public double getrange(double x1, double y1, double x2,double y2){
    double xo = x2-x1;
    double yo = y2-y1;
    return Math.sqrt( xo*xo + yo*yo );
  }
/*Calculate angle to target*/ 
  public double calcAngle(double fX, double fY, double enX, double enY)
        {
        // With rX 1 and rY 0, the second branch returns PI minus asin(1), which is PI/2.
        double rX = enX - fX;
        double rY = enY - fY;
        double rH = getrange(fX,fY,enX,enY);
        
        // Each axis falls into the quadrant clockwise of it; only the same point (zero range) returns 0.
        if (rX >= 0 && rY > 0)
                return Math.asin(rX/rH);
        else if (rX > 0 && rY <= 0)
                return Math.PI-Math.asin(rX/rH);
        else if (rX <= 0 && rY < 0)
                return Math.PI+Math.asin(-rX/rH);
        else if (rX < 0 && rY >= 0)
                return 2*Math.PI-Math.asin(-rX/rH);
        else return 0;
        }
}
