/*
 * Checks BooChenv4's rules for fire power, retreat, power adaptation, target death and geometry by
 * calling its methods directly, without the engine. Tank subclasses the robot, fixes its position
 * at (400, 300) and its heading at 0, and answers energy and time from fields. It also records the
 * last setAhead distance and ignores turns. Each test builds a fresh Tank, sets the target fields
 * and inputs, calls one method and asserts on the resulting field.
 */
package p224;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.RobotDeathEvent;

/**
 * The rules the fight rests on, on a BooChenv4 outside the engine.
 */
public class RulesTest {
	/**
	 * Absolute tolerance used in every double comparison.
	 */
	static final double E = 1e-9;

	/** Answers getEnergy() and the position as the engine would, and keeps the distance asked to move. */
	static class Tank extends BooChenv4 {
		double energy, ahead;
		long time;
		Tank(double energy) {
			this.energy = energy;
			// The target is created up front so the tests can write its fields before calling the
			// robot's methods.
			target = new Enemy();
		}
		public double getEnergy() {
			return energy;
		}
		public double getX() {
			return 400;
		}
		public double getY() {
			return 300;
		}
		public double getHeadingRadians() {
			return 0;
		}
		public long getTime() {
			return time;
		}
		public void setAhead(double distance) {
			ahead = distance;
		}
		/**
		 * Turns are ignored, because only the forward distance is asserted.
		 */
		public void setTurnRightRadians(double radians) {
		}
	}

	double firePowerAt(double distance) {
		Tank tank = new Tank(100);
		tank.target.distance = distance;
		// Each call uses a fresh Tank at full energy 100, so every distance is checked on its own.
		tank.doFirePower();
		return tank.firePower;
	}

	@Test
	public void firePowerFallsWithDistance() {
		assertEquals(0.1, firePowerAt(400), E);
		assertEquals(0.3, firePowerAt(300), E);
		assertEquals(1000.0 / 600, firePowerAt(200), E);
		assertEquals(1.75, firePowerAt(150), E);
		assertEquals(1000.0 / 300, firePowerAt(100), E);
	}

	@Test
	public void closeTargetIsBackedAwayFrom() {
		Tank tank = new Tank(100);
		tank.target.x = 400;
		tank.target.y = 200;
		tank.target.distance = 100;
		tank.time = 40;
		// The target sits directly south at distance 100. With heading 0 (north), the expected
		// ahead of +100 moves the tank straight away from it.
		tank.doMovement(400, 300);
		assertEquals(100, tank.ahead, E);
	}

	double afterMiss(double initPow, double energy) {
		Tank tank = new Tank(energy);
		tank.initPow = initPow;
		tank.onBulletMissed(new BulletMissedEvent(null));
		return tank.initPow;
	}

	double afterHit(double initPow, double energy) {
		Tank tank = new Tank(energy);
		tank.initPow = initPow;
		tank.onBulletHit(new BulletHitEvent("sample.SittingDuck", 90, null));
		return tank.initPow;
	}

	@Test
	public void missesAndHitsAdaptPower() {
		// The expected factors depend on both inputs. At 1000, a miss divides by 1.1 with 30
		// energy and by 1.05 with 50, but at 100 it divides only by 1.05 even with 30. A hit
		// multiplies 500 by 1.25 with 50 energy and by 1.1 with 30, and multiplies 1000 by 1.1
		// with 50.
		assertEquals(1000 / 1.1, afterMiss(1000, 30), E);
		assertEquals(1000 / 1.05, afterMiss(1000, 50), E);
		assertEquals(100 / 1.05, afterMiss(100, 30), E);
		assertEquals(500 * 1.25, afterHit(500, 50), E);
		assertEquals(500 * 1.1, afterHit(500, 30), E);
		assertEquals(1000 * 1.1, afterHit(1000, 50), E);
	}

	@Test
	public void deathOfTheTargetFreesIt() {
		Tank tank = new Tank(100);
		tank.target.name = "sample.Walls";
		tank.target.distance = 120;
		// The death of another robot must leave the target untouched; only the target's own name
		// resets its distance to 10000.
		tank.onRobotDeath(new RobotDeathEvent("sample.SpinBot"));
		assertEquals(120, tank.target.distance, E);
		tank.onRobotDeath(new RobotDeathEvent("sample.Walls"));
		assertEquals(10000, tank.target.distance, E);
	}

	@Test
	public void bearingsWithinOneTurnAreNormalised() {
		Tank tank = new Tank(100);
		// Angles outside -π..π are wrapped by one full turn: 3π/2 becomes -π/2, -3π/2 becomes π/2,
		// and 1 stays unchanged.
		assertEquals(-Math.PI / 2, tank.NormaliseBearing(3 * Math.PI / 2), E);
		assertEquals(Math.PI / 2, tank.NormaliseBearing(-3 * Math.PI / 2), E);
		assertEquals(1, tank.NormaliseBearing(1), E);
	}

	@Test
	public void anglesToCompassPointsAndDiagonal() {
		Tank tank = new Tank(100);
		// A 3-4-5 triangle: offsets of 3 and 4 give a range of 5.
		assertEquals(5, tank.getrange(100, 100, 103, 104), E);
		// Angles are measured clockwise from positive y: north is 0, east π/2, south π, west 3π/2
		// and south-west 5π/4, and a zero offset gives 0.
		assertEquals(0, tank.calcAngle(100, 100, 100, 110), E);
		assertEquals(Math.PI / 2, tank.calcAngle(100, 100, 110, 100), E);
		assertEquals(Math.PI, tank.calcAngle(100, 100, 100, 90), E);
		assertEquals(3 * Math.PI / 2, tank.calcAngle(100, 100, 90, 100), E);
		assertEquals(5 * Math.PI / 4, tank.calcAngle(100, 100, 90, 90), E);
		assertEquals(0, tank.calcAngle(100, 100, 100, 100), E);
	}
}
