/*
 * Wraps a model so that it bobs up and down and turns about the vertical axis on a repeating 3000
 * ms cycle, placed relative to this item's own position.
 */
package beldeto.objects.animation;

import beldeto.base.DrawContext;
import beldeto.base.GLTools;
import beldeto.base.InitContext;
import beldeto.base.baseclasses.Vector3f;
import beldeto.objects.TimeDynamicObject;
import beldeto.objects.WorldObject;

public class Item extends WorldObject implements TimeDynamicObject
{
    protected WorldObject model;

    protected float relativeTimeGoneMs;

    public Item(WorldObject model)
    {
        super();
        this.model = model;
    }

    public void draw(DrawContext dc)
    {
        model.draw(dc);
    }

    public void timeTick(long timeGoneNs)
    {
        // Nanoseconds become milliseconds and wrap at 3000; at 750 ms the cosine argument is 90
        // and the turn is 45, and at 1500 ms they are 180 and 90.
        relativeTimeGoneMs = (relativeTimeGoneMs + (timeGoneNs / 1e6f)) % 3000;
        model.setPosition(position.add(new Vector3f(0.0, GLTools.cos((relativeTimeGoneMs / 3000f) * 360) / 5.0, 0.0)));
        model.getOrientation().setRotateY((relativeTimeGoneMs / 3000.0f) * 180.0f);
    }

    @Override
    public void init(InitContext ic)
    {
        model.init(ic);
    }

}
