package jk.nano;

import robocode.AdvancedRobot;
import robocode.DeathEvent;
import robocode.HitWallEvent;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Olek extends AdvancedRobot {

    static final double BULLET_POWER = 3.0, BULLET_SPEED = 11.0;
    /**
     * Static, so the pattern history and loss count carry over between rounds.
     */
    static StringBuilder sb = new StringBuilder();
    static double move = 20.0;
    static int losses;

    public void run() {
        turnRadarRight(Double.POSITIVE_INFINITY);
    }

    public void onScannedRobot(ScannedRobotEvent e) {
        // move roughly perpendicular to the enemy
        double angle = e.getBearingRadians();
        setTurnRightRadians(Math.cos(angle));
        setAhead(move);
        double time, offset;
        // after several losses, reverse direction at random, more often at close range
        if ((int) (Math.random() * (time = e.getDistance() / BULLET_SPEED)) < 2 && losses > 3)
            onHitWall(null);
        // record the enemy's lateral velocity
        sb.insert(0, (char) (e.getVelocity() * Math.sin(e.getHeadingRadians() - (angle += getHeadingRadians()))));
        // find the longest recent pattern that occurred before
        int head = Math.min(30, sb.length()), index;
        while (((index = sb.indexOf(sb.substring(0, --head), (int) time)) * head) < 0);
        // sum the lateral velocities that followed the match
        int i = Math.max(index - (int) time, 0);
        offset = 0;
        // The short cast restores negative velocities, which wrapped to large values when stored
        // as chars.
        do offset += (short) sb.charAt(i); while (++i < index);
        // The summed lateral displacement divided by distance approximates the angular offset in
        // radians.
        offset /= e.getDistance();
        // do firing
        setTurnGunRightRadians(Utils.normalRelativeAngle(offset + angle - getGunHeadingRadians()));
        setFire(BULLET_POWER);
        // Reversing the remaining radar turn sweeps back across the enemy, keeping the radar
        // locked.
        setTurnRadarLeft(getRadarTurnRemaining());
    }

    public void onDeath(DeathEvent e) {
        losses++;
    }

    public void onHitWall(HitWallEvent w) {
        move = -move;
    }
}
