/*
 * Stand-in for the old JInput Axis: one value of a device, read by Controller.poll and returned
 * by getPollData until the next poll.
 */
package net.java.games.input;

public class Axis {
    /**
     * Names an axis, so that a controller can be asked for it.
     */
    public static class Identifier {
        public static final Identifier X = new Identifier();
        public static final Identifier Y = new Identifier();

        private Identifier() {
        }
    }

    final Identifier identifier;

    float pollData;

    /**
     * The mouse ball this axis belongs to, if any: reading it takes the ball's reference anew.
     */
    AwtEventEnvironment.Ball ball;

    Axis(Identifier identifier) {
        this.identifier = identifier;
    }

    public float getPollData() {
        if (ball != null) {
            ball.takeReference();
        }
        return pollData;
    }
}
