/*
 * Shows a small image that slides in from one screen edge, holds for a frame and slides back out,
 * then hides itself. The constructor picks the edge and rotation from the side number. aparecer
 * starts the motion, and step, called once per frame with the screen size, moves the offset and
 * places the sprite. dibujar paints it, and isListo reports when the cycle has ended and the image
 * is hidden again.
 */
package IA;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Avatar {

    private Sprite sprite;
    /**
     * Side: 0 is the bottom edge (unrotated), 1 the left edge (rotated 90), 2 the right edge
     * (rotated 270); any other value gets neither a transform nor a position in step.
     */
    private int lado;
    /**
     * Pixels the image currently sticks out past its edge, from 0 to 24 in steps of 4.
     */
    private byte plus = 0;
    private boolean subir;

    public Avatar(int ladoInicial) {
        Image imagen=null;
        try {
            imagen = Image.createImage("/Res/ouch.png");
        } catch (IOException ex) {
            throw new RuntimeException("Error grave al intentar cargar la imagen: ouch.png");
        }
        lado=ladoInicial;
        sprite = new Sprite(imagen, imagen.getWidth(), imagen.getHeight());
        switch (lado)
        {
            case 0:
                sprite.setTransform(Sprite.TRANS_NONE);
                break;
            case 1:
                sprite.setTransform(Sprite.TRANS_ROT90);
                break;
            case 2:
                sprite.setTransform(Sprite.TRANS_ROT270);
                break;
        }
        desactivar();
    }

    public void aparecer()
    {
        plus=0;
        sprite.setVisible(true);
        subir=true;
    }

    public void desactivar()
    {
        plus=0;
        subir=false;
        sprite.setVisible(false);
    }

    public void step(int w,int h)
    {
        if (sprite.isVisible())
        {
            // Rising adds 4 per call, so from 0 it takes six calls to reach 24. On the next call
            // the rise stops and the same call already lowers it to 20, so 24 is shown for one
            // frame.
            if (subir&plus<24)
            {
                plus+=4;
            }
            else
            {
                subir=false;
            }

            // Once lowering reaches 0, the following call hides the sprite and clears the state
            // through desactivar.
            if (!subir&plus>0)
            {
                plus-=4;
            }
            else if (!subir)
            {
                desactivar();
            }
        }
        // The position is set even while hidden; plus is 0 then, so the image already waits just
        // outside its edge.
        switch (lado)
        {
            case 0:
                sprite.setPosition((w-sprite.getWidth())/2, h-(plus+sprite.getHeight()));
                break;
            case 1:
                // x = plus - width, so at plus 0 the image lies just off the left edge, and at 24
                // its rightmost 24 pixels show.
                sprite.setPosition(plus-sprite.getWidth(), (h-sprite.getHeight())/2);
                break;
            case 2:
                sprite.setPosition(w-plus, (h-sprite.getHeight())/2);
                break;
        }


    }

    public void dibujar(Graphics g)
    {
        sprite.paint(g);
    }

    public boolean isListo()
    {
        return !sprite.isVisible();
    }
}
