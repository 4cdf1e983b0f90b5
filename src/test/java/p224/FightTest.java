package p224;

import static org.junit.Assert.assertTrue;

import java.io.File;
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
import robocode.control.snapshot.IRobotSnapshot;

/**
 * BooChenv4 against sample.SittingDuck in the real engine; ROBOTPATH is set by the build.
 */
public class FightTest {
	final StringBuilder console = new StringBuilder();
	double bulletDamage = -1;

	@Test
	public void scansAimsAndFiresAwayFromTheWalls() {
		RobocodeEngine engine = new RobocodeEngine(new File("target"));
		engine.addBattleListener(new BattleAdaptor() {
			public void onTurnEnded(TurnEndedEvent e) {
				for (IRobotSnapshot robot : e.getTurnSnapshot().getRobots()) {
					if (robot.getName().startsWith("p224.BooChenv4"))
						console.append(robot.getOutputStreamSnapshot());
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
		assertTrue(console.indexOf("Accuracy: ") >= 0);
		// Status line: target distance, target energy, wall hits.
		Matcher status = Pattern.compile("(?m)^(\\d+)  (\\d+)  (\\d+)  $").matcher(console);
		int lines = 0, wallHits = 0;
		while (status.find()) {
			lines++;
			wallHits = Integer.parseInt(status.group(3));
		}
		assertTrue("status lines " + lines, lines > 100);
		assertTrue("wall hits " + wallHits, wallHits < 50);
	}
}
