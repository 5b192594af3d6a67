/*
 * Drives a player model each time tick. timeTick first accelerates or brakes the movement speed
 * according to movementStatus, chooses the run, stand or taunt animation, and moves along the
 * direction vector unless the collision controller reports a hit at the target. It then does the
 * same for the rotation speed and turns the model. The taunt flag is set by taunt() only while the
 * player stands still, and it is cleared by processAnimationEvent. setPlayerModel must run before
 * timeTick, setPosition or rotate, since they all call the model.
 */
package beldeto.game;

import beldeto.base.baseclasses.Vector3f;
import beldeto.objects.TimeDynamicObject;
import beldeto.objects.animation.AnimationEvent;
import beldeto.objects.animation.AnimationEventListener;
import beldeto.objects.animation.KeyframeAnimatedObject;

public class Player implements TimeDynamicObject, AnimationEventListener
{
    /**
     * Special AnimatedObject
     */
    protected KeyframeAnimatedObject playerModel;
    
    public enum MovementStatus
    {
        MOVE_NONE, MOVE_FORWARD, MOVE_BACK
    }

    public enum RotationStatus
    {
        ROTATE_NONE, ROTATE_LEFT, ROTATE_RIGHT
    }
    
    protected Vector3f position = new Vector3f(0, 0, 0);
    /**
     * Starts along +x; rotate normalizes it after each turn, so it stays unit length.
     */
    protected Vector3f direction = new Vector3f(1, 0, 0);
    /**
     * Rotation speed is in degrees per second; movement speed is applied per tenth of a second in
     * timeTick.
     */
    protected double movementSpeed = 0, rotationSpeed = 0;
    
    protected float movementAccelerationPos = 1f;
    /**
     * Braking rate used only when no movement key is held; reversing from forward to back uses the
     * positive rate.
     */
    protected float movementAccelerationNeg = 4.5f;
    protected float rotationAccelerationPos = 360f;
    protected float rotationAccelerationNeg = 1000f;
    protected float maxSpeedForward = 2f;
    protected float maxSpeedBackward = -0.5f;
    protected float maxRotationSpeed = 360f;

    protected MovementStatus movementStatus = MovementStatus.MOVE_NONE;
    protected RotationStatus rotationStatus = RotationStatus.ROTATE_NONE;
    
    protected CollisionController collisionController;
    
    String tauntAnimation = "taunt";
    protected boolean taunt;

    public void timeTick(long timeGoneNs)
    {
        
        // update movement speed
        switch (movementStatus)
        {
            case MOVE_NONE:
                if (movementSpeed > 0)
                {
                    // Clamped at zero so braking stops rather than overshooting into reverse;
                    // speed 2 with a 16 ms tick gives 2 − 4.5 × 0.016 = 1.928.
                    movementSpeed = Math.max(0, movementSpeed - movementAccelerationNeg * timeGoneNs / (double) (1000 * 1000 * 1000));
                }
                else if (movementSpeed < 0)
                {
                    movementSpeed = Math.min(0, movementSpeed + movementAccelerationNeg * timeGoneNs / (double) (1000 * 1000 * 1000));
                }
                break;
            case MOVE_FORWARD:
                // A speed above the limit, for example one set through setMovementSpeed, is left
                // as it is rather than reduced.
                if (movementSpeed < maxSpeedForward)
                {
                    movementSpeed = Math.min(movementSpeed + movementAccelerationPos * timeGoneNs / (double) (1000 * 1000 * 1000), maxSpeedForward);
                }
                break;
            case MOVE_BACK:
                if (movementSpeed > maxSpeedBackward)
                {
                    movementSpeed = Math.max(movementSpeed - movementAccelerationPos * timeGoneNs / (double) (1000 * 1000 * 1000), maxSpeedBackward);
                }
        }

        // Below 0.1 the player counts as standing, so the slow tail of braking already shows stand
        // or taunt. Animation fps is five times the speed, 10 at full forward speed and negative
        // when moving backward.
        if (Math.abs(movementSpeed) > 0.1)
        {
            playerModel.setAnimationFps(movementSpeed * 5);
            playerModel.setAnimation("run");
        }
        else
        {
            playerModel.setAnimationFps(5);
            if (taunt)
            {
                playerModel.setAnimation(tauntAnimation);
            }
            else
            {
                playerModel.setAnimation("stand");
            }
        }
        
        // update position according to movementSpeed
        float length = (float) (timeGoneNs / (1000. * 1000. * 100) * movementSpeed);
        // The length computed above divides nanoseconds by 1e8, so speed 2 over a 16 ms tick moves
        // 0.16 × 2 = 0.32 units.
        Vector3f movevec = direction.multiply(length);
        // The target position is tested, not the current one; on a hit the player stays put but
        // keeps its speed, so the same test runs again next tick. With no controller set, every
        // move is taken.
        if (collisionController != null && collisionController.checkCollision(position.add(movevec)))
        {
            System.out.println("Collision!");
        }
        else
        {
            setPosition(position.add(movevec));
        }
        
        // update rotation accoring to rotationSpeed
        switch (rotationStatus)
        {
            case ROTATE_NONE:
                if (rotationSpeed > 0)
                {
                    rotationSpeed = Math.max(0, rotationSpeed - rotationAccelerationNeg * timeGoneNs / (double) (1000 * 1000 * 1000));
                }
                else if (rotationSpeed < 0)
                {
                    rotationSpeed = Math.min(0, rotationSpeed + rotationAccelerationNeg * timeGoneNs / (double) (1000 * 1000 * 1000));
                }
                break;
            // Right turns build positive speed and left turns negative; at 360 degrees per second
            // squared, full turning speed is reached after one second, and braking at 1000 stops
            // it in 0.36 seconds.
            case ROTATE_RIGHT:
                if (rotationSpeed < maxRotationSpeed)
                {
                    rotationSpeed = Math.min(rotationSpeed + rotationAccelerationPos * timeGoneNs / (double) (1000 * 1000 * 1000), maxRotationSpeed);
                }
                break;
            case ROTATE_LEFT:
                if (rotationSpeed > -maxRotationSpeed)
                {
                    rotationSpeed = Math.max(rotationSpeed - rotationAccelerationPos * timeGoneNs / (double) (1000 * 1000 * 1000), -maxRotationSpeed);
                }
                break;

        }

        // Seconds elapsed times degrees per second; 16 ms at 360 gives 5.76 degrees. rotate is
        // called even when this is zero.
        float degrees = (float)((timeGoneNs / 1000. / 1000. / 1000.) * rotationSpeed);
        rotate(degrees);
        
        
    }
    
    /**
     * Rotates the player.
     * 
     * @param degrees
     */
    public void rotate(float degrees)
    {
        // The model orientation and the direction vector are turned by the same negated angle
        // about Y, so the heading the player moves along matches what the model shows.
        playerModel.getOrientation().rotateY(-degrees);
        this.setDirection(this.getDirection().rotate(0, -degrees, 0).normalize());
    }
    
    public void taunt()
    {
        // Exact zero is reached because braking clamps to 0, so a taunt can start only after the
        // player has fully stopped.
        if (movementSpeed == 0)
        {
            // Chances: flip 10%, salute 15%, taunt 30%, wave 25%, jump 20%.
            double value = Math.random();
            if (value < 0.1)
                tauntAnimation = "flip";
            else if (value < 0.25)
                tauntAnimation = "salute";
            else if (value < 0.55)
                tauntAnimation = "taunt";
            else if (value < 0.8)
                tauntAnimation = "wave";
            else
                tauntAnimation = "jump";
            taunt = true;
        }
    }
    
    /**
     * Same standstill rule as taunt(), but the animation name is given by the caller.
     */
    public void taunt(String anim)
    {
        if (movementSpeed == 0)
        {
            taunt = true;
            tauntAnimation = anim;
        }
    }

    public final Vector3f getDirection()
    {
        return direction;
    }

    public final void setDirection(Vector3f direction)
    {
        this.direction = direction;
    }

    public final double getMovementSpeed()
    {
        return movementSpeed;
    }

    public final void setMovementSpeed(double speed)
    {
        this.movementSpeed = speed;
    }

    public final KeyframeAnimatedObject getPlayerModel()
    {
        return playerModel;
    }

    public final void setPlayerModel(KeyframeAnimatedObject playerModel)
    {
        this.playerModel = playerModel;
        playerModel.setAnimation("stand");
        
        // Registering here is what makes processAnimationEvent receive events, and so what ends a
        // taunt.
        playerModel.addAnimationEventListener(this);
        
    }

    public final Vector3f getPosition()
    {
        return position;
    }

    /**
     * The field and the model position are kept in step; both timeTick and callers go through
     * here.
     */
    public final void setPosition(Vector3f position)
    {
        this.position = position;
        playerModel.setPosition(position);
    }

    public final MovementStatus getMovementStatus()
    {
        return movementStatus;
    }

    public final void setMovementStatus(MovementStatus movementStatus)
    {
        this.movementStatus = movementStatus;
    }

    public final RotationStatus getRotationStatus()
    {
        return rotationStatus;
    }

    public final void setRotationStatus(RotationStatus rotationStatus)
    {
        this.rotationStatus = rotationStatus;
    }

    /**
     * A taunt ends either when any animation other than stand or run reaches its end, or when the
     * model switches to stand or run, as when movement starts and run replaces the taunt. In both
     * cases the next tick shows stand or run.
     */
    public void processAnimationEvent(AnimationEvent event)
    {
        String animName = playerModel.getCurrentAnimation().getName();
        AnimationEvent.AnimationEventType animType =  event.getType();
        
        if (animType == AnimationEvent.AnimationEventType.ANIMATION_END_REACHED)
        {
            if ( !animName.equals("stand") && !animName.equals("run"))
            {
                // taunt animation is finished
                taunt = false;
            }
        }
        else if (animType == AnimationEvent.AnimationEventType.ANIMATION_CHANGED)
        {
            if (animName.equals("stand") || animName.equals("run"))
            {
                taunt = false;
            }
        }
    }

    public CollisionController getCollisionController()
    {
        return collisionController;
    }

    /**
     * Passing null turns off collision checks, and every move is then taken.
     */
    public void setCollisionController(CollisionController collisionController)
    {
        this.collisionController = collisionController;
    }

}
