/*
 * Callback interface whose single method receives an elapsed tick count as a long.
 */
package app.tick;

public interface TickListener {
    void onTick(long ticksElapsed);
}
