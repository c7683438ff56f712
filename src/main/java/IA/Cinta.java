/*
 * A conveyor belt tile that animates in the direction it pushes. activar places it, stores the
 * direction and picks a three-frame sequence from a six-frame strip. step advances the animation
 * each frame, and callers read the sprite and direction to test blocks against it.
 */
package IA;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Cinta {
    private Sprite sprite;
    private int[] seq_Derecha={0,1,2};
    /**
     * Left and down play the right and up frames backwards, so the belt appears to run the other
     * way.
     */
    private int[] seq_Izquierda={2,1,0};
    private int[] seq_Arriba={3,4,5};
    private int[] seq_Abajo={5,4,3};
    private int dir;

    public Cinta()
    {
        Image imagen=null;
        try {
            imagen = Image.createImage("/Res/cinta.png");
        } catch (IOException ex) {
            throw new RuntimeException("Error grave al intentar cargar la imagen: cinta.png");
        }
        sprite =new Sprite(imagen,imagen.getWidth()/6,imagen.getHeight());
        // Collisions use a 20x20 area inset by 4 pixels, so a block must reach the inner part of
        // the tile.
        sprite.defineCollisionRectangle(4, 4, 20, 20);
        sprite.setVisible(false);
    }

    public void desactivar()
    {
        sprite.setVisible(false);
    }

    public void step()
    {
        sprite.nextFrame();
    }

    public void activar(int x,int y,int d)
    {
        sprite.setVisible(true);
        sprite.setPosition(x,y);
        dir=d;
        computarSecuecia();
        // setFrame indexes the chosen sequence, so this restarts the animation at its first entry.
        sprite.setFrame(0);
    }

    public Sprite getSprite()
    {
        return sprite;
    }

    public int getDir()
    {
        return dir;
    }



    public void computarSecuecia()
    {
        // An unmatched direction keeps whatever sequence was set before.
        switch (dir) {
            case juegoCanvas.DERECHA:
                sprite.setFrameSequence(seq_Derecha);
                break;
            case juegoCanvas.ABAJO:
                sprite.setFrameSequence(seq_Abajo);
                break;
            case juegoCanvas.IZQUIERDA:
                sprite.setFrameSequence(seq_Izquierda);
                break;
            case juegoCanvas.ARRIBA:
                sprite.setFrameSequence(seq_Arriba);
                break;
        }


    }
    

}
