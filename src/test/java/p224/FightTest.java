/*
 * Runs a five-round battle of BooChenv4 against sample.SittingDuck on an 800 by 600 field and
 * checks the outcome from outside the robot. A listener collects the robot's console output and
 * its bullets on every turn, and reads its bullet damage from the final results. Once runBattle
 * returns, the test compares the last printed Accuracy value with a figure rebuilt from the
 * counted bullets. It then checks how many status lines were printed and the wall-hit count on the
 * last one.
 */
package p224;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import robocode.BattleResults;
import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleCompletedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

/**
 * BooChenv4 against sample.SittingDuck in the real engine; ROBOTPATH is set by the build.
 */
public class FightTest {
	/**
	 * The listener fills these fields while the battle runs, and the assertions read them after
	 * runBattle returns.
	 */
	final StringBuilder console = new StringBuilder();
	/**
	 * Stays -1 unless the results name the robot, so a battle without it fails the first
	 * assertion.
	 */
	double bulletDamage = -1;
	final Set<String> fired = new HashSet<String>(), hits = new HashSet<String>();

	@Test
	public void scansAimsAndFiresAwayFromTheWalls() {
		RobocodeEngine engine = new RobocodeEngine(new File("target"));
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				ITurnSnapshot turn = e.getTurnSnapshot();
				// Index of the robot in this turn's snapshot, or -1 until it is found; bullets are
				// matched against this index.
				int own = -1;
				for (IRobotSnapshot robot : turn.getRobots()) {
					// A prefix match, so the name counts whatever follows the class name.
					if (robot.getName().startsWith("p224.BooChenv4")) {
						console.append(robot.getOutputStreamSnapshot());
						own = robot.getRobotIndex();
					}
				}
				for (IBulletSnapshot bullet : turn.getBullets()) {
					if (bullet.getOwnerIndex() != own)
						continue;
					// A bullet appears in every turn it is in flight, and the set keeps it only
					// once. The round prefix keeps bullets from different rounds that share an id
					// apart.
					String id = turn.getRound() + ":" + bullet.getBulletId();
					fired.add(id);
					if (bullet.getState() == BulletState.HIT_VICTIM)
						hits.add(id);
				}
			}
			public void onBattleCompleted(BattleCompletedEvent e) {
				for (BattleResults result : e.getSortedResults()) {
					if (result.getTeamLeaderName().startsWith("p224.BooChenv4"))
						bulletDamage = result.getBulletDamage();
				}
			}
		});
		engine.runBattle(new BattleSpecification(5, new BattlefieldSpecification(800, 600),
				engine.getLocalRepository("p224.BooChenv4*,sample.SittingDuck")), true);
		engine.close();

		assertTrue("bullet damage " + bulletDamage, bulletDamage > 0);
		// The last Accuracy line counts the bullets that really left the gun, over all rounds.
		Matcher accuracy = Pattern.compile("Accuracy: (\\S+)").matcher(console);
		// Stays -1 if no Accuracy line was printed, which then fails the comparison.
		double printed = -1;
		while (accuracy.find())
			printed = Double.parseDouble(accuracy.group(1));
		// Worked example: 19 fired and 9 hits give 10 / 20 * 15 = 7.5, and the printed value may
		// differ from it by a tenth of that, 0.75.
		double real = (hits.size() + 1.0) / (fired.size() + 1.0) * 15;
		assertEquals("fired " + fired.size() + " hits " + hits.size(), real, printed, real / 10);
		// Status line: target distance, target energy, wall hits.
		Matcher status = Pattern.compile("(?m)^(\\d+)  (\\d+)  (\\d+)  $").matcher(console);
		int lines = 0, wallHits = 0;
		while (status.find()) {
			lines++;
			// Only the third number of the last status line survives the loop.
			wallHits = Integer.parseInt(status.group(3));
		}
		assertTrue("status lines " + lines, lines > 100);
		assertTrue("wall hits " + wallHits, wallHits < 50);
	}
}
