/*
 * Runs Olek through a seeded battle against two sample robots, requiring first place with at least
 * four times the runner-up's score, then calls its event handlers directly to watch the static
 * move value change sign.
 */
package jk.nano;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import org.junit.Test;
import robocode.*;
import robocode.control.*;
import robocode.control.events.*;
import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

public class OlekTest {

    /**
     * Set by the listener; it is ready right after runBattle returns, because the true flag makes
     * that call wait until the battle ends.
     */
    BattleResults[] results;

    @Test
    public void beatsWallsAndSpinBot() {
        System.setProperty("RANDOMSEED", "1");
        RobocodeEngine engine = new RobocodeEngine(new File("target"));
        engine.addBattleListener(new BattleAdaptor() {
            public void onBattleCompleted(BattleCompletedEvent e) {
                results = e.getSortedResults();
            }
        });
        for (String enemy : new String[] {"sample.Walls", "sample.SpinBot"}) {
            engine.runBattle(new BattleSpecification(10, new BattlefieldSpecification(),
                    engine.getLocalRepository("jk.nano.Olek*," + enemy)), true);
            assertEquals("jk.nano.Olek*", results[0].getTeamLeaderName());
            // For example, a runner-up score of 500 needs at least 2000.
            assertTrue(results[0].getScore() >= 4 * results[1].getScore());
        }
        engine.close();
    }

    @Test
    public void turnsBackAtWallsAndAtRandomAfterFourLosses() {
        Olek olek = new Olek();
        // The proxy peer answers every double query with 0.0, so the handlers run without an
        // engine.
        olek.setPeer((IAdvancedRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {IAdvancedRobotPeer.class},
                (p, m, a) -> m.getReturnType() == double.class ? 0.0 : null));
        double move = Olek.move;
        olek.onHitWall(null);
        assertEquals(-move, Olek.move, 0);
        ScannedRobotEvent pointBlank = new ScannedRobotEvent("enemy", 100, 0, 10, 0, 0);
        // onDeath runs after each scan, so the fifth scan follows four deaths and is the one
        // expected to bring back the starting sign.
        for (int i = 0; i < 4; i++, olek.onDeath(null)) {
            olek.onScannedRobot(pointBlank);
            assertEquals(-move, Olek.move, 0);
        }
        olek.onScannedRobot(pointBlank);
        assertEquals(move, Olek.move, 0);
    }
}
